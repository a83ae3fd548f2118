package com.taldera.monetize.znotification.account.exception;

/**
 * Thrown when the account named by the settings can be neither found nor created.
 */
public class AccountNotFoundException extends Exception {

	public AccountNotFoundException(String message) {
		super(message);
	}
}
