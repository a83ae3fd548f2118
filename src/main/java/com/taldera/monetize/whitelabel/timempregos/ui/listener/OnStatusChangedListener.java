/*
 * Callback through which a component reports a new status string.
 */
package com.taldera.monetize.whitelabel.timempregos.ui.listener;

public interface OnStatusChangedListener {
	void setStatus(String status);
}
