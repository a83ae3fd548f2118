/*
 * Binds the generic DAO to the LottoInfo table and adds no queries of its own, so every read and
 * write goes through the inherited GenericDAOImpl methods.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;

public class LottoInfoDAOImpl extends GenericDAOImpl<LottoInfo> {

    public static final String TAG = "TAG." + LottoInfoDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = LottoInfo.getTableName();

    public LottoInfoDAOImpl(Context context) {
        super(context, new LottoInfoRowMapper(), new LottoInfoEntityMapper(), TABLE_NAME, TAG);
    }

    /**
     * Passes LottoInfo.class to the base RowMapper's mapRow overload that takes a class; the
     * entity mapper below just delegates to the inherited mapEntity.
     */
    public static class LottoInfoRowMapper extends RowMapper<LottoInfo> {
        @Override
        public LottoInfo mapRow(Cursor c) {
            return super.mapRow(c, LottoInfo.class);
        }
    }

    public static class LottoInfoEntityMapper extends EntityMapper<LottoInfo> {
        @Override
        public ContentValues mapEntity(LottoInfo lottoInfo) {
            return super.mapEntity(lottoInfo);
        }
    }
}
