/*
 * Creates and migrates a SQLite database whose tables are derived by reflection from annotated
 * model classes. A static list of registered classes and a Java-to-SQLite type map feed
 * getMetaTable, which builds table metadata, and getMetaTableSql, which renders it as CREATE TABLE
 * text. onCreate runs one such statement per registered class, while onUpgrade walks each version
 * step from old to new applying fixed ALTER or CREATE statements. When the new version is lower,
 * every registered table is dropped and recreated. Classes passed to manage only get tables from
 * onCreate if they are registered before the database is first created.
 */
package br.com.taldera.monetize.whitelabel.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.CustomColumn;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Table;
import br.com.taldera.monetize.whitelabel.sdk.dao.metadata.MetaColumn;
import br.com.taldera.monetize.whitelabel.sdk.dao.metadata.MetaTable;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;
import br.com.taldera.monetize.whitelabel.sdk.models.Favorite;
import br.com.taldera.monetize.whitelabel.sdk.models.Freemium;
import br.com.taldera.monetize.whitelabel.sdk.models.Question;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.models.Tag;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = "TAG." + DbHelper.class.getSimpleName();

    /**
     * Must match the highest case handled in onUpgrade; raising it without adding a case changes
     * the stored version but not the schema.
     */
    public static final int DATABASE_VERSION = 6;

    public static final String DATABASE_NAME = "Content.db";

    /**
     * Registration order is table creation order. No duplicate check is made, and a class listed
     * twice would issue a second CREATE TABLE for an existing table, which execSQL rejects.
     */
    private static final List<Class<?>> MANAGED = new ArrayList<>();

    /**
     * Both primitive and boxed forms are keys, so a field declared as int or Integer maps to the
     * same SQLite type.
     */
    private static final Map<Class<?>, String> SQLITE_TYPES = new HashMap<>();

    static {
        SQLITE_TYPES.put(int.class, "INTEGER");
        SQLITE_TYPES.put(Integer.class, "INTEGER");

        SQLITE_TYPES.put(long.class, "INTEGER");
        SQLITE_TYPES.put(Long.class, "INTEGER");

        SQLITE_TYPES.put(float.class, "REAL");
        SQLITE_TYPES.put(Float.class, "REAL");

        SQLITE_TYPES.put(boolean.class, "NUMERIC");
        SQLITE_TYPES.put(Boolean.class, "NUMERIC");

        SQLITE_TYPES.put(char.class, "TEXT");
        SQLITE_TYPES.put(Character.class, "TEXT");
        SQLITE_TYPES.put(String.class, "TEXT");

        SQLITE_TYPES.put(byte.class, "NONE");
        SQLITE_TYPES.put(Byte.class, "NONE");

        SQLITE_TYPES.put(void.class, "NONE");
        SQLITE_TYPES.put(Void.class, "NONE");

        SQLITE_TYPES.put(short.class, "INTEGER");
        SQLITE_TYPES.put(Short.class, "INTEGER");

        MANAGED.add(Content.class);
        MANAGED.add(Favorite.class);
        MANAGED.add(Tag.class);
        MANAGED.add(ContentTag.class);
        MANAGED.add(Freemium.class);
        MANAGED.add(Schedule.class);
        MANAGED.add(Analytics.class);
        MANAGED.add(Question.class);
        MANAGED.add(Collection.class);
        MANAGED.add(Coupon.class);
        MANAGED.add(LottoInfo.class);
    }

    /**
     * Appends to the shared static list, which onCreate and the downgrade drop read when they run.
     */
    public static final void manage(Class<?> clazz) {
        MANAGED.add(clazz);
    }

    /**
     * Builds one metadata entry per registered class, in registration order.
     */
    private static List<MetaTable> getMetaTables() {
        List<MetaTable> metaTables = new ArrayList<>();
        for (Class<?> clazz : MANAGED) {
            metaTables.add(getMetaTable(clazz));
        }

        return metaTables;
    }

    // Builds table metadata from the class's @Table, @Column, @CustomColumn and @Id annotations
    private static MetaTable getMetaTable(Class<?> clazz) {
        MetaTable metaTable = new MetaTable();
        List<MetaColumn> metaColumns = new ArrayList<>();
        Table table = clazz.getAnnotation(Table.class);
        if (table != null) {
            String value = table.name();
            // An empty annotation name falls back to the simple class name, so @Table(name="") on
            // a class Tag yields table Tag.
            if (value.equals("")) value = clazz.getSimpleName();

            metaTable.setTableName(value);

        } else {
            metaTable.setTableName(clazz.getSimpleName());
        }


        // getDeclaredFields lists only fields declared on this class, so inherited fields never
        // become columns, and column order follows whatever order reflection returns.
        for (Field field : clazz.getDeclaredFields()) {
            MetaColumn metaColumn = new MetaColumn();

            Id id = field.getAnnotation(Id.class);
            Column column = field.getAnnotation(Column.class);
            CustomColumn customColumn = field.getAnnotation(CustomColumn.class);

            // Fields with neither annotation are skipped; if both are present, @Column wins and
            // the @CustomColumn settings are ignored.
            if (column != null || customColumn != null) {
                String value;
                if (column != null) {
                    value = column.name();
                    metaColumn.setJavaType(field.getType());
                    metaColumn.setSqLiteType(SQLITE_TYPES.get(field.getType()));

                } else {
                    value = customColumn.name();
                    // The annotation's declared type replaces the field's own type for both the
                    // stored Java type and the SQLite type lookup.
                    metaColumn.setJavaType(customColumn.type());
                    metaColumn.setSqLiteType(SQLITE_TYPES.get(customColumn.type()));
                }

                // An empty column name falls back to the field name.
                if (value.equals("")) value = field.getName();
                metaColumn.setColumnName(value);

                // @Id on a field without @Column or @CustomColumn has no effect, since only
                // annotated columns reach this line.
                metaColumn.setTableId(id != null);
                metaColumns.add(metaColumn);
            }
        }

        metaTable.setMetaColumns(metaColumns);

        return metaTable;
    }

    private static List<String> getSQLiteSql() {
        List<String> sqlLiteSql = new ArrayList<>();
        for (MetaTable metaTable : getMetaTables()) {
            sqlLiteSql.add(getMetaTableSql(metaTable));
        }

        return sqlLiteSql;
    }

    private static String getMetaTableSql(MetaTable metaTable) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("CREATE TABLE " + metaTable.getTableName() + " (\n");
        int i = 0;
        List<MetaColumn> metaColumns = metaTable.getMetaColumns();
        for (MetaColumn metaColumn : metaColumns) {
            sql.append("    ")
                    .append(metaColumn.getColumnName())
                    .append(' ')
                    .append(metaColumn.getSqLiteType())
                    .append(' ');

            if (metaColumn.getTableId()) {
                sql.append(" PRIMARY KEY");
            }

            // The counter places a comma after every column except the last.
            if (i < (metaColumns.size() - 1)) {
                sql.append(", ");
            }
            sql.append('\n');
            i++;
        }

        sql.append(");");

        return sql.toString();
    }

    /**
     * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade run on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so an exception from any statement
        // stops the loop and leaves no partial schema committed.
        for (String sql : getSQLiteSql()) {
            Log.v(TAG, "Executing: " + sql);
            db.execSQL(sql);
        }
        Log.v(TAG, "Database created.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The framework calls onUpgrade only with a higher new version, so this branch is reached
        // through onDowngrade. All data in registered tables is lost.
        if (newVersion < oldVersion) {
            dropMetaTables(db);
            onCreate(db);
        } else {
            Logger.v(">> UPDATING DATABASE VERSION FROM " + oldVersion + " TO " + newVersion);
            // Apply each version's migration in order
            for (int version = (oldVersion + 1); version <= newVersion; version++) {
                // Example: upgrading from 3 to 6 runs cases 4, 5 and 6 in turn. Version numbers
                // with no case, such as 1, do nothing.
                switch (version) {
                    case 2:
                        // SQLite compares table names without regard to letter case, so content
                        // matches the table whatever case its annotation or class name gives it.
                        executeQuery(db, "ALTER TABLE content ADD COLUMN publish integer");
                        break;
                    case 3:
                        executeQuery(db, "ALTER TABLE content ADD COLUMN status integer");
                        break;
                    case 4:
                        // The new table is built from the class's current annotations, not from a
                        // snapshot of its fields at version 4.
                        executeQuery(db, getMetaTableSql(getMetaTable(Collection.class)));
                        executeQuery(db, "ALTER TABLE content ADD COLUMN like numeric");
                        executeQuery(db, "ALTER TABLE content ADD COLUMN collectionExternalId text");
                        executeQuery(db, "ALTER TABLE schedule ADD COLUMN ownerType text");
                        break;
                    case 5:
                        executeQuery(db, getMetaTableSql(getMetaTable(Coupon.class)));
                        break;
                    case 6:
                        executeQuery(db, getMetaTableSql(getMetaTable(LottoInfo.class)));
                        break;
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routes downgrades into onUpgrade's drop-and-recreate branch; SQLiteOpenHelper's default
        // onDowngrade throws instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    private void dropMetaTables(SQLiteDatabase db) {
        for (MetaTable metaTable : getMetaTables()) {
            // IF EXISTS lets a registered class with no table yet pass without an error.
            db.execSQL("DROP TABLE IF EXISTS " + metaTable.getTableName());
        }
    }

    private void executeQuery(SQLiteDatabase db, String query) {
        // Logging happens after execution, so a statement that throws is never logged here.
        db.execSQL(query);
        Logger.v(query);
    }
}
