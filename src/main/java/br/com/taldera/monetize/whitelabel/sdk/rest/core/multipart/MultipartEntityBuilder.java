/*
 * Builds a multipart/form-data request body in memory and sets the matching headers on the HTTP
 * request. Creating the builder puts the Content-Type with its boundary on the request at once, so
 * the same builder must then write the parts with that boundary. Parts are added one by one,
 * either directly or from a Request's multipart map. build() closes the body and wraps the bytes
 * in an entity. Each part is written to the shared byte stream in call order, so build() must come
 * last.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart;

import br.com.taldera.monetize.whitelabel.sdk.rest.core.Request;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class MultipartEntityBuilder {
	private final String boundary;
	private static final String delimiter = "--";
	private ByteArrayOutputStream baos;
	
	private MultipartEntityBuilder(HttpRequestBase baseRequest) {
		// The boundary is made once per builder and is used both in the Content-Type header and
		// between every part, so the two always match.
		boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
		baos = new ByteArrayOutputStream();
		
		// Headers are set here rather than in build(), so the request already carries the boundary
		// before any part is written.
		addHeaders(baseRequest);
	};
	
	public static MultipartEntityBuilder create(HttpRequestBase baseRequest) {
		return new MultipartEntityBuilder(baseRequest);
	}

	private MultipartEntityBuilder addHeaders(HttpRequestBase baseRequest) {
		baseRequest.setHeader("Connection", "Keep-Alive");
        baseRequest.setHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary);
		
		return this;
	}
	
	public <T> MultipartEntityBuilder addMultipartBody(Request<T> request) throws IOException {
		// A null map adds no parts, and build() then yields only the closing delimiter.
		Map<String, MultipartBody> multipartData = request.getMultipartData();
		
		if (multipartData != null) {
			// Parts are written in the map's iteration order, which depends on the Map
			// implementation the Request returns.
			Iterator<Map.Entry<String, MultipartBody>> iterator = multipartData.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, MultipartBody> entry = iterator.next();
				MultipartBody multipartBody = entry.getValue();
			
				if (multipartBody instanceof MultipartFileBody) {
					addFilePart(
						entry.getKey(),
						((MultipartFileBody) multipartBody).getFilename(),
						((MultipartFileBody) multipartBody).getValue()
					);
				} else if (multipartBody instanceof MultipartStringBody) {
					addFormPart(
						entry.getKey(),
						((MultipartStringBody) multipartBody).getValue()
					);
				} else {
					// Any other subclass, or a null entry value, is logged and skipped, so the
					// rest of the body is still written.
					Logger.e("Invalid multipart body: " + multipartBody);
				}
			}
		}
		
		return this;
	}

	public MultipartEntityBuilder addFormPart(String paramName, String value) throws IOException {
		// Each part opens with "--" plus the boundary, then its headers, a blank line and the
		// value. For name "id" and value "7" the lines are the delimiter, "Content-Type:
		// text/plain", "Content-Disposition: form-data; name="id"", an empty line, then "7".
		baos.write(getBytes(delimiter + boundary + "\r\n"));
		baos.write(getBytes("Content-Type: text/plain\r\n"));
		baos.write(getBytes("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n"));
		baos.write(getBytes("\r\n" + value + "\r\n"));
		
		return this;
	}
	
	public MultipartEntityBuilder addFilePart(String paramName, String fileName, byte[] data) throws IOException {
		baos.write(getBytes(delimiter + boundary + "\r\n"));
		baos.write(getBytes("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"\r\n"));
		baos.write(getBytes("Content-Type: application/octet-stream\r\n"));
		baos.write(getBytes("Content-Transfer-Encoding: binary\r\n"));
		baos.write(getBytes("\r\n"));
		// The raw bytes go in unchanged, with no text conversion, so any binary content is kept as
		// is.
		baos.write(data);
		baos.write(getBytes("\r\n"));
		
		return this;
	}
	
	public ByteArrayEntity build() throws IOException {
		// The closing delimiter is the boundary with "--" on both sides. Each call appends it
		// again, so build() is meant to be called once.
		baos.write(getBytes(delimiter + boundary + delimiter + "\r\n"));
		
		return new ByteArrayEntity(baos.toByteArray());
	}
	
	private byte[] getBytes(String string) {
		// String.getBytes() with no argument encodes with the platform's default charset.
		return string.getBytes();
	}
}
