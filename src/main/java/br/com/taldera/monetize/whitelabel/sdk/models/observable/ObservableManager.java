/*
 * Keeps one shared registry that maps model classes to observer lists, and passes model changes on
 * to those observers. registerModelObserver files each observer from a ModelObserver under the
 * model class of the first observer interface it matches. unregisterModelObserver removes it from
 * that same class. notifyObservers looks up the list for a class and calls update on each observer
 * in the order they were added. An observer only hears notifications sent after it was registered.
 */
package br.com.taldera.monetize.whitelabel.sdk.models.observable;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.Coupon;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * Handler to {@link ModelObserver}
 */
public class ObservableManager {

    /**
     * Created lazily by getInstance with an unsynchronized null check.
     */
    private static ObservableManager instance;
    /**
     * A class's list is created on its first add and stays in the map, possibly empty, after
     * removals.
     */
    private HashMap<Class, List<GenericObserver>> observers = new HashMap<Class, List<GenericObserver>>();

    private ObservableManager() {
    }

    public final static ObservableManager getInstance() {
        if (instance == null) {
            instance = new ObservableManager();
        }
        return instance;
    }

    /**
     * The interfaces are tested in a fixed order and only the first match counts. For example, an
     * observer that implements both ContentObserver and CouponObserver is filed only under
     * Content.class. Observers matching none are skipped. Registering the same observer twice
     * lists it twice, so it then gets two updates per notification.
     */
    public void registerModelObserver(ModelObserver modelObserver) {
        if (modelObserver == null) {
            return;
        }
        List<GenericObserver> observers = modelObserver.getObservers();
        if (observers != null) {
            for (GenericObserver observer : observers) {
                if (observer instanceof ContentObserver) {
                    add(observer, Content.class);
                } else if (observer instanceof CollectionObserver) {
                    add(observer, Collection.class);
                } else if (observer instanceof AccountInfoObserver) {
                    add(observer, AccountInfo.class);
                } else if (observer instanceof CouponObserver) {
                    add(observer, Coupon.class);
                } else if (observer instanceof LottoInfoObserver) {
                    add(observer, LottoInfo.class);
                }
            }
        }
    }

    /**
     * Expects a non-null modelObserver. It uses the registration order of interfaces so that each
     * observer leaves the list it was filed in. List.remove drops only one occurrence.
     */
    public void unregisterModelObserver(ModelObserver modelObserver) {
        List<GenericObserver> observers = modelObserver.getObservers();
        if (observers == null) {
            return;
        }
        for (GenericObserver observer : observers) {
            if (observer instanceof ContentObserver) {
                remove(observer, Content.class);
            } else if (observer instanceof CollectionObserver) {
                remove(observer, Collection.class);
            } else if (observer instanceof AccountInfoObserver) {
                remove(observer, AccountInfo.class);
            } else if (observer instanceof CouponObserver) {
                remove(observer, Coupon.class);
            } else if (observer instanceof LottoInfoObserver) {
                remove(observer, LottoInfo.class);
            }
        }
    }

    private void add(GenericObserver observer, Class observableClass) {
        if (!observers.containsKey(observableClass)) {
            observers.put(observableClass, new ArrayList<GenericObserver>());
        }
        observers.get(observableClass).add(observer);
    }

    private void remove(GenericObserver observer, Class observableClass) {
        List<GenericObserver> genericObservers = observers.get(observableClass);
        if (genericObservers != null) {
            genericObservers.remove(observer);
        }
    }

    /**
     * Looks up by runtime class, so a subclass instance reaches only observers keyed by that
     * subclass; use the two-argument form to target a parent class.
     */
    public void notifyObservers(Observable observable) {
        notifyObservers(observable, observable.getClass());
    }

    public void notifyObservers(Observable observable, Class observableClass) {
        List<GenericObserver> dataObservers = observers.get(observableClass);
        if (dataObservers != null) {
            // The list is iterated directly, so update must not add or remove observers of this
            // class, or the ArrayList iterator throws ConcurrentModificationException.
            for (GenericObserver observer : dataObservers) {
                observer.update(observable);
            }
        }
    }
}
