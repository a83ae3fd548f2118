/*
 * Request task whose POST sends a multipart body built from the Request; GET, PUT and DELETE are
 * inherited unchanged from AsyncRequest.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest;

import br.com.taldera.monetize.whitelabel.sdk.rest.core.Request;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart.MultipartEntityBuilder;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;

import org.apache.http.client.methods.HttpPost;

public class AsyncMultipartRequest<T> extends AsyncRequest<T> {

	public AsyncMultipartRequest(OnHttpTaskCompleted<T> taskCompleted) {
		super(taskCompleted);
	}

	/**
	 * Replaces the string-body POST. The headers are set first, then MultipartEntityBuilder adds
	 * the request's parts and becomes the entity before the shared executeAndReturn runs it.
	 */
	@Override
	protected <T> Response<T> doPOST(Request<T> request) {
		Response<T> response = null;
		try {
			HttpPost baseRequest = new HttpPost(request.getUrl().toExternalForm());
			baseRequest.setHeaders(headers(request));
			MultipartEntityBuilder builder = MultipartEntityBuilder.create(baseRequest);
			builder.addMultipartBody(request);
			baseRequest.setEntity(builder.build());
			response = executeAndReturn(baseRequest, request.getReturnType(), request.getMainType(), request.getSubType());
		} catch (Exception e) {
			getLogger().error("Failed on multipart POST request. {}", request, e);
			response = newInternalServerError();
		}
		return response;
	}

}
