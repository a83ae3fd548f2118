/*
 * Stores Question entities through the generic DAO and adds one lookup by the pair of contentId
 * and questionId. findById runs its own query using the inherited row mapper and cursor helper,
 * and it logs through Logger rather than the class tag.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.QuestionDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.Question;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;

public class QuestionDAOImpl extends GenericDAOImpl<Question> implements QuestionDAO {

    public static final String TAG = "TAG." + QuestionDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = Question.getTableName();

    public QuestionDAOImpl(Context context) {
        super(context, new QuestionRowMapper(), new QuestionEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public Question findById(Long contentId, String questionId) {

        StopWatch sw = new StopWatch();
        sw.start();

        Question q = null;
        Cursor cursor = null;

        try {

            // Both values are bound as strings; String.valueOf turns a null contentId into the
            // text "null" instead of throwing, so the query still runs.
            String where = " contentId = ? AND questionId = ?";
            String[] args = new String[]{String.valueOf(contentId), questionId};

            cursor = getSQLiteDatabase().query(TABLE_NAME, null, where, args, null, null, null);

            // Only the first matching row is mapped; when nothing matches, or an error is logged
            // at verbose level, null is returned.
            if (cursor.moveToFirst()) {
                q = getRowMapper().mapRow(cursor);
            }

        } catch (Exception ex) {
            Logger.v("EXCEPTION", ex);
        } finally {
            closeCursor(cursor);
        }

        sw.stop();
        Logger.d("[findById]" + sw + ", contentId[" + contentId + "],  questionId[" + questionId + "], " + q);

        return q;
    }

    /**
     * Hands Question.class to the base mapper's mapRow overload that takes a class; the entity
     * mapper below delegates unchanged.
     */
    public static class QuestionRowMapper extends RowMapper<Question> {
        @Override
        public Question mapRow(Cursor c) {
            return super.mapRow(c, Question.class);
        }
    }

    public static class QuestionEntityMapper extends EntityMapper<Question> {
        @Override
        public ContentValues mapEntity(Question question) {
            return super.mapEntity(question);
        }
    }
}
