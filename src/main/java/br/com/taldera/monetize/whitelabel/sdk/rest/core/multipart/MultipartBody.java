/*
 * Holds one multipart part's value, whose type each subclass fixes.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart;

public class MultipartBody<T> {
	private T value;
	
	protected MultipartBody(T value) {
		this.value = value;
	}
	
	public T getValue() {
		return value;
	}
}
