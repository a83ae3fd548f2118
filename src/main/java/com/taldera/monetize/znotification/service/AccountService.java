/*
 * Finds or creates an account from the settings' username and type, and registers sync for it
 * under the settings' content authority. sync() gets the account through retrieve(), which returns
 * an existing match or adds a new one explicitly. It then marks the account syncable, turns on
 * automatic sync including the device-wide switch, adds a periodic sync at the configured interval
 * and requests one at once. stopPeriodicSync() also goes through retrieve(), so calling it when no
 * account exists adds one before cancelling. The settings are fixed at construction.
 */
package com.taldera.monetize.znotification.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.taldera.monetize.znotification.account.exception.AccountNotFoundException;
import com.taldera.monetize.znotification.log.ZNotificationLog;
import com.taldera.monetize.znotification.model.ZNotificationSettings;

public class AccountService {

	private Context context = null;
	private final ZNotificationSettings settings;

	public AccountService(Context context, ZNotificationSettings settings) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}
		if (settings == null) {
			throw new IllegalArgumentException("settings cannot be null");
		}
		this.context = context;
		this.settings = settings;
	}

	private boolean create(Account account) {
		AccountManager accountManager = getAccountManager();
		// Adds the account with no password and no user data; the result is false when the account
		// manager does not add it.
		return accountManager.addAccountExplicitly(account, null, null);
	}

	protected Account retrieve() {
		Account templateAccount = getTemplateAccount();

		AccountManager accountManager = getAccountManager();

		// Existing accounts are matched by name and type through isSameAccount, not by object
		// identity.
		Account[] accounts = accountManager.getAccounts();
		if (accounts != null) {
			for (Account account : accounts) {
				if (isSameAccount(templateAccount, account)) {
					return account;
				}
			}
		}

		// When nothing matches, the template itself becomes the account once added. If adding
		// fails the result is null, which sync() turns into AccountNotFoundException.
		if (!create(templateAccount)) {
			templateAccount = null;
		}

		return templateAccount;
	}

	public void sync() throws AccountNotFoundException {
		ZNotificationLog.v("AccountService.startPeriodicSync");

		Account account = retrieve();

		if (account == null) {
			throw new AccountNotFoundException("Cannot start sync because account is null!");
		}

		configureAccountAndScheduleSync(account);
	}
	
	public void stopPeriodicSync() {
		Account account = retrieve();
		if (account != null) {
			ContentResolver.cancelSync(account, getContentAuthority());
			// Removal passes the same empty extras as addPeriodicSync, because a periodic sync is
			// identified by its account, authority and extras together.
			ContentResolver.removePeriodicSync(account, getContentAuthority(), getSyncExtras());
		}
	}

	private void configureAccountAndScheduleSync(Account account) {
		String authority = getContentAuthority();
		ContentResolver.setIsSyncable(account, getContentAuthority(), 1);
		ContentResolver.setSyncAutomatically(account, getContentAuthority(), true);
		// The device-wide auto-sync switch is turned on too; without it the per-account automatic
		// sync setting does not take effect.
		ContentResolver.setMasterSyncAutomatically(true);
		
		Bundle extras = getSyncExtras();
		// The interval is given in seconds, as ContentResolver.addPeriodicSync expects.
		ContentResolver.addPeriodicSync(account, authority, extras,
				getZNotificationSettings().getPeriodicSyncIntervalInSeconds());
		// fire up sync now
		ContentResolver.requestSync(account, authority, extras);
	}

	private AccountManager getAccountManager() {
		return (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
	}

	protected Bundle getSyncExtras() {
		// Builds a new empty bundle on each call; adding and removing must pass equal extras to
		// refer to the same periodic sync.
		return new Bundle();
	}

	protected Account getTemplateAccount() {
		return new Account(getAccountUsername(), getAccountType());
	}

	protected boolean isSameAccount(Account account1, Account account2) {
		return account1.name.equals(account2.name) && account1.type.equals(account2.type);
	}

	protected ZNotificationSettings getZNotificationSettings() {
		return settings;
	}

	private String getContentAuthority() {
		return getZNotificationSettings().getContentAuthority();
	}

	protected String getAccountUsername() {
		return getZNotificationSettings().getAccountUsername();
	}

	protected String getAccountType() {
		return getZNotificationSettings().getAccountType();
	}

}
