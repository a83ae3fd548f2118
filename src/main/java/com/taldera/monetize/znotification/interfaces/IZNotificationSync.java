package com.taldera.monetize.znotification.interfaces;

import android.content.Context;

import java.io.IOException;

/**
 * Fetches the notifications from the server. Called on the sync adapter's thread, so it answers
 * when the fetch is done. Registered by class: implementations keep a public no-argument
 * constructor.
 */
public interface IZNotificationSync {

	/**
	 * Returns the JSON array of the notifications whose offset is greater than the one given.
	 */
	String sync(Context context, Long offset) throws IOException;
}
