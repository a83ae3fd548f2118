/*
 * Looks up Freemium rows by externalId in the table named by Freemium.getTableName, on top of the
 * inherited generic DAO. The constructor gives the base class FreemiumRowMapper and
 * FreemiumtEntityMapper. Each passes the Freemium class to reflective generic mappers, one to read
 * cursor rows and the other to build ContentValues.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.FreemiumDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.Freemium;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;

public class FreemiumDAOImpl extends GenericDAOImpl<Freemium> implements FreemiumDAO {

    public static final String TAG = "TAG." + FreemiumDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = Freemium.getTableName();

    public FreemiumDAOImpl(final Context context) {
        super(context, new FreemiumRowMapper(), new FreemiumtEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public Freemium findByExternalId(final String id) {

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Freemium e = null;
        Cursor c = null;

        try {
            String whereCaluse = " externalId = ? ";
            String[] selectionArgs = new String[] {id};

            c = this.getSQLiteDatabase().query(TABLE_NAME, null, whereCaluse, selectionArgs, null, null, null);

            // Only the first matching row becomes the result; with no match e stays null.
            if (c.moveToFirst()) {
                e = this.getRowMapper().mapRow(c);
            }

        } catch (Exception exception) {
            // Errors are logged, not rethrown, so a failed query also returns null once
            // closeCursor has run in finally.
            Logger.e("EXCEPTION", exception);
        } finally {
            closeCursor(c);
        }

        stopWatch.stop();
        // The debug line records the elapsed time, the externalId searched for and the result,
        // even when that result is null.
        Logger.d("[findByExternalId]" + stopWatch + ", externalId[" + id + "], " + e);

        return e;
    }

    public static class FreemiumRowMapper extends RowMapper<Freemium> {
        @Override
        public Freemium mapRow(final Cursor c) {
            return super.mapRow(c, Freemium.class);
        }
    }

    public static class FreemiumtEntityMapper extends EntityMapper<Freemium> {
        @Override
        public ContentValues mapEntity(final Freemium e) {
            return super.mapEntity(e);
        }
    }
}
