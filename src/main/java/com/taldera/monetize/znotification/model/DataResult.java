package com.taldera.monetize.znotification.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of a storage operation: the records it found or wrote, or the message of its
 * failure. The list is never null; a failed operation has an empty one.
 */
public class DataResult<T> {

	private final boolean ok;
	private final List<T> queryResult;
	private final String message;

	private DataResult(boolean ok, List<T> queryResult, String message) {
		this.ok = ok;
		this.queryResult = queryResult;
		this.message = message;
	}

	public static <T> DataResult<T> ok(List<T> queryResult) {
		return new DataResult<T>(true, queryResult, null);
	}

	public static <T> DataResult<T> error(String message) {
		return new DataResult<T>(false, new ArrayList<T>(), message);
	}

	public boolean isNotOk() {
		return !ok;
	}

	public boolean isOkAndNotEmpty() {
		return ok && !queryResult.isEmpty();
	}

	public List<T> getQueryResult() {
		return queryResult;
	}

	public String getMessage() {
		return message;
	}
}
