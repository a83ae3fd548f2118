package br.com.taldera.monetize.whitelabel.sdk.services;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.DeviceInventory;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

/**
 * Keeps the last device inventory as JSON in preferences. Like AccountService, its state is
 * static and init must run first.
 */
public class DeviceInventoryService {

    private static SharedPreferencesUtil sharedPreferencesUtil;

    public final static void init(Context context) {
        DeviceInventoryService.sharedPreferencesUtil = new SharedPreferencesUtil(context);
    }

    public boolean save(DeviceInventory deviceInventory) {
        return sharedPreferencesUtil.setDeviceInventory(JsonUtil.write(deviceInventory));
    }

    /**
     * Returns null when no inventory was stored.
     */
    public DeviceInventory load() {
        return JsonUtil.read(sharedPreferencesUtil.getDeviceInventory(), DeviceInventory.class);
    }
}
