/*
 * Fixes the verb of a Request to PUT and leaves URL building and the reply type to Request.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.methods;

import br.com.taldera.monetize.whitelabel.sdk.rest.core.Method;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Request;

import java.net.MalformedURLException;

/**
 * A PUT request.
 */
public class PUT<T> extends Request<T> {

    /**
     * Throws MalformedURLException whenever Request's constructor does.
     */
    public PUT(String url, String path, Class<T> returnType) throws MalformedURLException {
        super(url, path, Method.PUT, returnType);
    }
}
