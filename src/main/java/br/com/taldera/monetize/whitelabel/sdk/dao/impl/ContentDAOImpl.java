/*
 * SQLite-backed ContentDAO built on GenericDAOImpl and the shared database handle. Most queries
 * here time themselves with a StopWatch, map rows through getRowMapper(), skip rows mapped to null
 * and log the result; when one throws, it logs the exception and returns what it had so far: an
 * empty list, null or 0. Content stores its elements and tags as JSON text, which ContentRowMapper
 * parses back and ContentEntityMapper writes. findByTagName and findFavoritedContent resolve ids
 * through TagService, ContentTagService and FavoriteService, and saveOrUpdate resolves a missing
 * id by external id before delegating.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.dao.ContentDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;
import br.com.taldera.monetize.whitelabel.sdk.models.Favorite;
import br.com.taldera.monetize.whitelabel.sdk.models.Tag;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;
import br.com.taldera.monetize.whitelabel.sdk.services.ContentTagService;
import br.com.taldera.monetize.whitelabel.sdk.services.FavoriteService;
import br.com.taldera.monetize.whitelabel.sdk.services.TagService;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContentDAOImpl extends GenericDAOImpl<Content> implements ContentDAO {

    public static final String TAG = "TAG." + ContentDAOImpl.class.getSimpleName();
    public static final String TABLE_NAME = Content.getTableName();

    /**
     * getColumnIndex returns -1 for a column the cursor lacks; comparing with greater-than lets
     * any real index, including 0, pass.
     */
    private static final Integer UNKNOWN_INDEX = -1;

    /**
     * Hands the JSON-aware mappers defined below to GenericDAOImpl together with the table name
     * and log tag.
     */
    public ContentDAOImpl(Context context) {
        super(context, new ContentRowMapper(), new ContentEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public List<Content> findSortedContent() {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            // The column list comes from findNotIgnored(Content.class), while the other queries
            // here pass null and read every column.
            String[] columns = getRowMapper().findNotIgnored(Content.class);
            // Higher collectionOrder first, then contentOrder ascending within it; rows (c=2,o=5),
            // (c=1,o=1), (c=2,o=1) come out as (2,1), (2,5), (1,1).
            cursor = getSQLiteDatabase().query(TABLE_NAME, columns, null, null, null, null, "collectionOrder DESC, contentOrder ASC");
            while (cursor.moveToNext()) {
                Content content = getRowMapper().mapRow(cursor);
                // Rows the mapper returns as null are left out of the result.
                if (content != null) {
                    list.add(content);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        // The whole list is written to the log, so the message grows with the table.
        Logger.d("[findSortedContent]" + watch + "[size=" + list.size() + "], " + list);

        return list;
    }

    @Override
    public Content findByExternalId(String externalId) {
        StopWatch watch = new StopWatch();
        watch.start();

        Content content = null;
        Cursor cursor = null;
        try {

            String selection = " externalId = ? ";
            String[] selectionArgs = {externalId};
            // Every column is read; if several rows share an externalId, only the first one the
            // cursor returns is mapped.
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                content = getRowMapper().mapRow(cursor);
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findByExternalId]" + watch + ", externalId[" + externalId + "], " + content);

        return content;
    }

    @Override
    public List<Content> findByTemplateTypeId(int templateTypeId) {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            String selection = " templateTypeId = ?";
            String[] selectionArgs = {String.valueOf(templateTypeId)};
            // Same order as findSortedContent.
            String orderBy = "collectionOrder DESC, contentOrder ASC";
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                Content content = getRowMapper().mapRow(cursor);
                if (content != null) {
                    list.add(content);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findByTemplateTypeId]" + watch + "[size=" + list.size() + "], templateTypeId[" + templateTypeId + "], " + list);

        return list;
    }

    @Override
    public Content findOneByTemplateTypeId(int templateTypeId) {
        StopWatch watch = new StopWatch();
        watch.start();

        Content content = null;
        Cursor cursor = null;
        try {

            String selection = " templateTypeId = ? ";
            String[] selectionArgs = {String.valueOf(templateTypeId)};
            // There is no ORDER BY, so the row returned is whichever match SQLite yields first,
            // not necessarily the first in collection order.
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                content = getRowMapper().mapRow(cursor);
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findOneByTemplateTypeId]" + watch + ", templateTypeId[" + templateTypeId + "], " + content);

        return content;
    }

    @Override
    public List<Content> findByTitleAndBody(String search) {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Substring match on the title or on the raw JSON text of elements, so text inside
            // JSON keys can match as well; a '%' or '_' in the search acts as a LIKE wildcard.
            String selection = " title LIKE ? OR elements LIKE ?";
            // The term is bound to both placeholders: search "goal" binds "%goal%" twice, and a
            // null search becomes "%null%".
            String[] selectionArgs = {"%" + search + "%", "%" + search + "%"};
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                Content content = getRowMapper().mapRow(cursor);
                if (content != null) {
                    list.add(content);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findByTitleAndBody]" + watch + "[size=" + list.size() + "], search[" + search + "], " + list);

        return list;
    }

    @Override
    public List<Content> findByTagName(String tagName, String templateTypeIds) {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> list = new ArrayList<>();
        try {

            // Resolved in three steps: the tag by name, its content-tag links, then the Content
            // rows whose local _id appears in those links.
            TagService service = new TagService();
            Tag tag = service.findByName(tagName);
            // An unknown tag, or a tag without links, leaves the list empty.
            if (tag != null) {

                ContentTagService contentTagService = new ContentTagService();
                List<ContentTag> ctags = contentTagService.findByTagId(tag.getId());
                if (!ctags.isEmpty()) {

                    List<Long> ids = new ArrayList<>();
                    for (ContentTag ctag : ctags) {
                        ids.add(ctag.getContentId());
                    }

                    if (ids.size() > 0) {
                        // templateTypeIds is a comma-separated list; each part is trimmed and
                        // bound. For "1, 3" this gives args {"1","3"} and "templateTypeId IN
                        // (?,?)". A null value throws here and the method returns the empty list.
                        String[] types = templateTypeIds.split(",");
                        String[] typeArgs = new String[types.length];
                        for (int i = 0; i < types.length; i++) {
                            typeArgs[i] = types[i].trim();
                        }
                        // Content ids are joined into the SQL text while template types are bound;
                        // ids [4, 9] give "_id IN(4,9)". The result uses the same
                        // collection/content order as the other list queries.
                        list = super.find("_id IN(" + TextUtils.join(",", ids) + ") AND templateTypeId IN (" + placeholders(typeArgs.length) + ")"
                                , typeArgs, null, null, "collectionOrder DESC, contentOrder ASC");
                    }
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        }

        watch.stop();
        Logger.d("[findByTagName]" + watch + "[size=" + list.size() + "], tagName[" + tagName + "], " + list);

        return list;
    }

    @Override
    public Content findTodayContent(Integer[] contentTypes, String[] serviceAliases) {
        StopWatch watch = new StopWatch();
        watch.start();

        Content content = null;
        StringBuilder q = new StringBuilder(128);
        String[] args = null;
        Cursor cursor = null;
        try {

            // "1 = 1" lets each optional filter be appended with a leading AND whether or not an
            // earlier filter was added.
            q.append("SELECT * FROM ").append(TABLE_NAME).append(" WHERE 1 = 1 ");

            // When Util.isNotEmpty rejects contentTypes, no type filter is added. Otherwise the
            // Integers go into the SQL text itself: {2, 5} gives "templateTypeId IN (2,5) ".
            if (Util.isNotEmpty(contentTypes)) {
                String inTypes = TextUtils.join(",", contentTypes);
                q.append("AND templateTypeId IN (").append(inTypes).append(") ");
            }

            // Aliases are bound and excluded: {"a","b"} gives "serviceAlias NOT IN (?,?)", and a
            // null element is bound as the text "null". Without aliases args stays null, which
            // rawQuery accepts because the SQL then has no placeholders.
            if (Util.isNotEmpty(serviceAliases)) {
                args = new String[serviceAliases.length];
                for (int i = 0; i < serviceAliases.length; i++) {
                    args[i] = String.valueOf(serviceAliases[i]);
                }
                q.append("AND serviceAlias NOT IN (").append(placeholders(args.length)).append(") ");
            }

            // LIMIT 1 keeps only the top row of the collection/content order, so the result is the
            // first remaining item of the highest collectionOrder.
            q.append("ORDER BY collectionOrder DESC, contentOrder ASC LIMIT 1");

            cursor = getSQLiteDatabase().rawQuery(String.valueOf(q), args);
            if (cursor.moveToFirst()) {
                content = getRowMapper().mapRow(cursor);
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        // q is logged even after a failure and shows the SQL as far as it was built.
        Logger.d("[findTodayContent]" + watch
                + ", templateTypeId[" + (contentTypes != null ? Arrays.asList(contentTypes) : null)
                + "], serviceAlias[" + (serviceAliases != null ? Arrays.asList(serviceAliases) : null)
                + "], q[" + q
                + "], " + content);

        return content;
    }

    @Override
    public long findMaxOffset() {
        StopWatch watch = new StopWatch();
        watch.start();

        // Returned unchanged when the query throws.
        long offset = 0;
        Cursor cursor = null;
        try {

            String sql = "SELECT MAX(offset) FROM " + TABLE_NAME;
            cursor = getSQLiteDatabase().rawQuery(sql, null);
            // MAX produces one row, so this loop body runs once.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    offset = cursor.getLong(0);
                    cursor.moveToNext();
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findMaxOffset]" + watch + ", " + offset);

        return offset;
    }

    @Override
    @Deprecated
    public List<Content> findFavoritedContent() {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> contents = new ArrayList<>();
        try {

            // Looks up each active favorite by externalId, one query per favorite, and drops
            // favorites that have no stored Content. findFavorites reads the row's own favorite
            // column instead.
            FavoriteService favoriteService = new FavoriteService();
            List<Favorite> favorites = favoriteService.findActive();
            for (Favorite f : favorites) {
                Content content = findByExternalId(f.getExternalId());
                if (content != null) {
                    contents.add(content);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        }

        watch.stop();
        Logger.d("[findFavoritedContent]" + watch + "[size=" + contents.size() + "], " + contents);

        return contents;
    }

    @Override
    public List<Content> findFavorites() {
        // Uses the favorite flag stored on the Content row (1 means set), with no ordering.
        final String selection = " favorite = ? ";
        final String[] selectionArgs = {"1"};

        return super.find(selection, selectionArgs);
    }

    @Override
    public List<Content> findByServiceAlias(String serviceAlias) {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            String selection = " serviceAlias = ? ";
            // String.valueOf turns a null alias into the text "null", so a null argument matches
            // only rows whose alias is that literal string, not SQL NULL.
            String[] selectionArgs = {String.valueOf(serviceAlias)};
            String orderBy = "collectionOrder DESC, contentOrder ASC";
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                Content content = getRowMapper().mapRow(cursor);
                if (content != null) {
                    list.add(content);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findByServiceAlias]" + watch + "[size=" + list.size() + "], serviceAlias[" + serviceAlias + "], " + list);

        return list;
    }

    @Override
    public Long findIdByExternalId(String externalId) {
        StopWatch watch = new StopWatch();
        watch.start();

        Content content = null;
        Long id = null;
        Cursor cursor = null;
        try {

            String selection = " externalId = ? ";
            String[] selectionArgs = {externalId};
            // The whole row is mapped just to read its id; a row the mapper returns as null yields
            // a null id.
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                content = getRowMapper().mapRow(cursor);
                if (content != null) {
                    id = content.getId();
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findIdByExternalId]" + watch + ", externalId[" + externalId + "], " + content);

        return id;
    }

    @Override
    public void saveOrUpdate(Content entity) {
        // A Content without a local id takes the id of the stored row with the same externalId, so
        // the base saveOrUpdate acts on that row; with no match the id stays null.
        if (Util.isNull(entity.getId())) {
            entity.setId(findIdByExternalId(entity.getExternalId()));
        }

        super.saveOrUpdate(entity);
    }

    @Override
    public List<Content> findByCollectionOrder(Integer collectionOrder) {
        StopWatch watch = new StopWatch();
        watch.start();

        List<Content> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            // Every returned row has the requested collectionOrder, so the ORDER BY in effect
            // sorts only by contentOrder.
            String selection = " collectionOrder = ? ";
            String[] selectionArgs = {String.valueOf(collectionOrder)};
            String orderBy = "collectionOrder DESC, contentOrder ASC";
            cursor = getSQLiteDatabase().query(TABLE_NAME, null, selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                Content content = getRowMapper().mapRow(cursor);
                if (content != null) {
                    list.add(content);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex, "EXCEPTION");
        } finally {
            closeCursor(cursor);
        }

        watch.stop();
        Logger.d("[findByServiceAlias]" + watch + "[size=" + list.size() + "], collectionOrder[" + collectionOrder + "], " + list);

        return list;
    }

    @Override
    public List<Content> findByCollectionExternalId(String uuid) {
        // Content of one collection, linked through the collection's externalId and ordered by
        // contentOrder only.
        final String selection = " collectionExternalId = ? ";
        final String[] selectionArgs = {uuid};
        final String orderBy = "contentOrder ASC";

        return super.find(selection, selectionArgs, null, null, orderBy);
    }

    @Override
    public List<Content> findViewed() {
        // Rows whose viewed flag is stored as 1, with no ordering.
        final String selection = " viewed = ? ";
        final String[] selectionArgs = {"1"};

        return super.find(selection, selectionArgs);
    }

    /**
     * Builds count question marks separated by commas: 3 gives "?,?,?".
     */
    private static String placeholders(int count) {
        return TextUtils.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * Maps the plain columns through the base mapper driven by Content.class, then fills elements
     * and tags by parsing their JSON text.
     */
    public static class ContentRowMapper extends RowMapper<Content> {

        @Override
        public Content mapRow(Cursor cursor) {
            // If the base mapping yields null, this method also returns null, either directly or
            // through the catch once a JSON column is present.
            Content content = super.mapRow(cursor, Content.class);

            try {

                int index = cursor.getColumnIndex("elements");
                // JSON columns are parsed only when the cursor contains them, so a query that
                // leaves them out still maps.
                if (index > UNKNOWN_INDEX) {
                    List<Element> elements = JsonUtil.readList(cursor.getString(index), Element.class);
                    content.setElements(elements);
                }

                index = cursor.getColumnIndex("tags");
                if (index > UNKNOWN_INDEX) {
                    List<String> tags = JsonUtil.readList(cursor.getString(index), String.class);
                    content.setTags(tags);
                }

            } catch (Exception ex) {
                Logger.e(ex, "EXCEPTION");
            }

            return content;
        }
    }

    public static class ContentEntityMapper extends EntityMapper<Content> {

        @Override
        public ContentValues mapEntity(Content e) {
            // Base mapping first; elements and tags are then written as JSON text under their
            // column names, replacing any values the base mapping put under those keys.
            ContentValues values = super.mapEntity(e);

            try {
                values.put("elements", JsonUtil.write(e.getElements()));
                values.put("tags", JsonUtil.write(e.getTags()));

            } catch (Exception ex) {
                Logger.e(ex, "EXCEPTION");
            }

            return values;
        }
    }

}
