/*
 * Picks the behavior for a notification from its type value. OPEN_APP and OPEN_LINK get dedicated
 * behaviors. An unknown or unhandled type gets an anonymous base behavior whose click adds
 * nothing.
 */
package com.taldera.monetize.whitelabel.timempregos.notification;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import com.taldera.monetize.znotification.interfaces.IZNotificationBehavior;
import com.taldera.monetize.znotification.interfaces.IZNotificationBehaviorFactory;
import com.taldera.monetize.znotification.model.ZNotification;
import com.taldera.monetize.znotification.model.enumerate.ZNotificationType;

public class ZNotificationBehaviorFactory implements IZNotificationBehaviorFactory {

    public ZNotificationBehaviorFactory() {

    }

    @Override
    public IZNotificationBehavior get(Context context, ZNotification iZNotification) {

        IZNotificationBehavior behavior;
        Logger.v("Getting IZNotification behavior: " + iZNotification);

        // A type value with no matching constant yields null; it is logged and given the default
        // behavior, the same as unhandled constants.
        ZNotificationType type = ZNotificationType.getTypeByValue(iZNotification.getType());

        if (type == null) {
            Logger.v("get(Context, ZNotification) - type: " + iZNotification.getType());
            behavior = getDefaultMarketplaceZNotification(context);
        } else {
            switch (type) {
                case OPEN_APP:
                    behavior = new ZNotificationBehaviorOpenApp(context);
                    break;

                case OPEN_LINK:
                    behavior = new ZNotificationBehaviorOpenLink(context);
                    break;

                default:
                    behavior = getDefaultMarketplaceZNotification(context);
                    break;
            }
        }

        return behavior;
    }

    private IZNotificationBehavior getDefaultMarketplaceZNotification(Context context) {
        // A new instance on each call. It still logs, tracks and records every lifecycle event
        // through the base class; only the click adds nothing.
        return new ZNotificationBehavior(context) {
            @Override
            protected void onClicked(ZNotification iZNotification) {
                //Não implementar nada, somente a exibição da Notificação
                //Android automaticamente abre o App, quando usuário clica no iZNotification
            }
        };
    }
}
