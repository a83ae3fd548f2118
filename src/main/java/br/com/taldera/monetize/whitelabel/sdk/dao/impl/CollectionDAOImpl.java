/*
 * SQLite-backed CollectionDAO built on GenericDAOImpl, which receives the table name, log tag and
 * the two mappers below that turn cursor rows into Collection objects and back into ContentValues.
 * Lookups by external id and favorites go through the inherited find with bound selection
 * arguments, while the maximum offset is read with a raw aggregate query. saveOrUpdate first
 * resolves a missing local id from the external id, so the inherited save sees the id of any row
 * already stored for that record.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.CollectionDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.enums.CollectionStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.util.List;

public class CollectionDAOImpl extends GenericDAOImpl<Collection> implements CollectionDAO {

    public static final String TAG = "TAG." + CollectionDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = Collection.getTableName();

    public CollectionDAOImpl(Context context) {
        super(context, new CollectionRowMapper(), new CollectionEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public long findMaxOffset() {
        Cursor cursor = null;
        // Returned unchanged when the query throws; errors are logged, not propagated to the
        // caller.
        long offset = 0;
        try {

            String sql = "select max(offset) from " + TABLE_NAME;
            cursor = getSQLiteDatabase().rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                // MAX produces one row, so this loop reads the value once.
                while (!cursor.isAfterLast()) {
                    offset = cursor.getLong(0);
                    cursor.moveToNext();
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "findMaxOffset");
        } finally {
            closeCursor(cursor);
        }

        return offset;
    }

    @Override
    public Collection findByExternalId(String externalId) {
        final String selection = " externalId = ? ";
        final String[] selectionArgs = {externalId};

        List<Collection> list = super.find(selection, selectionArgs);

        // Only the first match is returned; an empty or null list from find yields null.
        return list != null && !list.isEmpty()
                ? list.get(0)
                : null;
    }

    @Override
    public List<Collection> findFavorites() {
        // Only rows whose favorite flag is stored as 1 and whose status equals the PUBLISHED value
        // qualify.
        final String selection = " favorite = ? AND status = ? ";
        final String[] selectionArgs = {
                "1",
                String.valueOf(CollectionStatus.PUBLISHED.getValue())
        };

        return super.find(selection, selectionArgs);
    }

    @Override
    public void saveOrUpdate(Collection entity) {
        // A Collection without a local id takes the id of the stored row with the same externalId;
        // with no match the id stays null.
        if (Util.isNull(entity.getId())) {
            Collection collection = findByExternalId(entity.getExternalId());
            entity.setId(collection == null ? null : collection.getId());
        }

        super.saveOrUpdate(entity);
    }

    /**
     * Maps a row through the base mapper driven by Collection.class and adds no fields of its own.
     */
    public static class CollectionRowMapper extends RowMapper<Collection> {

        @Override
        public Collection mapRow(Cursor cursor) {
            return super.mapRow(cursor, Collection.class);
        }

    }

    /**
     * Delegates to the base mapping unchanged.
     */
    public static class CollectionEntityMapper extends EntityMapper<Collection> {

        @Override
        public ContentValues mapEntity(Collection e) {
            return super.mapEntity(e);
        }

    }

}
