/*
 * Queues analytics hits in local storage through a DAO and builds the paired key and value lists
 * that describe the device. Screen views and events are stored the same way and differ only in the
 * hit type set on them. prepareXids and prepareXvars return lists whose positions match, so the
 * key at index i names the value at index i.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import android.os.Build;
import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.dao.impl.AnalyticsDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.models.DeviceInventory;
import br.com.taldera.monetize.whitelabel.sdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsService extends GenericService<Analytics> {

	public AnalyticsService() {
		// getContext is called as an argument to super, before the instance exists, so it has to
		// be a static method.
		super(new AnalyticsDAOImpl(getContext()));
	}
	
	@Override
	public List<Analytics> findAll() {
		return getDao().findAll();
	}
	
	public void registerScreen(String json) {
		final Analytics analytics = new Analytics();
		analytics.setJson(json);
		analytics.setHitTypeScreenView();
		// The hit is only stored here. Sending it anywhere is left to whatever later reads it
		// through findAll.
		getDao().add(analytics);
	}
	
	public void registerEvent(String json) {
		final Analytics analytics = new Analytics();
		analytics.setJson(json);
		analytics.setHitTypeEvent();
		getDao().add(analytics);
	}

	/**
	 * Builds the list of keys for the device values; the msisdn key is added only when an msisdn is given.
	 */
	public List<String> prepareXids(String msisdn) {
		final ArrayList<String> list = new ArrayList<String>();
		list.add("date_time");
		list.add("model");
		list.add("vendor");
		list.add("os");
		list.add("os_version");
		list.add("app_version");
		list.add("user_agent");
		// With a null or empty msisdn the list has 7 keys, otherwise 8. prepareXvars applies the
		// same test, so both lists stay the same length for the same msisdn.
		if (!TextUtils.isEmpty(msisdn)) {
			list.add("msisdn");
		}
		
		return list;
	}

	/**
	 * Should match previously prepared xids.
	 */
	public List<String> prepareXvars(DeviceInventory deviceInventory, String appVersion,
	String msisdn, String userAgent) {
		final ArrayList<String> list = new ArrayList<String>();
		// Values must be added in the same order as the keys in prepareXids: date_time, model,
		// vendor, os, os_version, app_version, user_agent, then msisdn.
		list.add(DateUtil.getLocalDateTime());
		list.add(deviceInventory.getModel());
		list.add(deviceInventory.getVendor());
		list.add("Android");
		// The os_version value is the Android API level as a string, for example "30", not the
		// release name.
		list.add(Integer.toString(Build.VERSION.SDK_INT));
		list.add(appVersion);
		list.add(userAgent);
		if (!TextUtils.isEmpty(msisdn)) {
			list.add(msisdn);
		}
		
		return list;
	}
}
