/*
 * Wraps an IabHelper to check for a Play Store subscription and to start buying it. The
 * constructor starts the helper's asynchronous setup, and the setup callback records success in
 * isSetUp before passing the result on. Until that callback reports success, queries and purchases
 * are skipped without notice. Purchase results come back through handleActivityResult, and dispose
 * releases the helper.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper.IabHelper;
import br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper.IabResult;
import br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper.Inventory;
import br.com.taldera.monetize.whitelabel.sdk.utils.iabhelper.Purchase;

public class PlayStoreService {

   /**
    * Set only by the setup callback, so it stays false while setup is pending or after it fails.
    */
   private boolean isSetUp;

   private IabHelper iabHelper;

   public PlayStoreService(Context context, final IabHelper.OnIabSetupFinishedListener listener) {
      iabHelper = new IabHelper(context, SdkManager.getPlayStoreAppPlublicKey());
      iabHelper.enableDebugLogging(false);
      iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
         @Override
         public void onIabSetupFinished(IabResult result) {
            isSetUp = result.isSuccess();
            if (listener != null) {
               listener.onIabSetupFinished(result);
            }
         }
      });
   }

   public boolean isPlayStoreAvailable() {
      return isSetUp;
   }

   /**
    * An Activity that called subscribe should pass its onActivityResult data here, so the helper
    * can finish the purchase flow and call the purchase listener.
    */
   public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
      return iabHelper.handleActivityResult(requestCode, resultCode, data);
   }

   public void dispose() {
      if (iabHelper != null) {
         iabHelper.dispose();
         iabHelper = null;
      }
   }

   /**
    * Does nothing, and never calls the listener, when setup has not succeeded or the listener is
    * null.
    */
   public void queryPlayStoreData(IabHelper.QueryInventoryFinishedListener listener) {
      if (isPlayStoreAvailable()) {
         if (listener != null) {
            iabHelper.queryInventoryAsync(listener);
         }
      }
   }

   /**
    * Gives the same answer as isAutoRenewing, which already returns false for a null inventory.
    */
   public boolean isUserSubscribed(Inventory inventory) {
      return inventory != null && isAutoRenewing(inventory);
   }

   /**
    * True only when the inventory holds a purchase for the configured subscription SKU with
    * auto-renew on. A purchase whose renewal was turned off counts as not subscribed.
    */
   public boolean isAutoRenewing(Inventory inventory) {
      boolean autoRenewing = false;

      if (inventory != null) {
         Purchase purchase = inventory.getPurchase(SdkManager.getPlayStoreSubscriptionSku());
         if (purchase != null && purchase.getAutoRenewing()) {
            autoRenewing = true;
         }
      }

      return autoRenewing;
   }

   public void subscribe(Activity activity, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener) {
      // Skipped when setup failed or billing does not support subscriptions, so in that case the
      // listener is never called.
      if (isPlayStoreAvailable() && iabHelper.subscriptionsSupported()) {
         String payload = "";
         iabHelper.launchPurchaseFlow(activity, SdkManager.getPlayStoreSubscriptionSku(),
                                      "subs", requestCode, listener, payload);
      }
   }
}
