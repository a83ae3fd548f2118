/*
 * Stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves. It is a
 * plain stand-in for the device's push service: it hands out a registration id for the sender ids
 * and the app, and delivers nothing.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * A new registration id of this app for the given senders.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return String.join(",", senderIds) + ":" + context.getPackageName() + ":" + UUID.randomUUID();
    }
}
