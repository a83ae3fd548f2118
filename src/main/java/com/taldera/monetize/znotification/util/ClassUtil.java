package com.taldera.monetize.znotification.util;

/**
 * Creates the classes the app registers in the settings (sync, resources sync, behavior factory,
 * builder), each through its public no-argument constructor.
 */
public class ClassUtil {

	public static <T> T newInstance(Class<T> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + type.getName(), e);
		}
	}
}
