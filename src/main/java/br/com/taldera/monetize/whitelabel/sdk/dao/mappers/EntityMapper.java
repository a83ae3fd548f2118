/*
 * Builds a ContentValues row from an entity by reflection, walking the field map the entity itself
 * supplies and writing each @Column field under its column name. Fields carrying both @Id and
 * @Column are left out, dates become epoch milliseconds, and a field that fails to read is logged
 * and skipped while the remaining fields are still written.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.mappers;

import android.content.ContentValues;
import android.util.Log;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Id;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public class EntityMapper<E extends CacheableEntity> {

	private static final String TAG = "TAG." + EntityMapper.class.getSimpleName();

	/**
	 * Entity to ContentValues map.
	 *
	 * @param e Entity
	 * @return ContentValues
	 */
	public ContentValues mapEntity(final E e) {
		ContentValues contentValues = new ContentValues();

		// A null entity yields an empty ContentValues.
		if (e != null) {
			Map<String, Field> fieldCache = e.getCache();

			for (Map.Entry<String, Field> entry : fieldCache.entrySet()) {
				try {
					Field field = entry.getValue();

					Id id = field.getAnnotation(Id.class);
					Column column = field.getAnnotation(Column.class);

					// Fields with both @Id and @Column are never written; fields without @Column
					// match neither branch and are skipped as well.
					if (column != null && id != null) {
						continue;
					} else if (column != null) {
						field.setAccessible(true);
						Object o = field.get(e);
						field.setAccessible(false);

						String name = column.name();
						// An empty annotation name means the column is named after the field.
						if (name.equals("")) {
							name = field.getName();
						}

						// A null value is written as an explicit NULL, while a value of any type
						// not listed below, such as an enum, is silently omitted.
						if (o != null) {
							if (o instanceof Boolean) {
								contentValues.put(name, (Boolean) o);
							} else if (o instanceof Byte) {
								contentValues.put(name, (Byte) o);
							} else if (o instanceof byte[]) {
								contentValues.put(name, (byte[]) o);
							} else if (o instanceof Double) {
								contentValues.put(name, (Double) o);
							} else if (o instanceof Float) {
								contentValues.put(name, (Float) o);
							} else if (o instanceof Integer) {
								contentValues.put(name, (Integer) o);
							} else if (o instanceof Long) {
								contentValues.put(name, (Long) o);
							} else if (o instanceof Short) {
								contentValues.put(name, (Short) o);
							} else if (o instanceof String) {
								contentValues.put(name, (String) o);
							} else if (o instanceof Date) {
								// Stored as milliseconds since the epoch, e.g. new Date(1500) is
								// written as 1500, which the row mapper reads back as a Date.
								contentValues.put(name, ((Date) o).getTime());
							}
						} else {
							contentValues.putNull(name);
						}
					}
				} catch (IllegalAccessException ex) {
					Log.e(TAG, "An error ocurred.", ex);
				} catch (IllegalArgumentException ex) {
					Log.e(TAG, "An error ocurred.", ex);
				}
			}
		}

		return contentValues;
	}

}
