/*
 * Callback base whose methods all do nothing by default, so subclasses override only the outcomes
 * they need.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

public abstract class HttpServiceCallback<T> {
    public void onSuccess(T body) {
    }

    public void onError(int httpStatus) {
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onValidationError(T body) {
    }
}
