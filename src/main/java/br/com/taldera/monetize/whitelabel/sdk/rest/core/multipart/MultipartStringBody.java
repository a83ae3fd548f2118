package br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart;

/**
 * Plain text form field. It is sent with a text/plain content type.
 */
public class MultipartStringBody extends MultipartBody<String> {
	
	public MultipartStringBody(String value) {
		super(value);
	}
}
