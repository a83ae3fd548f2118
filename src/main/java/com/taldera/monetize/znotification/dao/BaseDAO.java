package com.taldera.monetize.znotification.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the records of one type as JSON in a table of the library's own database, one row each,
 * the row id being the record's id. Every operation answers with a DataResult, failed when SQLite
 * or Jackson throws.
 */
public class BaseDAO<T extends Entity> {

	public static final String TABLE_ZNOTIFICATION = "znotification";
	public static final String TABLE_SETTINGS = "znotification_settings";

	private static final String ID_SELECTION = "id = ?";

	private static Helper helper;

	private final Context context;
	private final Class<T> type;
	private final String table;
	private final ObjectMapper mapper;

	public BaseDAO(Context context, Class<T> type, String table) {
		this.context = context;
		this.type = type;
		this.table = table;
		mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// Stored class names (the settings' registered classes) load through the library's loader.
		mapper.setTypeFactory(mapper.getTypeFactory().withClassLoader(type.getClassLoader()));
	}

	public Context getContext() {
		return context;
	}

	protected ObjectMapper getMapper() {
		return mapper;
	}

	/**
	 * Adds a row; the record gets a new id, whatever id it had.
	 */
	public DataResult<T> create(T entity) {
		entity.setId(null);
		return createOrUpdate(entity);
	}

	/**
	 * Overwrites the row of the record's id when there is one; otherwise adds a row.
	 */
	public DataResult<T> createOrUpdate(T entity) {
		try {
			ContentValues values = toValues(entity);
			values.put("id", entity.getId());
			long id = getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			entity.setId((int) id);
			return DataResult.ok(Collections.singletonList(entity));
		} catch (Exception e) {
			return error("createOrUpdate", e);
		}
	}

	public DataResult<T> update(T entity) {
		try {
			if (getDatabase().update(table, toValues(entity), ID_SELECTION, idArgs(entity.getId())) == 0) {
				return DataResult.error("No " + table + " with id " + entity.getId());
			}
			return DataResult.ok(Collections.singletonList(entity));
		} catch (Exception e) {
			return error("update", e);
		}
	}

	public DataResult<T> delete(T entity) {
		try {
			getDatabase().delete(table, ID_SELECTION, idArgs(entity.getId()));
			return DataResult.ok(Collections.singletonList(entity));
		} catch (Exception e) {
			return error("delete", e);
		}
	}

	public DataResult<T> deleteAll() {
		try {
			getDatabase().delete(table, null, null);
			return DataResult.ok(new ArrayList<T>());
		} catch (Exception e) {
			return error("deleteAll", e);
		}
	}

	/**
	 * Every record, oldest first.
	 */
	public DataResult<T> retrieveAll() {
		return query(null, null);
	}

	public DataResult<T> retrieveById(Integer id) {
		return query(ID_SELECTION, idArgs(id));
	}

	private DataResult<T> query(String selection, String[] selectionArgs) {
		try (Cursor cursor = getDatabase().query(table, new String[]{"id", "json"}, selection, selectionArgs, null, null, "id")) {
			List<T> entities = new ArrayList<T>();
			while (cursor.moveToNext()) {
				T entity = mapper.readValue(cursor.getString(1), type);
				entity.setId(cursor.getInt(0));
				entities.add(entity);
			}
			return DataResult.ok(entities);
		} catch (Exception e) {
			return error("query", e);
		}
	}

	private ContentValues toValues(T entity) throws Exception {
		ContentValues values = new ContentValues();
		values.put("json", mapper.writeValueAsString(entity));
		return values;
	}

	private String[] idArgs(Integer id) {
		return new String[]{String.valueOf(id)};
	}

	private DataResult<T> error(String operation, Exception e) {
		ZNotificationLog.e("BaseDAO." + operation + " " + table, e);
		return DataResult.error(String.valueOf(e.getMessage()));
	}

	private SQLiteDatabase getDatabase() {
		return getHelper(context).getWritableDatabase();
	}

	/**
	 * One helper per application, so that the sync adapter's thread and the main thread share one
	 * connection.
	 */
	private static synchronized Helper getHelper(Context context) {
		Context application = context.getApplicationContext();
		if (helper == null || helper.application != application) {
			if (helper != null) {
				helper.close();
			}
			helper = new Helper(application);
		}
		return helper;
	}

	/**
	 * The library's database: a table of notifications and one of settings.
	 */
	private static class Helper extends SQLiteOpenHelper {

		private final Context application;

		Helper(Context application) {
			super(application, "znotification.db", null, 1);
			this.application = application;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String table : new String[]{TABLE_ZNOTIFICATION, TABLE_SETTINGS}) {
				db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
