package br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart;

/**
 * File part. The bytes are the value, and the file name is sent in the Content-Disposition header.
 */
public class MultipartFileBody extends MultipartBody<byte[]> {
	private String filename;
	
	public MultipartFileBody(byte[] value, String fileName) {
		super(value);
		this.filename = fileName;
	}

	public String getFilename() {
		return filename;
	}
}
