/*
 * Builds the sign-in POST to /recipients/signin from an account, either the stored one updated
 * with the given values or one passed in. The body is a map of account fields plus the
 * organization id and the device inventory. The request carries the account's access key and an
 * X-API-Version header of 2. It is returned for the caller to execute on this instance; a URL that
 * cannot be built is logged and yields null.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.DeviceManager;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.MsisdnUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

class HttpSignIn extends AsyncRequest<AccountInfo> {
    private static final String API_SIGNIN = "/recipients/signin";

    public HttpSignIn(OnHttpTaskCompleted<AccountInfo> taskCompleted) {
        super(taskCompleted);
    }

    /**
     * Loads the stored account, or creates a new one if there is none, and fills it with the
     * given login, msisdn and access key.
     * @param login User's identifier.
     * @param msisdn Maybe null. the phone number
     * @param accessKey Maybe null.
     * @return POST request for sign in purpose.
     */
    public POST<AccountInfo> reqPost(String login, String msisdn, String accessKey) {
        // A stored account keeps its name, email and flags. Only login, msisdn and access key are
        // overwritten, even when the new values are null.
        AccountInfo account = new AccountService().load();
        if (account == null) {
            account = new AccountInfo();
        }

        account.setLogin(login);
        account.setMsisdn(msisdn);
        account.setAccessKey(accessKey);
        return reqPost(account);
    }

    public POST<AccountInfo> reqPost(AccountInfo account) {

        POST<AccountInfo> req = null;
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("name", account.getName());
            data.put("email", account.getEmail());
            data.put("login", account.getLogin());
            data.put("organization_id", SdkManager.getOrganizationExternalId());
            data.put("device_inventory", new DeviceManager(getContext()).retrieveDeviceInventory());

            // With a non-empty msisdn, the formatted msisdn replaces the login put above and is
            // also sent as msisdn. The order matters, since this put overwrites the earlier
            // "login" entry.
            if (!TextUtils.isEmpty(account.getMsisdn())) {
                data.put("login", MsisdnUtil.format(account.getMsisdn(), MsisdnUtil.FormatType.LARGE));
                data.put("msisdn", MsisdnUtil.format(account.getMsisdn(), MsisdnUtil.FormatType.LARGE));
            }

            // The sms and push flags are sent only together with an access key.
            if (!TextUtils.isEmpty(account.getAccessKey())) {
                data.put("access_key", account.getAccessKey());
                data.put("sms_enabled", account.isSmsEnabled());
                data.put("push_enabled", account.isPushEnabled());
            }

            req = new POST<>(SdkManager.getApiHost(), API_SIGNIN, AccountInfo.class);
            req.setData(data);
            req.setAccessKey(account.getAccessKey());
            req.header("X-API-Version", "2");

        } catch (MalformedURLException ex) {
            Logger.e("Failed building request.", ex);
        }
        return req;
    }
}
