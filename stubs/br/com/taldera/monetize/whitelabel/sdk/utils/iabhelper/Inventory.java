/*
 * Stand-in for the Play Store's in-app billing service (see IabHelper): the purchases the user
 * owns, by sku. This billing is never paid, so it holds none.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Null when the user owns no purchase of the sku.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
