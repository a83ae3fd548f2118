/*
 * Stores the app settings as JSON in shared preferences and reads parts of them back on demand.
 * Every reader loads and parses the stored JSON again, so it always sees the latest save.
 * needsUpdate compares the app's version with the mandatory-update version using semantic
 * versioning.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.recipient.AppSettings;
import br.com.taldera.monetize.whitelabel.sdk.models.recipient.MandatoryUpdate;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.SemanticVersion;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

public class AppSettingsService {

    private SharedPreferencesUtil sharedPreferencesUtil;

    public AppSettingsService(Context context) {
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
    }

    public boolean save(AppSettings appSettings) {
        return sharedPreferencesUtil.setAppSettings(JsonUtil.write(appSettings));
    }

    private AppSettings load() {
        return JsonUtil.read(sharedPreferencesUtil.getAppSettings(), AppSettings.class);
    }

    /**
     * @return if app needs update returns true
     */
    public boolean needsUpdate(String appVersion) {
        boolean needsUpdate = false;
        AppSettings appSettings = load();

        if (appSettings != null && appSettings.getMandatoryUpdate() != null) {
            Logger.d("Configuration: %s, app: %s", appSettings.getMandatoryUpdate().getVersion(), appVersion);
            try {
                SemanticVersion configurationParsedVersion = SemanticVersion.parse(appSettings.getMandatoryUpdate().getVersion());
                SemanticVersion appParsedVersion = SemanticVersion.parse(appVersion);
                needsUpdate = appParsedVersion.compareTo(configurationParsedVersion) < 0;
            } catch (Exception e) {
                Logger.e(e, "Exception while parsing mandatory update information [appSettings: %s, app: %s]",
                        appSettings.getMandatoryUpdate().getVersion(), appVersion);
            }
        } else {
            Logger.d("Configuration is null or mandatory update is null");
        }

        return needsUpdate;
    }

    public MandatoryUpdate getMandatoryUpdate() {
        AppSettings appSettings = load();
        return appSettings != null ? appSettings.getMandatoryUpdate() : null;
    }

    /**
     * Deserializes the custom part of the stored settings into the caller's class. Returns null
     * when no settings could be loaded.
     */
    public <T> T getAppSettings(Class<T> clazz) {
        AppSettings appSettings = load();
        return appSettings != null ? JsonUtil.read(appSettings.getCustomAppSettings(), clazz) : null;
    }
}
