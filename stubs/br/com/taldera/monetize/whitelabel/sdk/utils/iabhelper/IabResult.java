/*
 * Stand-in for the Play Store's in-app billing service (see IabHelper): the result of a billing
 * call, by its response code.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper;

public class IabResult {

    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
