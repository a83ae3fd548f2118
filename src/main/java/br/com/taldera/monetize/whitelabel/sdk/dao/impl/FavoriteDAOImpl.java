/*
 * Stores Favorite rows in the table named by Favorite.getTableName and finds them by externalId or
 * by the active flag. It builds on the inherited generic DAO and reflective mappers tied to the
 * Favorite class. saveOrUpdate calls findByExternalId first. A favorite that arrives without an
 * id, but whose externalId is already stored, takes that row's id before the inherited save runs.
 * Queries are timed with a StopWatch and log failures rather than throwing.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.FavoriteDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.Favorite;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDAOImpl extends GenericDAOImpl<Favorite> implements FavoriteDAO {

    public static final String TAG = "TAG." + FavoriteDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = Favorite.getTableName();

    public FavoriteDAOImpl(final Context context) {
        super(context, new FavoriteRowMapper(), new FavoriteEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public Favorite findByExternalId(final String id) {

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Favorite e = null;

        Cursor c = null;

        try {
            String whereCaluse = " externalId = ? ";
            String[] selectionArgs = new String[] {id};

            c = this.getSQLiteDatabase().query(TABLE_NAME, null, whereCaluse, selectionArgs, null, null, null);
            // Only the first matching row is mapped; if none match, or the query throws, the
            // method returns null.
            if (c.moveToFirst()) {
                e = this.getRowMapper().mapRow(c);
            }
        } catch (Exception exception) {
            Logger.e(exception, "EXCEPTION");
        } finally {
            closeCursor(c);
        }

        stopWatch.stop();
        Logger.d("[findByExternalId]" + stopWatch + ", externalId[" + id + "], " + e);

        return e;
    }

    @Override
    public List<Favorite> findActive() {

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        List<Favorite> list = new ArrayList<Favorite>();

        Cursor c = null;

        try {
            // Active means the active column equals 1; rows with any other value, 0 included, are
            // left out.
            String whereCaluse = " active = 1";

            c = this.getSQLiteDatabase().query(TABLE_NAME, null, whereCaluse, null, null, null, null);

            // Rows the mapper returns as null are skipped. After an exception, the favorites
            // already collected are still returned.
            while (c.moveToNext()) {
                Favorite e = this.getRowMapper().mapRow(c);
                if (e != null) {
                    list.add(e);
                }
            }

        } catch (Exception exception) {
            Logger.e(exception, "EXCEPTION");
        } finally {
            closeCursor(c);
        }
        stopWatch.stop();
        Logger.d("[findActive]" + stopWatch + "[size=" + list.size() + "], " + list);
        return list;
    }

    @Override
    public void saveOrUpdate(final Favorite favorite) {

        // Only a favorite without an id triggers the externalId lookup; one that already has an id
        // goes straight to the inherited save.
        if (Util.isNull(favorite.getId())) {
            Favorite currentFavorite = findByExternalId(favorite.getExternalId());
            // The caller's object is changed in place: it takes the stored row's id, or gets null
            // when no row has that externalId.
            favorite.setId(currentFavorite != null ? currentFavorite.getId() : null);
        }

        super.saveOrUpdate(favorite);
    }

    public static class FavoriteRowMapper extends RowMapper<Favorite> {
        @Override
        public Favorite mapRow(final Cursor c) {
            return super.mapRow(c, Favorite.class);
        }
    }

    public static class FavoriteEntityMapper extends EntityMapper<Favorite> {
        @Override
        public ContentValues mapEntity(final Favorite e) {
            return super.mapEntity(e);
        }
    }
}
