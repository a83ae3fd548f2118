/*
 * Adapts resource lookups for the notification library: icon URLs come from HttpFileService, and
 * no headers are supplied.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpFileService;

import com.taldera.monetize.znotification.interfaces.IZNotificationResourcesSync;

import java.util.Map;

public class ZNotificationResourcesSync implements IZNotificationResourcesSync {

    @Override
    public String getURL(String resourceUrl) {
        return new HttpFileService(null).getIconUrl(resourceUrl);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null here, not an empty map.
        return null;
    }
}
