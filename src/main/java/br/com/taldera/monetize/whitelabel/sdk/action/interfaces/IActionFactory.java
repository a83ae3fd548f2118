/*
 * Builds an Action for a given IActionId and Context, with an overload taking a Bundle of extra
 * arguments.
 */
package br.com.taldera.monetize.whitelabel.sdk.action.interfaces;

import android.content.Context;
import android.os.Bundle;

import br.com.taldera.monetize.whitelabel.sdk.action.Action;

public interface IActionFactory {

    Action get(Context context, IActionId actionId);

    Action get(Context context, IActionId actionId, Bundle bundle);

}
