/*
 * Holds notification settings in memory, checks them, saves them and starts an account-based
 * periodic sync, or tears all of that down. Callers fill one shared ZNotificationSettings through
 * the setters or the inner Builder, then call sync. sync runs validate, merges the id and offset
 * of any stored settings record, saves through ZNotificationSettingsService and starts syncing
 * through AccountService. validate throws on the first missing value, so every required setter
 * must run before sync or build. stopAndCancelNotifications stops the sync, cancels and deletes
 * notifications, and deletes stored settings.
 */
package com.taldera.monetize.znotification.manager;

import android.content.Context;
import android.text.TextUtils;

import com.taldera.monetize.znotification.account.exception.AccountNotFoundException;
import com.taldera.monetize.znotification.interfaces.IZNotificationBehaviorFactory;
import com.taldera.monetize.znotification.interfaces.IZNotificationBuilder;
import com.taldera.monetize.znotification.interfaces.IZNotificationResourcesSync;
import com.taldera.monetize.znotification.interfaces.IZNotificationSync;
import com.taldera.monetize.znotification.interfaces.impl.DefaultZNotificationBehaviorFactory;
import com.taldera.monetize.znotification.interfaces.impl.DefaultZNotificationBuilder;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.DataResult;
import com.taldera.monetize.znotification.model.ZNotificationSettings;
import com.taldera.monetize.znotification.service.AccountService;
import com.taldera.monetize.znotification.service.ZNotificationService;
import com.taldera.monetize.znotification.service.ZNotificationSettingsService;

public class ZNotificationManager {

    private Context context;

    /**
     * The single settings object that every setter writes into and that validate, sync and
     * stopAndCancelNotifications read. sync also saves it and may overwrite its id and offset.
     */
    private ZNotificationSettings settings;

    public ZNotificationManager(Context context){
        this.context = context;

        settings = new ZNotificationSettings();
        // Starts the offset at 0 and fills in default behaviour-factory and builder classes. After
        // that, a caller only has to set the two sync classes, the icon, the interval and the four
        // strings before validate passes.
        settings.setOffset(0L);
        setZNotificationBehaviorFactoryClass(DefaultZNotificationBehaviorFactory.class);
        setZNotificationBuilderClass(DefaultZNotificationBuilder.class);
    }

    /*
     * Getters/Setters
     */
    protected ZNotificationSettings getZNotificationSettings(){
        return settings;
    }

    /**
     * Returns a new service on each call. Subclasses can override it, but
     * stopAndCancelNotifications builds its services directly and does not go through these
     * getters.
     */
    protected ZNotificationSettingsService getZNotificationSettingsService(){
        return new ZNotificationSettingsService(context);
    }

    protected ZNotificationService getZNotificationService(){
        return new ZNotificationService(context);
    }

    /**
     * None of the setters check their argument. A null or empty value is stored as is and is only
     * rejected later by validate.
     */
    public void setSmallIconId(Integer smallIconId) {
        getZNotificationSettings().setSmallIconId(smallIconId);
    }

    public void setPeriodicSyncIntervalInSeconds(Long periodicSyncIntervalInSeconds) {
        getZNotificationSettings().setPeriodicSyncIntervalInSeconds(periodicSyncIntervalInSeconds);
    }

    public void setAccountType(String accountType) {
        getZNotificationSettings().setAccountType(accountType);
    }

    public void setAccountUsername(String accountUsername) {
        getZNotificationSettings().setAccountUsername(accountUsername);
    }

    public void setContentAuthority(String contentAuthority) {
        getZNotificationSettings().setContentAuthority(contentAuthority);
    }

    public void setPackageName(String packageName) {
        getZNotificationSettings().setPackageName(packageName);
    }

    public void setZNotificationSyncClass(Class<? extends IZNotificationSync> zNotificationSyncClass) {
        getZNotificationSettings().setZNotificationSyncClass(zNotificationSyncClass);
    }

    public void setZNotificationResourcesSyncClass(Class<? extends IZNotificationResourcesSync> zNotificationResourcesSyncClass) {
        getZNotificationSettings().setZNotificationResourcesSyncClass(zNotificationResourcesSyncClass);
    }

    public void setZNotificationBehaviorFactoryClass(Class<? extends IZNotificationBehaviorFactory> zNotificationBehaviorFactoryClass){
        getZNotificationSettings().setZNotificationBehaviorFactoryClass(zNotificationBehaviorFactoryClass);
    }

    public void setZNotificationBuilderClass(Class<? extends IZNotificationBuilder> zNotificationBuilderClass){
        getZNotificationSettings().setZNotificationBuilderClass(zNotificationBuilderClass);
    }

    /**
     * Behaves exactly like sync, including its exceptions and return value.
     */
    @Deprecated
    public boolean start(){
        return sync();
    }

    /**
     * Returns false only when the account step throws AccountNotFoundException. Missing settings
     * throw a RuntimeException from validate before anything is saved, and other errors from
     * saving or syncing propagate to the caller.
     */
    public boolean sync() {

        ZNotificationSettings settings = getZNotificationSettings();
        validate(settings);

        createOrUpdateZNotificationSettings(settings);
        return startPeriodicSync(settings);
    }

    protected void createOrUpdateZNotificationSettings(ZNotificationSettings settings){

        ZNotificationSettingsService service = getZNotificationSettingsService();

        DataResult<ZNotificationSettings> settingsResult = service.retrieveAll();
        // Only the first stored record is used. If one exists, its id and offset replace the
        // in-memory ones; a stored record with id 3 and offset 120 makes the saved object carry id
        // 3 and offset 120 instead of the constructor's offset 0.
        if(settingsResult.isOkAndNotEmpty()){
            settings.setId(settingsResult.getQueryResult().get(0).getId());
            settings.setOffset(settingsResult.getQueryResult().get(0).getOffset());
        }
        service.createOrUpdate(settings);
    }

    protected boolean startPeriodicSync(ZNotificationSettings settings) {

        // Starts true and turns false only for AccountNotFoundException, which is logged. Any
        // other exception from AccountService is not caught here.
        boolean start = true;

        try {
            AccountService service = new AccountService(context, settings);
            service.sync();
        } catch (AccountNotFoundException e) {
            ZNotificationLog.e("ZNotificationManager.startPeriodicSync(ZNotificationSettings)", e);
            start = false;
        }

        return start;
    }

    /**
     * Runs without validate, in this order: the periodic sync stops first, then notifications are
     * cancelled and deleted, and last the stored settings are deleted.
     */
    public void stopAndCancelNotifications(){
        AccountService accountService = new AccountService(context, getZNotificationSettings());
        accountService.stopPeriodicSync();

        ZNotificationService service = new ZNotificationService(context);
        service.cancelAndDeleteAllZNotifications();

        ZNotificationSettingsService settingsService = new ZNotificationSettingsService(context);
        settingsService.deleteAll();
    }

    /**
     * Checks the fields in a fixed order and throws a RuntimeException naming the first unset one.
     * Nothing after the first failure is checked, and the settings are never changed.
     */
    protected void validate(ZNotificationSettings settings){

        if(settings.getZNotificationBehaviorFactoryClass()==null)
            throw new RuntimeException("zNotificationBehaviorFactoryClass cannot be null");

        if(settings.getZNotificationBuilderClass()==null)
            throw new RuntimeException("zNotificationBuilderClass cannot be null");

        if(settings.getZNotificationSyncClass()==null)
            throw new RuntimeException("zNotificationSyncClass cannot be null");

        if(settings.getZNotificationResourcesSyncClass()==null)
            throw new RuntimeException("zNotificationResourcesSyncClass cannot be null");

        // Zero counts as unset for both the icon id and the interval, while a negative interval
        // such as -60 passes.
        if(settings.getSmallIconId()==null || settings.getSmallIconId()==0)
            throw new RuntimeException("smallIconId cannot be null or zero");

        if(settings.getPeriodicSyncIntervalInSeconds()==null || settings.getPeriodicSyncIntervalInSeconds()==0)
            throw new RuntimeException("periodicSyncIntervalInSeconds cannot be null or zero");

        // TextUtils.isEmpty is true for null and "", so a string of spaces still passes.
        if(TextUtils.isEmpty(settings.getAccountType()))
            throw new RuntimeException("accountType cannot be null or empty");

        if(TextUtils.isEmpty(settings.getAccountUsername()))
            throw new RuntimeException("accountUsername cannot be null or empty");

        if(TextUtils.isEmpty(settings.getContentAuthority()))
            throw new RuntimeException("contentAuthority cannot be null or empty");

        if(TextUtils.isEmpty(settings.getPackageName()))
            throw new RuntimeException("packageName cannot be null or empty");
    }

    /**
     * Runs the same checks that sync does, but catches any Exception and returns false instead of
     * throwing. It neither saves nor syncs.
     */
    public boolean isValid(){

        boolean isValid = true;

        try {
            validate(getZNotificationSettings());
        } catch (Exception e){
            isValid = false;
        }

        return isValid;
    }

    /**
     * This is an inner, non-static class, so creating one needs an existing ZNotificationManager.
     * Even so, each Builder creates and configures a separate manager of its own.
     */
    public class Builder{

        private ZNotificationManager manager;

        /**
         * The new manager starts with the same defaults as any other: offset 0 and the default
         * factory and builder classes.
         */
        public Builder(Context context){
            manager = new ZNotificationManager(context);
        }

        public Builder withSmallIconId(Integer smallIconId) {
            manager.setSmallIconId(smallIconId);
            return this;
        }

        public Builder withPeriodicSyncIntervalInSeconds(Long periodicSyncIntervalInSeconds) {
            manager.setPeriodicSyncIntervalInSeconds(periodicSyncIntervalInSeconds);
            return this;
        }

        public Builder withAccountType(String accountType) {
            manager.setAccountType(accountType);
            return this;
        }

        public Builder withAccountUsername(String accountUsername) {
            manager.setAccountUsername(accountUsername);
            return this;
        }

        public Builder withContentAuthority(String contentAuthority) {
            manager.setContentAuthority(contentAuthority);
            return this;
        }

        public Builder withPackageName(String packageName) {
            manager.setPackageName(packageName);
            return this;
        }

        public Builder withZNotificationSyncClass(Class<? extends IZNotificationSync> zNotificationSyncClass) {
            manager.setZNotificationSyncClass(zNotificationSyncClass);
            return this;
        }

        public Builder withNotificationResourcesSyncClass(Class<? extends IZNotificationResourcesSync> zNotificationResourcesSyncClass) {
            manager.setZNotificationResourcesSyncClass(zNotificationResourcesSyncClass);
            return this;
        }

        public Builder withZNotificationBehaviorFactoryClass(Class<? extends IZNotificationBehaviorFactory> zNotificationBehaviorFactoryClass){
            manager.setZNotificationBehaviorFactoryClass(zNotificationBehaviorFactoryClass);
            return this;
        }

        public Builder withZNotificationBuilderClass(Class<? extends IZNotificationBuilder> zNotificationBuilderClass){
            manager.setZNotificationBuilderClass(zNotificationBuilderClass);
            return this;
        }

        /**
         * validate here belongs to the enclosing manager but is given the built manager's
         * settings. It therefore checks the values set through this Builder and throws before
         * returning if any is missing.
         */
        public ZNotificationManager build(){
            validate(manager.getZNotificationSettings());
            return manager;
        }
    }
}
