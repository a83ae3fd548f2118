/*
 * Reads tags from the local SQLite table, either one row by exact tag name or a sorted,
 * deduplicated list of tags linked to content through the content-tag join table and filtered by
 * template type and service alias. Rows become Tag objects through the reflective row mapper bound
 * to Tag. Each query opens a cursor that a finally block closes, logs any exception instead of
 * throwing it, and logs its elapsed time with a stopwatch.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.dao.TagDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;
import br.com.taldera.monetize.whitelabel.sdk.models.Tag;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TagDAOImpl extends GenericDAOImpl<Tag> implements TagDAO {

    public static final String TAG = "TAG." + TagDAOImpl.class.getSimpleName();

    public static final String TABLE_NAME = Tag.getTableName();

    public TagDAOImpl(Context context) {
        // Passes the Tag-specific row and entity mappers, the table name and the log tag to the
        // generic base.
        super(context, new TagRowMapper(), new TagtEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public Tag findByName(final String tagName) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Tag e = null;
        Cursor c = null;
        try {
            final String[] args = new String[] { tagName };
            final String where = " tagName = ? ";

            // Only the first matching row is mapped; further rows with the same name are ignored,
            // and no match leaves the result null.
            c = getSQLiteDatabase().query(TABLE_NAME, null, where, args, null, null, null);
            if (c.moveToFirst()) {
                e = getRowMapper().mapRow(c);
            }
        } catch (Exception ex) {
            // Errors are logged, not thrown, so callers see null just as for an unknown name.
            Logger.e("EXCEPTION", ex);
        } finally {
            closeCursor(c);
        }

        stopWatch.stop();
        Logger.d("[findByName]" + stopWatch + ", tagName[" + tagName + "], " + e);
        return e;
    }

    @Override
    public Long findIdByTagName(final String tagName) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Tag e = null;
        Cursor c = null;
        try {
            final String[] args = new String[] { tagName };
            final String where = " tagName = ? ";

            c = getSQLiteDatabase().query(TABLE_NAME, null, where, args, null, null, null);
            if (c.moveToFirst()) {
                e = getRowMapper().mapRow(c);
                if (e != null) {
                    // Returns from inside the try, so the finally block still closes the cursor,
                    // but the stopwatch stop and debug log below run only when no id was returned.
                    return e.getId();
                }
            }
        } catch (Exception ex) {
            Logger.e("EXCEPTION", ex);
        } finally {
            closeCursor(c);
        }

        stopWatch.stop();
        Logger.d("[findIdByTagName]" + stopWatch + ", tagName[" + tagName + "], " + e);
        // Reached when the name is unknown, the mapper returned null or the query failed.
        return null;
    }

    @Override
    public List<Tag> findByTemplateTypeIdAndServiceAlias(final Integer[] templateTypeId, final String[] serviceAlias) {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        List<Tag> list = new ArrayList<Tag>();
        StringBuilder q = new StringBuilder(128);

        Cursor c = null;
		try {
            // DISTINCT keeps a tag linked to several matching content rows from appearing once per
            // link.
            q.append("SELECT DISTINCT ").append(Tag.getTableName()).append(".* ");
            q.append("FROM ").append(Tag.getTableName()).append(" ");
            q.append("INNER JOIN ").append(ContentTag.getTableName()).append(" ");
            q.append("ON ").append(Tag.getTableName()).append("._id = ").append(ContentTag.getTableName()).append(".tagId ");
            q.append(" INNER JOIN ").append(Content.getTableName()).append(" ");
            q.append("ON ").append(Content.getTableName()).append("._id = ").append(ContentTag.getTableName()).append(".contentId ");
            // An always-true condition lets each optional filter start with AND; with both filters
            // empty, every tag linked to an existing content row is returned.
            q.append("WHERE 1 = 1 ");

            if (Util.isNotEmpty(templateTypeId)) {
                // The integers are inlined, e.g. {3, 7} gives AND templateTypeId IN (3,7).
                String inStr = TextUtils.join(",", templateTypeId);
                q.append("AND templateTypeId IN (").append(inStr).append(") ");
            }

            String[] args = null;
            if (Util.isNotEmpty(serviceAlias)) {
                // aliases are bound as query parameters instead of being inlined
                String[] marks = new String[serviceAlias.length];
                args = new String[serviceAlias.length];
                for (int i = 0; i < serviceAlias.length; i++) {
                    marks[i] = "?";
                    args[i] = String.valueOf(serviceAlias[i]);
                }
                // For two aliases this yields IN (?,?), with args holding both values in the same
                // order; args stays null when no aliases are given, so rawQuery binds nothing.
                String inStr = TextUtils.join(",", marks);
                q.append("AND serviceAlias IN (").append(inStr).append(") ");
            }

            q.append("ORDER BY ").append(Tag.getTableName()).append(".tagName");

            c = getSQLiteDatabase().rawQuery(String.valueOf(q), args);

            while (c.moveToNext()) {
                Tag e = getRowMapper().mapRow(c);
                // Rows the mapper cannot build come back null and are skipped.
                if (e != null) {
                    list.add(e);
                }
            }
        } catch (Exception ex) {
            Logger.e("EXCEPTION", ex);
        } finally {
            closeCursor(c);
        }

        stopWatch.stop();
        Logger.d("[findByTemplateTypeIdAndServiceAlias]" + stopWatch + "[size=" + list.size() + "], templateTypeId[" + (templateTypeId != null ? Arrays.asList(templateTypeId) : null) + "], serviceAlias["
                + (serviceAlias != null ? Arrays.asList(serviceAlias) : null) + "], q[" + q + "]" + list);

        return list;
    }

    /**
     * Binds the reflective mapper to Tag.class so callers map a row without passing the class.
     */
    public static class TagRowMapper extends RowMapper<Tag> {

        @Override
        public Tag mapRow(Cursor c) {
            return super.mapRow(c, Tag.class);
        }
    }

    /**
     * Adds nothing to the base mapping; Tag fields are written by their column annotations.
     */
    public static class TagtEntityMapper extends EntityMapper<Tag> {

        @Override
        public ContentValues mapEntity(Tag e) {
            return super.mapEntity(e);
        }
    }
}
