/*
 * Supplies a list of observers for ObservableManager to register or unregister as a group.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import java.util.List;

public interface ModelObserver {
    List<GenericObserver> getObservers();
}
