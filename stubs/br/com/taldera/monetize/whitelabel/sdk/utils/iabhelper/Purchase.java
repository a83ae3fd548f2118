/*
 * Stand-in for the Play Store's in-app billing service (see IabHelper): a purchase the user owns.
 * This billing is never paid, so none is made.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper;

public class Purchase {

    private final boolean autoRenewing;

    Purchase(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    /**
     * Whether the subscription renews by itself.
     */
    public boolean getAutoRenewing() {
        return autoRenewing;
    }
}
