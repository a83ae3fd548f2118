/*
 * Binds the analytics table to the generic DAO. The table name comes from Analytics.getTableName,
 * and the two nested mappers hand the Analytics class to the reflective RowMapper and
 * EntityMapper, which do the column mapping.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;

/**
 * DAO for the stored analytics hits, with only the generic operations.
 */
public class AnalyticsDAOImpl extends GenericDAOImpl<Analytics> {

    public static final String TAG = "TAG." + AnalyticsDAOImpl.class.getSimpleName();
    /**
     * Computed once when the class loads and passed to the superclass, so the DAO queries the same
     * table name the model reports.
     */
    public static final String TABLE_NAME = Analytics.getTableName();

    public AnalyticsDAOImpl(Context context) {
        super(context, new AnalyticsRowMapper(), new AnalyticsEntityMapper(), TABLE_NAME, TAG);
    }

    public static class AnalyticsRowMapper extends RowMapper<Analytics> {
        @Override
        public Analytics mapRow(Cursor c) {
            // The base mapper is given the concrete class to create and fill, since the generic
            // type alone is not available at runtime.
            return super.mapRow(c, Analytics.class);
        }
    }

    public static class AnalyticsEntityMapper extends EntityMapper<Analytics> {
        @Override
        public ContentValues mapEntity(Analytics analytics) {
            // Adds nothing to the inherited mapping, so the base EntityMapper decides which
            // columns are written.
            return super.mapEntity(analytics);
        }
    }
}
