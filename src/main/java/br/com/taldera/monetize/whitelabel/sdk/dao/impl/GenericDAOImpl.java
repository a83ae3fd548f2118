/*
 * Gives SQLite-backed CRUD for one table: reads query the database from getSQLiteDatabase and turn
 * each cursor row into an entity with the RowMapper, and writes turn an entity into ContentValues
 * with the EntityMapper. Subclasses fix the table, log tag and both mappers through the protected
 * constructor, and build their own queries on top of find and remove. Every operation catches and
 * logs its own exceptions, so failures come back as null, an empty list, false or zero rather than
 * as thrown errors. Each operation also logs its elapsed time from a StopWatch. add, merge and
 * saveOrUpdate then tell ObservableManager about the changed entity.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.taldera.monetize.whitelabel.sdk.application.SdkApplication;
import br.com.taldera.monetize.whitelabel.sdk.dao.GenericDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.Identifiable;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ObservableManager;
import br.com.taldera.monetize.whitelabel.sdk.utils.StopWatch;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * E must be Identifiable, for the getId calls in merge, remove and saveOrUpdate, as well as
 * CacheableEntity, and add also needs E's own class to declare a field named _id.
 */
public class GenericDAOImpl<E extends Identifiable & CacheableEntity> implements GenericDAO<E> {

    private static final String EXCEPTION_LOG_DESCRIPTION = "EXCEPTION";

    private Context context;
    private String tag;
    private String tableName;
    private RowMapper<E> rowMapper;
    private EntityMapper<E> entityMapper;

    protected GenericDAOImpl(Context context, RowMapper<E> rowMapper, EntityMapper<E> entityMapper, String tableName, String tag) {
        this.context = context;
        this.rowMapper = rowMapper;
        this.entityMapper = entityMapper;
        this.tableName = tableName;
        this.tag = tag;
    }

    /**
     * Transactions only span the other calls if getSQLiteDatabase hands back the same database
     * each time, since begin, commit and end each fetch it afresh.
     */
    @Override
    public void beginTransaction() {
        getSQLiteDatabase().beginTransaction();
    }

    /**
     * Only marks the open transaction as successful; nothing is written until endTransaction,
     * which commits if this was called and rolls back otherwise, so the order is beginTransaction,
     * the work, commitTransaction, then endTransaction.
     */
    @Override
    public void commitTransaction() {
        getSQLiteDatabase().setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        getSQLiteDatabase().endTransaction();
    }

    @Override
    public E find(Long id) {

        StopWatch sw = new StopWatch();
        sw.start();

        E e = null;
        Cursor c = null;

        try {

            // Long.toString unboxes id, so a null id throws inside the try, which is logged, and
            // the method returns null.
            String where = " _id = ? ";
            String[] args = new String[]{Long.toString(id)};

            c = getSQLiteDatabase().query(tableName, null, where, args, null, null, null);

            // Only the first matching row is mapped; with no match e stays null.
            if (c.moveToFirst()) {
                e = rowMapper.mapRow(c);
            }
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(c);
        }

        sw.stop();
        Log.d(tag, "[find]" + sw + ", id[" + id + "], " + e);

        return e;
    }

    @Override
    public List<E> findAll() {
        StopWatch sw = new StopWatch();
        sw.start();

        List<E> list = new ArrayList<E>();
        Cursor c = null;

        try {

            c = getSQLiteDatabase().query(tableName, null, null, null, null, null, null);

            // Stepping with moveToNext from before the first row visits every row; rows the mapper
            // returns as null are dropped, and if an exception stops the loop, the rows mapped so
            // far are still returned.
            while (c.moveToNext()) {
                E e = rowMapper.mapRow(c);
                if (e != null) {
                    list.add(e);
                }
            }
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(c);
        }

        sw.stop();
        Log.d(tag, "[findAll]" + sw + "[size=" + list.size() + "], " + list);

        return list;
    }

    /**
     * where uses ? placeholders bound in order from args; a null where matches every row.
     */
    @Override
    public List<E> find(String where, String[] args) {
        StopWatch sw = new StopWatch();
        sw.start();

        List<E> list = new ArrayList<E>();
        Cursor c = null;

        try {

            c = getSQLiteDatabase().query(tableName, null, where, args, null, null, null);

            while (c.moveToNext()) {
                E e = rowMapper.mapRow(c);
                if (e != null) {
                    list.add(e);
                }
            }
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(c);
        }

        sw.stop();
        Log.d(tag, "[find]" + sw + "[size=" + list.size() + "], where[" + where + "], args[" + (args != null ? Arrays.asList(args) : null) + "], " + list);

        return list;
    }

    @Override
    public boolean merge(E e) {

        StopWatch sw = new StopWatch();
        sw.start();

        int value = 0;

        try {

            ContentValues values = entityMapper.mapEntity(e);
            String where = " _id = ? ";
            String[] args = new String[]{Long.toString(e.getId())};

            // update returns the number of rows changed, so false means no row has this _id or the
            // update failed; observers are notified either way.
            value = getSQLiteDatabase().update(tableName, values, where, args);

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[merge]" + sw + ", e[" + e + "], " + value);

        notifyObservers(e);

        return value > 0;
    }

    /**
     * Writes the same entity values into every row matching where, so a broad clause overwrites
     * many rows; the result only says whether at least one changed.
     */
    @Override
    public boolean merge(E e, String where, String[] args) {

        StopWatch sw = new StopWatch();
        sw.start();

        int value = 0;

        try {

            ContentValues values = entityMapper.mapEntity(e);
            value = getSQLiteDatabase().update(tableName, values, where, args);

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[merge]" + sw + ", e[" + e + "], where[" + where + "], args[" + (args != null ? Arrays.asList(args) : null) + "], " + value);

        notifyObservers(e);

        return value > 0;
    }

    @Override
    public void add(E e) {

        StopWatch sw = new StopWatch();
        sw.start();

        try {

            ContentValues values = entityMapper.mapEntity(e);
            // insert returns the new row id, or -1 when the insert fails.
            Long id = getSQLiteDatabase().insert(tableName, null, values);

            // getDeclaredField sees only fields declared on E's concrete class, not inherited
            // ones; if _id is missing, the exception is logged and the row stays inserted without
            // its id copied back.
            Field f = e.getClass().getDeclaredField("_id");
            f.setAccessible(true);
            // Example: an insert returning 42 sets _id to 42, while -1 sets it to null.
            f.set(e, (id <= 0) ? null : id);
            f.setAccessible(false);
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[add]" + sw + ", " + e);

        notifyObservers(e);
    }

    /**
     * Inserts each entity separately, with the same id write-back as add. A failure on one item is
     * logged and the loop goes on, a null list does nothing, and no observers are notified. It
     * opens no transaction of its own, so callers who need all-or-nothing wrap it in
     * beginTransaction, commitTransaction and endTransaction.
     */
    @Override
    public void addAll(List<E> list) {

        StopWatch sw = new StopWatch();
        sw.start();

        try {

            if (list != null) {
                for (E e : list) {
                    try {
                        ContentValues values = entityMapper.mapEntity(e);
                        Long id = getSQLiteDatabase().insert(tableName, null, values);

                        Field f = e.getClass().getDeclaredField("_id");
                        f.setAccessible(true);
                        f.set(e, (id <= 0) ? null : id);
                        f.setAccessible(false);

                    } catch (Exception ex) {
                        Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
                    }
                }
            }
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[addAll]" + sw + ", list[" + list + "]");

    }

    @Override
    public void saveOrUpdate(E e) {

        StopWatch sw = new StopWatch();
        sw.start();

        try {

            // A null id means the entity is not stored yet, so it is inserted; otherwise it is
            // updated by _id. Either path notifies observers once, and an update that matches no
            // row is not turned into an insert.
            if (Util.isNull(e.getId())) {
                add(e);
            } else {
                merge(e);
            }

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        }

        sw.stop();
        Log.d(tag, "[saveOrUpdate]" + sw + ", " + e);
    }

    /**
     * Deletes by the entity's id; unlike add and merge, it notifies no observers.
     */
    @Override
    public boolean remove(E e) {

        StopWatch sw = new StopWatch();
        sw.start();

        int value = 0;

        try {

            String where = " _id = ? ";
            String[] args = new String[]{Long.toString(e.getId())};

            value = getSQLiteDatabase().delete(tableName, where, args);

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[remove]" + sw + ", e[" + e + "], " + value);

        return value > 0;
    }

    @Override
    public boolean remove(Long id) {

        StopWatch sw = new StopWatch();
        sw.start();

        int value = 0;

        try {

            // A null id makes Long.toString throw; the exception is logged and false is returned.
            String where = " _id = ? ";
            String[] args = new String[]{Long.toString(id)};

            value = getSQLiteDatabase().delete(tableName, where, args);

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[remove]" + sw + ", id[" + id + "], " + value);

        return value > 0;
    }

    @Override
    public boolean remove(String where, String[] args) {

        StopWatch sw = new StopWatch();
        sw.start();

        int value = 0;

        try {

            value = getSQLiteDatabase().delete(tableName, where, args);

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[remove]" + sw + ", where[" + where + "], args[" + (args != null ? Arrays.asList(args) : null) + "], " + value);

        return value > 0;
    }

    /**
     * A delete with a null where removes every row and returns the count, so a table that is
     * already empty gives false.
     */
    @Override
    public boolean removeAll() {

        StopWatch sw = new StopWatch();
        sw.start();

        int value = 0;

        try {

            value = getSQLiteDatabase().delete(tableName, null, null);

        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(null);
        }

        sw.stop();
        Log.d(tag, "[removeAll]" + sw + ", " + value);

        return value > 0;
    }

    /**
     * Works like find(where, args), passing the GROUP BY, HAVING and ORDER BY clauses through; a
     * null clause is left out.
     */
    @Override
    public List<E> find(String where, String[] args, String groupBy, String having, String orderBy) {
        StopWatch sw = new StopWatch();
        sw.start();

        List<E> list = new ArrayList<E>();
        Cursor c = null;

        try {

            c = getSQLiteDatabase().query(tableName, null, where, args, groupBy, having, orderBy);

            while (c.moveToNext()) {
                E e = rowMapper.mapRow(c);
                if (e != null) {
                    list.add(e);
                }
            }
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(c);
        }

        sw.stop();
        Log.d(tag, "[find]" + sw + "[size=" + list.size() + "], where[" + where + "], args[" + (args != null ? Arrays.asList(args) : null) + "], groupBy[" + groupBy + "], having[" + having + "], orderBy[" + orderBy + "], " + list);

        return list;
    }

    /**
     * columns limits the projection, so the mapper gets a cursor holding only those columns; null
     * selects all of them.
     */
    @Override
    public List<E> find(String[] columns, String where, String[] args, String groupBy, String having, String orderBy) {
        StopWatch sw = new StopWatch();
        sw.start();

        List<E> list = new ArrayList<E>();
        Cursor c = null;

        try {

            c = getSQLiteDatabase().query(tableName, columns, where, args, groupBy, having, orderBy);

            while (c.moveToNext()) {
                E e = rowMapper.mapRow(c);
                if (e != null) {
                    list.add(e);
                }
            }
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(c);
        }

        sw.stop();
        Log.d(tag, "[find]" + sw + "[size=" + list.size() + "], columns[" + (columns != null ? Arrays.asList(columns) : null) + "], where[" + where + "], args[" + (args != null ? Arrays.asList(args) : null) + "], groupBy[" + groupBy + "], having[" + having + "], orderBy[" + orderBy + "], " + list);

        return list;
    }

    @Override
    public int count() {
        Cursor cursor = null;
        try {
            // The COUNT(*) projection yields one row whose first column is the total; any error
            // returns 0.
            cursor = getSQLiteDatabase().query(tableName, new String[]{"COUNT(*)"}, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(tag, EXCEPTION_LOG_DESCRIPTION, ex);
        } finally {
            closeCursor(cursor);
        }
        return 0;
    }

    protected RowMapper<E> getRowMapper() {
        return rowMapper;
    }

    protected EntityMapper<E> getEntityMapper() {
        return entityMapper;
    }

    /**
     * Skips null and already closed cursors, so every finally block can call it whether or not the
     * query ran.
     */
    protected void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Each call fetches the database through SdkApplication rather than keeping a reference to it.
     */
    protected SQLiteDatabase getSQLiteDatabase() {
        return SdkApplication.getWritableDatabase(context);
    }

    /**
     * Observable entities are passed as themselves; any other entity is announced only by its
     * class, with a null instance.
     */
    @SuppressWarnings({"unchecked"})
    private void notifyObservers(E e) {
        if (e instanceof Observable) {
            ObservableManager.getInstance().notifyObservers((Observable) e);
        } else {
            ObservableManager.getInstance().notifyObservers(null, e.getClass());
        }
    }
}
