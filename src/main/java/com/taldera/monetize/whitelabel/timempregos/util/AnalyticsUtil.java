/*
 * Builds and sends analytics hits for user events and screen views. Each call loads the stored
 * account and collects the app name, the device IP address and the default user agent. It passes
 * these, with the device id and the msisdn-based xids and xvars, to a tracking builder. The result
 * is serialized to JSON with JsonUtil and handed to a new AnalyticsService. No state is kept
 * between calls, since every call creates its own services.
 */
package com.taldera.monetize.whitelabel.timempregos.util;

import android.content.Context;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.AnalyticsService;
import br.com.taldera.monetize.whitelabel.sdk.services.DeviceInventoryService;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.NetworkUtils;

import com.taldera.monetize.whitelabel.timempregos.R;
import com.taldera.monetize.whitelabel.timempregos.analytics.EventTracking;
import com.taldera.monetize.whitelabel.timempregos.analytics.ScreenTracking;

public class AnalyticsUtil {

	public static void registerEvent(Context context, String screenName,String eventCategory, String eventAction, String eventLabel) {
        // TextUtils.isEmpty is true for both null and "", so both become "" and the event payload
        // always carries a label string.
        if(TextUtils.isEmpty(eventLabel))
        	eventLabel = "";
        
        Logger.d("Event Category: "+ eventCategory + " - Event Action: " + eventAction + " Event Label: " + eventLabel);

        AccountService accountService = new AccountService();
        AccountInfo accountInfo = accountService.load();

    	// The version is a literal here and again in registerScreen, so a version change must
    	// update both places.
    	String appVersion = "2.1.1";
    	String appName = context.getString(R.string.app_name);
    	String ruip = NetworkUtils.getIPAddress(true);
    	String userAgent = NetworkUtils.getDefaultUserAgentString(context);
    	
    	AnalyticsService analyticsService = new AnalyticsService();
        // The numeric device id is sent as a string; the same msisdn feeds prepareXids and
        // prepareXvars, and the latter also receives the loaded device inventory, the version and
        // the user agent.
        String jsonStr = JsonUtil.write(
			EventTracking.trackEvent(Integer.toString(accountInfo.getDeviceId()), appName, appVersion, eventCategory, eventAction, eventLabel, ruip, userAgent, screenName,
                     analyticsService.prepareXids(accountInfo.getMsisdn()),
                     analyticsService.prepareXvars(new DeviceInventoryService().load(), appVersion, accountInfo.getMsisdn(), userAgent)
        ));

        analyticsService.registerEvent(jsonStr);
	}
	
	/**
	 * Sends a screen view; unlike registerEvent it has no category, action or label, and it passes
	 * the package name twice, into the two slots after the version.
	 */
	public static void registerScreen(Context context, String screenName){
    	Logger.d("Screen: "+screenName);

    	AccountService accountService = new AccountService();
        AccountInfo accountInfo = accountService.load();

    	String appVersion = "2.1.1";
    	String appName = context.getString(R.string.app_name);
    	String packageName = context.getPackageName();
    	String ruip = NetworkUtils.getIPAddress(true);
    	String userAgent = NetworkUtils.getDefaultUserAgentString(context);

        AnalyticsService analyticsService = new AnalyticsService();
        String jsonStr = JsonUtil.write(
    			ScreenTracking.trackScreen(Integer.toString(accountInfo.getDeviceId()), appName, appVersion, packageName, packageName, screenName, ruip, userAgent,
                        analyticsService.prepareXids(accountInfo.getMsisdn()),
                        analyticsService.prepareXvars(new DeviceInventoryService().load(), appVersion, accountInfo.getMsisdn(), userAgent)
                ));

        analyticsService.registerScreen(jsonStr);
	}
}
