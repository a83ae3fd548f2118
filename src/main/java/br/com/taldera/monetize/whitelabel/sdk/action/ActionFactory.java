/*
 * Static entry point that delegates action creation to the IActionFactory registered with
 * setIActionFactory. Registration must happen before any lookup, since both get overloads throw a
 * RuntimeException while no implementation is set.
 */
package br.com.taldera.monetize.whitelabel.sdk.action;

import android.content.Context;
import android.os.Bundle;

import br.com.taldera.monetize.whitelabel.sdk.action.interfaces.IActionFactory;
import br.com.taldera.monetize.whitelabel.sdk.action.interfaces.IActionId;

public abstract class ActionFactory {

	private static IActionFactory actionFactoryImpl;

	private ActionFactory() {
	}

	public static void setIActionFactory(IActionFactory iActionFactory) {
		actionFactoryImpl = iActionFactory;
	}

	public static Action get(Context context, IActionId actionId) {
		if (actionFactoryImpl == null) {
			throw new RuntimeException("actionFactoryImpl == null");
		}
		// The two-argument form passes null extras to the implementation.
		return actionFactoryImpl.get(context, actionId, null);
	}

	public static Action get(Context context, IActionId actionId, Bundle extras) {
		if (actionFactoryImpl == null) {
			throw new RuntimeException("actionFactoryImpl == null");
		}
		return actionFactoryImpl.get(context, actionId, extras);
	}
}
