/*
 * Runs a two-step pin code flow. sendPinCode asks the API to send a code to a number, and success
 * stores the returned id in shared preferences. validatePinCode posts the entered code with that
 * stored id. Its success overwrites the id and sets the account's msisdn from the response. A send
 * must succeed before a validate, since validate reads only the stored id. Each call can take its
 * own callback; the one-argument overloads use the service's callback.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.pincode.PinCodeResponse;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

/**
 * Services class, who calls APIs and save / update database responses.
 */
public class HttpPinCodeService extends HttpService<PinCodeResponse> {

    public HttpPinCodeService(Context context, HttpServiceCallback<PinCodeResponse> callback) {
        super(context, callback);
    }

    public HttpPinCodeService(Context context) {
        super(context);
    }

    public void sendPinCode(String msisdn, HttpServiceCallback<PinCodeResponse> callback) {
        HttpPinCode httpPinCode = new HttpPinCode(new OnPinCodeSent(callback));

        // String.valueOf turns a null msisdn into the text "null" rather than passing null to
        // reqSend.
        POST<PinCodeResponse> requestMethod = httpPinCode.reqSend(String.valueOf(msisdn));
        httpPinCode.execute(AsyncRequest.req(requestMethod));
    }

    public void sendPinCode(String msisdn) {
        sendPinCode(msisdn, getCallback());
    }

    public void validatePinCode(String pinCode) {
        validatePinCode(pinCode, getCallback());
    }

    public void validatePinCode(String pinCode, HttpServiceCallback<PinCodeResponse> callback) {
        HttpPinCode httpPinCode = new HttpPinCode(new OnPinCodeValidated(callback));

        // Reads the id saved by the last successful send; without one, whatever value is stored is
        // sent.
        POST<PinCodeResponse> requestMethod = httpPinCode.reqValidate(getSharedPreferencesUtil().getPinCodeId(), pinCode);
        httpPinCode.execute(AsyncRequest.req(requestMethod));
    }

    /**
     * userful private classes with overridden implementations
     */
    private class OnPinCodeSent extends OnHttpTaskCompleted<PinCodeResponse> {

        /**
         * The listener keeps its own callback, so each request reports to the callback given for
         * it rather than the service's.
         */
        private HttpServiceCallback<PinCodeResponse> callback;

        public OnPinCodeSent(HttpServiceCallback<PinCodeResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Response<PinCodeResponse> response) {

            // An empty response goes straight to the callback's onError without logging, and no id
            // is stored.
            if (response.isEmpty()) {
                callback.onError(response.getErrorCode());
            } else {
                Logger.v("PinCode sent and saved. " + response);
                // The id is stored before the callback runs, so a validatePinCode started inside
                // the callback finds it.
                PinCodeResponse pinCodeResponse = response.getBody();

                // save pinCode id on shared preferences
                getSharedPreferencesUtil().setPinCodeId(pinCodeResponse.getId());

                callback.onSuccess(pinCodeResponse);
            }
        }

        @Override
        public void onError(Response<PinCodeResponse> response) {
            callback.onError(response.getErrorCode());
        }
    }

    private class OnPinCodeValidated extends OnHttpTaskCompleted<PinCodeResponse> {
        private HttpServiceCallback<PinCodeResponse> callback;

        public OnPinCodeValidated(HttpServiceCallback<PinCodeResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Response<PinCodeResponse> response) {

            if (response.isEmpty()) {
                // An empty response is routed through onError, so the account and the stored id
                // stay unchanged.
                this.onError(response);
            } else {
                Logger.v("PinCode validated. SignIn started. " + response);
                PinCodeResponse pinCodeResponse = response.getBody();

                // The stored id is replaced with the one returned by validation.
                getSharedPreferencesUtil().setPinCodeId(pinCodeResponse.getId());

                // The account's msisdn is taken from the server's response, not from the number
                // the user typed.
                new AccountService().setMsisdn(pinCodeResponse.getMsisdn());

                callback.onSuccess(response.getBody());
            }

        }

        @Override
        public void onError(Response<PinCodeResponse> response) {
            callback.onError(response.getErrorCode());
        }
    }
}
