/*
 * Turns the current cursor row into a new entity by reflection, the read-side counterpart of the
 * entity mapper. A subclass such as the tag mapper fixes the entity class in its one-argument
 * mapRow and delegates to the two-argument version, which fills each non-custom field from the
 * column named by that field's key in the entity's field map, picking the cursor getter from the
 * field's declared type. It also computes, and caches per class, the columns a query should always
 * project.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.mappers;

import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.Column;
import br.com.taldera.monetize.whitelabel.sdk.dao.annotations.CustomColumn;
import br.com.taldera.monetize.whitelabel.sdk.dao.interfaces.CacheableEntity;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RowMapper<T extends CacheableEntity> {

	/** Cached per entity class: names of the columns that are always loaded. */
	private static final Map<Class<?>, String[]> alwaysLoaded = new HashMap<Class<?>, String[]>();

	/**
	 * Create a new entity from a Cursor.
	 *
	 * @param c     Cursor positioned on the row to map.
	 * @param clazz Entity class.
	 * @return entity
	 */
	public T mapRow(final Cursor c, final Class<T> clazz) {
		try {
			// Needs an accessible no-argument constructor; if creation fails the error is logged
			// and null is returned.
			final T e = clazz.newInstance();

			final Map<String, Field> fieldCache = e.getCache();
			for (Map.Entry<String, Field> entry : fieldCache.entrySet()) {
				final Field f = entry.getValue();

				final CustomColumn customColumn = f.getAnnotation(CustomColumn.class);
				// Fields marked @CustomColumn are never filled here, ignorable or not.
				if (customColumn != null) {
					continue;
				}

				try {
					final Class<?> type = f.getType();
					String fieldName = entry.getKey();

					// The map key, not the field's name, selects the column; a missing column
					// gives index -1, and any exception while reading is caught below so only this
					// field stays at its default.
					final int i = c.getColumnIndex(fieldName);
					Object o = null;
					if (isBoolean(type)) {
						// Any stored value above zero becomes true; zero and negatives become
						// false.
						o = c.getInt(i) > 0;
					} else if (isByte(type)) {
						o = (byte) c.getInt(i);
					} else if (isBlob(type)) {
						o = c.getBlob(i);
					} else if (isDouble(type)) {
						o = c.getDouble(i);
					} else if (isFloat(type)) {
						o = c.getFloat(i);
					} else if (isInt(type)) {
						o = c.getInt(i);
					} else if (isLong(type)) {
						o = c.getLong(i);
					} else if (isShort(type)) {
						o = c.getShort(i);
					} else if (isString(type)) {
						o = c.getString(i);
					} else if (isDate(type)) {
						// A stored 0 produces no date, so the field keeps its default, while 1500
						// becomes new Date(1500).
						o = c.getLong(i) == 0 ? null : new Date(c.getLong(i));
					}

					// Only non-null values are assigned, so a field whose type matches no reader,
					// or a NULL string column, keeps the value the constructor gave it.
					if (o != null) {
						f.setAccessible(true);
						f.set(e, o);
						f.setAccessible(false);
					}
				} catch (IllegalAccessException ex) {
					Logger.e(ex, "Error mapping field: " + f.getName());
				} catch (Exception ex) {
					Logger.e(ex, "Error mapping field: " + f.getName());
				}
			}

			return e;
		} catch (InstantiationException ex) {
			Logger.e(ex, "Error mapping fields.");
		} catch (IllegalAccessException ex) {
			Logger.e(ex, "Error mapping fields.");
		} catch (Exception ex) {
			Logger.e(ex, "Error mapping fields.");
		}

		return null;
	}

	/**
	 * Maps the current cursor row to an entity.
	 *
	 * @param c Cursor positioned on the row to map.
	 * @return Entity
	 */
	public abstract T mapRow(final Cursor c);

	/**
	 * Returns the names of fields annotated only with @{@link Column}, or only with a
	 * @{@link CustomColumn} whose {@link CustomColumn#ignorable()} is false.
	 *
	 * @param entityClazz Entity class
	 * @return array of columns
	 */
	public String[] findNotIgnored(final Class<T> entityClazz) {
		final List<String> columns = new ArrayList<String>();

		// A null class yields an empty array.
		String[] projection = new String[0];
		if (entityClazz != null) {
			projection = alwaysLoaded.get(entityClazz);
			// Computed once per class; later calls return the same cached array, so all callers
			// share it.
			if (projection == null) {
				// getDeclaredFields covers only fields declared on the class itself, not inherited
				// ones; a field carrying both annotations matches neither condition and is left
				// out.
				for (final Field f : entityClazz.getDeclaredFields()) {
					Column column = f.getAnnotation(Column.class);
					CustomColumn customColumn = f.getAnnotation(CustomColumn.class);

					if (customColumn == null && column != null) {
						columns.add(f.getName());
					} else if (customColumn != null && column == null && !customColumn.ignorable()) {
						columns.add(f.getName());
					}
				}

				projection = columns.toArray(new String[0]);
				alwaysLoaded.put(entityClazz, projection);
			}

			Logger.i("Always Loaded: " + Arrays.asList(projection));
		}

		return projection;
	}

	/**
	 * Each helper is true for the primitive or boxed type and also for any supertype of the boxed
	 * type, so the order of the checks in mapRow decides which reader such a field gets.
	 */
	private static boolean isBoolean(final Class<?> clazz) {
		return clazz.isAssignableFrom(Boolean.class) || clazz.isAssignableFrom(boolean.class);
	}

	private static boolean isByte(final Class<?> clazz) {
		return clazz.isAssignableFrom(Byte.class) || clazz.isAssignableFrom(byte.class);
	}

	private static boolean isBlob(final Class<?> clazz) {
		return clazz.isAssignableFrom(Byte[].class) || clazz.isAssignableFrom(byte[].class);
	}

	private static boolean isDouble(final Class<?> clazz) {
		return clazz.isAssignableFrom(Double.class) || clazz.isAssignableFrom(double.class);
	}

	private static boolean isFloat(final Class<?> clazz) {
		return clazz.isAssignableFrom(Float.class) || clazz.isAssignableFrom(float.class);
	}

	private static boolean isInt(final Class<?> clazz) {
		return clazz.isAssignableFrom(Integer.class) || clazz.isAssignableFrom(int.class);
	}

	private static boolean isLong(final Class<?> clazz) {
		return clazz.isAssignableFrom(Long.class) || clazz.isAssignableFrom(long.class);
	}

	private static boolean isShort(final Class<?> clazz) {
		return clazz.isAssignableFrom(Short.class) || clazz.isAssignableFrom(short.class);
	}

	private static boolean isString(final Class<?> clazz) {
		// Fields declared as String or CharSequence are read with getString.
		return clazz.isAssignableFrom(String.class) || clazz.isAssignableFrom(CharSequence.class);
	}

	private static boolean isDate(final Class<?> clazz) {
		return clazz.isAssignableFrom(Date.class);
	}

}
