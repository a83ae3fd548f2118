package br.com.taldera.monetize.whitelabel.sdk.rest.listeners;

import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;

/**
 * Hears how an AsyncRequest ended: onSuccess for a 2xx code, onError for any other. It declares
 * nothing else, so the services' inner listeners reach their enclosing service's members
 * unqualified.
 */
public abstract class OnHttpTaskCompleted<T> {

    public OnHttpTaskCompleted() {
        super();
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Response<T> response);
}
