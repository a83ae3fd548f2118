/*
 * Holds the SDK's process-wide configuration in static fields that other SDK code reads through
 * these getters, so values must be set before the code that reads them runs. A missing value is
 * handled differently per getter: the sender id only logs, the organization id throws, and the
 * rest return whatever is stored, which is null until set. The API host and headers gateway start
 * with defaults and can be overwritten at any time.
 */
package br.com.taldera.monetize.whitelabel.sdk;

import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

public class SdkManager {

	private static String apiHost;
	private static String googleCloudMessagingSenderId;
	private static String organizationExternalId;
	private static String playStoreSubscriptionSku;
	private static String playStoreAppPublicKey;
	private static String headersGatewayUrl;
	static {
		// Defaults are assigned once when the class loads; the setters replace them, with no check
		// on the new value.
		apiHost = "https://sdk-api.example/apps";
		// Default gateway, in effect until setHeadersGatewayUrl replaces it.
		headersGatewayUrl = "http://headers-gateway.example/headers/json/";
	}

	public static String getApiHost() {
		return apiHost;
	}

	public static void setApiHost(String newApiHost) {
		apiHost = newApiHost;
	}

	public static String getGoogleCloudMessagingSenderId() {
		// TextUtils.isEmpty is true for both null and "", so either case logs, yet the stored
		// value is still returned and callers can get null.
		if (TextUtils.isEmpty(googleCloudMessagingSenderId)) {
			Logger.i("GoogleCloudMessagingSenderId is null or empty! Use SdkManager.setGoogleCloudMessagingSenderId().");
		}
		return googleCloudMessagingSenderId;
	}

	public static void setGoogleCloudMessagingSenderId(
			String newGoogleCloudMessagingSenderId) {
		googleCloudMessagingSenderId = newGoogleCloudMessagingSenderId;
	}

	public static void setOrganizationExternalId(String newOrganizationExternalId) {
		organizationExternalId = newOrganizationExternalId;
	}

	public static String getOrganizationExternalId() {
		// Fails fast with a RuntimeException for null or "", so code reading the organization id
		// stops before setOrganizationExternalId has been called.
		if (TextUtils.isEmpty(organizationExternalId)) {
			throw new RuntimeException(
					"organizationExternalId is null or empty! Use SdkManager.setOrganizationExternalId().");
		}
		return organizationExternalId;
	}

	public static void setPlayStoreSubscriptionSku(String sku) {
		playStoreSubscriptionSku = sku;
	}

	public static String getPlayStoreSubscriptionSku() {
		return playStoreSubscriptionSku;
	}

	public static void setPlayStoreAppPublicKey(String key) {
		playStoreAppPublicKey = key;
	}

	/**
	 * Returns the value given to setPlayStoreAppPublicKey, or null if it was never set.
	 */
	public static String getPlayStoreAppPlublicKey() {
		return playStoreAppPublicKey;
	}

	/**
	 * The mobile network's gateway that answers the caller's msisdn (HttpHeadersService).
	 */
	public static String getHeadersGatewayUrl() {
		return headersGatewayUrl;
	}

	public static void setHeadersGatewayUrl(String url) {
		headersGatewayUrl = url;
	}
}
