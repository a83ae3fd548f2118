package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.pincode.PinCodeResponse;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.MsisdnUtil;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Http calls java class with all logic about pin code API.
 */
class HttpPinCode extends AsyncRequest<PinCodeResponse> {
  /**
   * Send and validate form a pair: the id returned by send is what validate must post back.
   */
  private static final String API_SEND_PIN_CODE = "/recipients/send_pincode";
  private static final String API_VALIDATE_PIN_CODE = "/recipients/validate_pincode";

  public HttpPinCode(OnHttpTaskCompleted<PinCodeResponse> taskCompleted) {
    super(taskCompleted);
  }

  /**
   * Pairs the entered pin code with the id returned by an earlier send. Returns null with no
   * stored account or when the URL cannot be built.
   */
  public POST<PinCodeResponse> reqValidate(String id, String pinCode) {
    POST<PinCodeResponse> requestMethod;
    try {

      AccountInfo accountInfo = new AccountService().load();
      if (accountInfo == null) {
        Logger.v("account is null");
        return null;
      }

      requestMethod = new POST<>(
          SdkManager.getApiHost(),
          API_VALIDATE_PIN_CODE,
          PinCodeResponse.class);

      Map<String, Object> params = new HashMap<String, Object>();
      params.put("id", id);
      params.put("pincode", pinCode);

      requestMethod.setData(params);
      requestMethod.setAccessKey(accountInfo.getAccessKey());
    } catch (MalformedURLException ex) {
      Logger.e("Failed building request.", ex);
      requestMethod = null;
    }

    return requestMethod;
  }

  /**
   * Asks the API to send a pin code to the given number. Returns null with no stored account or
   * when the URL cannot be built.
   */
  public POST<PinCodeResponse> reqSend(String msisdn) {
    POST<PinCodeResponse> requestMethod;
    try {

      AccountInfo accountInfo = new AccountService().load();
      if (accountInfo == null) {
        Logger.v("account is null");
        return null;
      }

      requestMethod = new POST<>(
          SdkManager.getApiHost(),
          API_SEND_PIN_CODE,
          PinCodeResponse.class);

      Map<String, Object> params = new HashMap<String, Object>();

      // The number goes out in MsisdnUtil's LARGE format rather than as typed.
      params.put("msisdn", MsisdnUtil.format(msisdn, MsisdnUtil.FormatType.LARGE));

      requestMethod.setData(params);
      requestMethod.setAccessKey(accountInfo.getAccessKey());
    } catch (MalformedURLException ex) {
      Logger.e("Failed building request.", ex);
      requestMethod = null;
    }

    return requestMethod;
  }

}
