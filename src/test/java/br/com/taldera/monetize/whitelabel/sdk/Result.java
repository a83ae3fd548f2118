package br.com.taldera.monetize.whitelabel.sdk;

import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;

/**
 * A callback that keeps how a service call ended.
 */
public class Result<T> extends HttpServiceCallback<T> {

    public volatile boolean done;
    public T body;
    public Integer error;
    public T invalid;

    @Override
    public void onSuccess(T body) {
        this.body = body;
        done = true;
    }

    @Override
    public void onError(int httpStatus) {
        error = httpStatus;
        done = true;
    }

    @Override
    public void onValidationError(T body) {
        invalid = body;
        done = true;
    }

    /** Waits for the call to end and returns this. */
    public Result<T> await() {
        StandInRule.await(() -> done);
        return this;
    }
}
