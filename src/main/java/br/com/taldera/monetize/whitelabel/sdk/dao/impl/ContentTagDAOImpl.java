/*
 * Reads and writes ContentTag rows in the table named by ContentTag.getTableName, on top of the
 * inherited generic DAO. The constructor gives the base class a row mapper and an entity mapper,
 * each passing the ContentTag class to reflective generic mappers. The two lookups filter by tagId
 * alone, or by contentId and tagId together. Each is timed with a StopWatch and logs errors
 * instead of throwing, so callers get an empty list or null when a query fails.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.taldera.monetize.whitelabel.sdk.dao.ContentTagDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;

import java.util.ArrayList;
import java.util.List;

public class ContentTagDAOImpl extends GenericDAOImpl<ContentTag> implements ContentTagDAO {

    /**
     * Evaluates to "TAG.ContentTagDAOImpl"; used for this class's log lines and also handed to the
     * base class.
     */
    public static final String TAG = "TAG." + ContentTagDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = ContentTag.getTableName();

    public ContentTagDAOImpl(final Context context) {
        super(context, new ContentTagRowMapper(), new ContentTagEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public List<ContentTag> findByTagId(final Long tagId) {

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        List<ContentTag> list = new ArrayList<ContentTag>();

        Cursor c = null;

        try {
            String whereCaluse = " tagId = ? ";
            // String.valueOf turns a null tagId into the text "null", not SQL NULL, so a null id
            // is bound as that text.
            String[] selectionArgs = new String[] {String.valueOf(tagId)};

            c = this.getSQLiteDatabase().query(TABLE_NAME, null, whereCaluse, selectionArgs, null, null, null);

            // Rows the mapper returns as null are skipped. A failure partway through keeps the
            // rows already added; the catch logs it and the partial list is returned.
            while (c.moveToNext()) {
                ContentTag e = this.getRowMapper().mapRow(c);
                if (e != null) {
                    list.add(e);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "EXCEPTION", e);
        } finally {
            closeCursor(c);
        }
        stopWatch.stop();
        Log.d(TAG, "[findByTagId]" + stopWatch + "[size=" + list.size() + "]" + ", tagId[" + tagId + "], " + list);
        return list;
    }

    @Override
    public ContentTag findByContentIdAndTagId(final Long contentId, final Long tagId) {

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        ContentTag e = null;
        try {
            String whereCaluse = "contentId = ? AND tagId = ?";
            String[] selectionArgs = new String[] {String.valueOf(contentId), String.valueOf(tagId)};
            // When several rows share the pair, only the first one find returns is kept; an empty
            // result or an exception leaves e null.
            List<ContentTag> list = super.find(whereCaluse, selectionArgs);
            if (!list.isEmpty()) {
                e = list.get(0);
            }

        } catch (Exception exception) {
            Log.e(TAG, "EXCEPTION", exception);
        }
        stopWatch.stop();
        Log.d(TAG, "[findByContentIdAndTagId]" + stopWatch + ", contentId[" + contentId + "], tagId[" + tagId + "], " + e);
        return e;
    }

    public static class ContentTagRowMapper extends RowMapper<ContentTag> {
        @Override
        public ContentTag mapRow(final Cursor c) {
            return super.mapRow(c, ContentTag.class);
        }
    }

    public static class ContentTagEntityMapper extends EntityMapper<ContentTag> {
        @Override
        public ContentValues mapEntity(final ContentTag e) {
            return super.mapEntity(e);
        }
    }
}
