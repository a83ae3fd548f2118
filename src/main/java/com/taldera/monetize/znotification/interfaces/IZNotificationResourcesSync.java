package com.taldera.monetize.znotification.interfaces;

import java.util.Map;

/**
 * Where the resources a notification names (its icon) are fetched from. Registered by class:
 * implementations keep a public no-argument constructor.
 */
public interface IZNotificationResourcesSync {

	/**
	 * The URL to fetch the named resource from.
	 */
	String getURL(String resourceUrl);

	/**
	 * The request headers of the fetch; null for none.
	 */
	Map<String, String> getHeaders();
}
