/*
 * Single callback that is handed the changed java.util.Observable model of type T.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import java.util.Observable;

public interface GenericObserver<T extends Observable> {
    void update(T observable);
}
