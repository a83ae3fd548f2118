package com.taldera.monetize.whitelabel.timempregos;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.action.ActionFactory;
import br.com.taldera.monetize.whitelabel.sdk.application.SdkApplication;

import com.taldera.monetize.whitelabel.timempregos.action.TimEmpregosActionFactory;
import com.taldera.monetize.whitelabel.timempregos.notification.TimEmpregosZNotificationService;

/**
 * Sets up the SDK for the app: its organization and API host from the app's resources, the
 * factory of the app's actions, and the notification library's settings.
 */
public class TimEmpregosApplication extends SdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.setOrganizationExternalId(getString(R.string.organization_external_id));
        SdkManager.setApiHost(getString(R.string.api_host));
        ActionFactory.setIActionFactory(new TimEmpregosActionFactory());
        new TimEmpregosZNotificationService(this).init();
    }
}
