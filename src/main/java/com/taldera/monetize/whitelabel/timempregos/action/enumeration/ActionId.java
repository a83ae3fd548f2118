package com.taldera.monetize.whitelabel.timempregos.action.enumeration;

import br.com.taldera.monetize.whitelabel.sdk.action.interfaces.IActionId;

/**
 * The app's actions, made by TimEmpregosActionFactory.
 */
public enum ActionId implements IActionId {
    ACTION_ACTIVITY_LAUNCHER_FLOW,
    ACTION_ACTIVITY_SPLASH_FLOW
}
