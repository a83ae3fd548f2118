/*
 * Keeps the user's account as JSON in shared preferences and answers questions about its
 * subscription state. The context and preferences helper are static, so init(Context) must run
 * once before any instance is used, and every instance then shares them. Saving also stores the
 * account's access key and tells observers through ObservableManager. Status checks map the stored
 * status string to a CobraStatus and test it against fixed groups of values.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.CobraStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.observable.ObservableManager;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;
import br.com.taldera.monetize.whitelabel.sdk.utils.SharedPreferencesUtil;

public class AccountService {
	
	/**
	 * Stays null until init runs, so any load or save before that throws a NullPointerException.
	 */
	private static SharedPreferencesUtil sharedPreferencesUtil;
	private static Context context;
	
	public final static void init(Context context) {
		AccountService.context = context;
		AccountService.sharedPreferencesUtil = new SharedPreferencesUtil(context);
	}
	
	protected Context getContext() {
		return context;
	}
	
	/**
	 * Returns true only when the account JSON and the access key are both stored. A null account
	 * is still written as JSON and observers are told it is gone, but the result is false.
	 */
	public final boolean save(AccountInfo account) {
		if (sharedPreferencesUtil.setAccountInfo(JsonUtil.write(account))) {
			if (account != null) {
				ObservableManager.getInstance().notifyObservers(account);
				// Observers are notified before the access key is written, so they see the new
				// account even if storing the key fails.
				return sharedPreferencesUtil.setAccessKey(account.getAccessKey());
			} else {
				ObservableManager.getInstance().notifyObservers(null, AccountInfo.class);
			}
		}
		return false;
	}

	public AccountInfo load() {
		AccountInfo object = null;
		
		String body = sharedPreferencesUtil.getAccountInfo();
		if (body != null) {
			object = JsonUtil.read(body, AccountInfo.class);
		}
		
		return object;
	}
	
	/**
	 * Increments the access counter of the given account and stores it without notifying observers.
	 */
	@Deprecated
	public static void registerContentClick(AccountInfo account) {
		account.setTotalAccess(account.getTotalAccess() + 1);
		AccountService.sharedPreferencesUtil.setAccountInfo(JsonUtil.write(account));
	}
	
	/**
	 * Unlike the static form, this goes through save, so observers are notified and the access key
	 * is written again. Nothing happens when no account is stored.
	 */
	public void registerContentClick() {
		final AccountInfo account = load();
		if (account != null) {
			account.setTotalAccess(account.getTotalAccess() + 1);
			save(account);
		}
	}
	
	public boolean isUserSubscribed() {
		return isUserSubscribed(load());
	}
	
	/**
	 * FREE_PERIOD and SUBSCRIBED count as subscribed. A null account, a status that maps to no
	 * CobraStatus, or any other status gives false.
	 */
	public boolean isUserSubscribed(AccountInfo account) {
		if (account == null) return false;

		boolean isUserSubscribed = false;

		CobraStatus type = CobraStatus.getTypeByValue(account.getStatus());
        if (type != null) {
            switch (type) {
                case FREE_PERIOD:
                case SUBSCRIBED: {
                    isUserSubscribed = true;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return isUserSubscribed;
	}

    /**
     * Applies the same rule as the account overload, working from a raw status value instead of a
     * stored account.
     */
    public static boolean isUserSubscribed(String accountStatus) {
        boolean isUserSubscribed = false;

        CobraStatus type = CobraStatus.getTypeByValue(accountStatus);
        if (type != null) {
            switch (type) {
                case FREE_PERIOD:
                case SUBSCRIBED: {
                    isUserSubscribed = true;
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return isUserSubscribed;
    }
	
	/**
	 * True only for the seven UNSUBSCRIBED_* statuses. States such as NO_CREDITS or FREE_PERIOD
	 * are neither subscribed nor unsubscribed here.
	 */
	public boolean isUserUnsubscribed() {
		boolean isUserUnsubscribed = false;
		AccountInfo userInfo = load();

		if (userInfo != null) {
			CobraStatus type = CobraStatus.getTypeByValue(userInfo.getStatus());
            if (type != null) {
                switch (type) {
                    case UNSUBSCRIBED_BY_CARRIER:
                    case UNSUBSCRIBED_BY_CARRIER_LIFECYCLE:
                    case UNSUBSCRIBED_BY_EXPIRED_OPTIN:
                    case UNSUBSCRIBED_BY_LIFECYCLE:
                    case UNSUBSCRIBED_BY_NUMBER_PORTABILITY:
                    case UNSUBSCRIBED_BY_REFUSED_OPTIN:
                    case UNSUBSCRIBED_BY_USER: {
                        isUserUnsubscribed = true;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
		}

		return isUserUnsubscribed;
	}
	
	public boolean isUserWithNoCredits() {
		return isUserWithNoCredits(load());
	}
	
	public boolean isUserWithNoCredits(AccountInfo account) {
		// NO_CREDITS is the receiver of equals, so a status that maps to no CobraStatus yields
		// false instead of throwing.
		return account != null && CobraStatus.NO_CREDITS.equals(CobraStatus.getTypeByValue(account.getStatus()));
	}

    /**
     * Changes only an account that is already stored, and saves it through save so observers are
     * notified. Without a stored account the msisdn is dropped.
     */
    public void setMsisdn(String msisdn) {
        final AccountInfo account = load();
        if (account != null) {
            account.setMsisdn(msisdn);
            save(account);
        }
    }
}
