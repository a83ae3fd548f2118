/*
 * Runs one HTTP call described by a Request on an Android AsyncTask and reports the outcome to an
 * OnHttpTaskCompleted listener. doInBackground picks doGET, doPOST, doPUT or doDELETE by method.
 * Each of these builds an Apache HttpClient request with the Request's headers and optional UTF-8
 * body, then calls executeAndReturn. executeAndReturn sends the request, logs it, and turns the
 * body into the requested type through getBody. Failures are turned into a synthetic 500 Response
 * rather than thrown. onPostExecute then routes 2xx codes to onSuccess and everything else to
 * onError.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest;

import android.content.Context;
import android.os.AsyncTask;

import br.com.taldera.monetize.whitelabel.sdk.rest.core.Request;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.logging.HttpLogger;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The method-level type parameter T in the helpers shadows the class's T, so each helper's
 * response type follows the Request passed in.
 */
public class AsyncRequest<T> extends AsyncTask<Request<T>, Void, Response<T>> {
	/**
	 * Shared by every instance; it stays null until init is called.
	 */
	private static Context context;
	private static final Logger log = LoggerFactory.getLogger(AsyncRequest.class);
	private static final String INTERNAL_SERVER_ERROR_REASON_PHRASE = "Internal Server Error";

	public static final void init(Context context) {
		AsyncRequest.context = context;
	}

	protected Context getContext() {
		return context;
	}

	protected Logger getLogger() {
		return log;
	}

	private OnHttpTaskCompleted<T> taskCompleted;

	public AsyncRequest(OnHttpTaskCompleted<T> taskCompleted) {
		super();
		this.taskCompleted = taskCompleted;
	}

	/**
	 * Runs on the main thread after the background call. The listed 2xx codes, 207 included, go to
	 * onSuccess. Every other code, including the synthetic 500, goes to onError. A null listener
	 * gets no callback.
	 */
	@Override
	protected void onPostExecute(Response<T> response) {
		super.onPostExecute(response);
		switch (response.getErrorCode()) {
		case HttpStatus.SC_OK:
		case HttpStatus.SC_CREATED:
		case HttpStatus.SC_ACCEPTED:
		case HttpStatus.SC_NON_AUTHORITATIVE_INFORMATION:
		case HttpStatus.SC_NO_CONTENT:
		case HttpStatus.SC_RESET_CONTENT:
		case HttpStatus.SC_PARTIAL_CONTENT:
		case HttpStatus.SC_MULTI_STATUS:
			if (taskCompleted != null) {
				taskCompleted.onSuccess(response);
			}
			break;
		default:
			if (taskCompleted != null) {
				taskCompleted.onError(response);
			}
		}

	}

	@Override
	protected Response<T> doInBackground(Request<T>... reqs) {
		// Only the first request is executed; any others passed in are ignored.
		Request<T> request = reqs[0];
		Response<T> response = null;
		try {
			log.info("Starting request. {}, {}", request.getUrl(), request);
			switch (request.getMethod()) {
			case GET:
				response = doGET(request);
				break;
			case POST:
				response = doPOST(request);
				break;
			case PUT:
				response = doPUT(request);
				break;
			case DELETE:
				response = doDELETE(request);
				break;
			default:
			}
		} catch (Exception e) {
			// Exceptions escaping the method helpers still produce a 500 response rather than
			// crashing the task.
			log.error("Error on request. {}", request, e);
			response = newInternalServerError();
		}
		return response;
	}

	/**
	 * A new DefaultHttpClient is created for each call and shut down after it. Protocol and I/O
	 * errors, a body that fails to read among them, produce a 500 without a body instead of
	 * throwing.
	 */
	protected <T> Response<T> executeAndReturn(HttpRequestBase baseRequest, Class<T> valueType, Class<?> mainType,
			Class<?> subType) {
		Response<T> response = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpLogger.info(baseRequest);
			// The status and reason are set only after the body is read and converted, so a read
			// failure leaves this object unused and falls through to the 500 below.
			response = new Response<T>();
			HttpResponse baseResponse = client.execute(baseRequest);
			StatusLine status = baseResponse.getStatusLine();
			HttpEntity entity = baseResponse.getEntity();
			String rawBody = getRawBody(entity);
			HttpLogger.info(baseResponse, rawBody);
			response.setBody(getBody(rawBody, valueType, mainType, subType));
			response.setErrorCode(status.getStatusCode());
			response.setReason(status.getReasonPhrase());
			return response;
		} catch (ClientProtocolException e) {
			log.error("Error on request. {}", baseRequest, e);
		} catch (IOException e) {
			log.error("Error on request. {}", baseRequest, e);
		} finally {
			// Runs on success as well as on error, so each call's client is shut down.
			client.getConnectionManager().shutdown();
		}
		return newInternalServerError();
	}

	protected <T> Response<T> doGET(Request<T> request) {
		Response<T> response;
		try {
			String url = request.getUrl().toExternalForm();
			HttpGet baseRequest = new HttpGet(url);
			baseRequest.setHeaders(headers(request));
			response = executeAndReturn(baseRequest, request.getReturnType(), request.getMainType(), request.getSubType());
		} catch (Exception e) {
			// GET alone also prints the stack trace, in addition to logging it.
			e.printStackTrace();
			log.error("Failed on GET request. {}", request, e);
			response = newInternalServerError();
		}
		return response;
	}

	protected <T> Response<T> doPOST(Request<T> request) {
		Response<T> response = null;
		try {
			String url = request.getUrl().toExternalForm();
			HttpPost baseRequest = new HttpPost(url);
			baseRequest.setHeaders(headers(request));
			String body = request.getRawData();
			// A null raw body sends the POST without an entity.
			if (body != null) {
				HttpEntity entity = new StringEntity(body, "UTF-8");
				baseRequest.setEntity(entity);
			}
			response = executeAndReturn(baseRequest, request.getReturnType(), request.getMainType(), request.getSubType());
		} catch (Exception e) {
			log.error("Failed on POST request. {}", request, e);
			response = newInternalServerError();
		}
		return response;
	}

	protected <T> Response<T> doPUT(Request<T> request) {
		Response<T> response;
		try {
			String url = request.getUrl().toExternalForm();
			HttpPut baseRequest = new HttpPut(url);
			baseRequest.setHeaders(headers(request));
			String body = request.getRawData();
			if (body != null) {
				HttpEntity entity = new StringEntity(body, "UTF-8");
				baseRequest.setEntity(entity);
			}
			response = executeAndReturn(baseRequest, request.getReturnType(), request.getMainType(), request.getSubType());
		} catch (Exception e) {
			log.error("Failed on PUT request. {}", request, e);
			response = newInternalServerError();
		}
		return response;
	}

	/**
	 * Builds the request by hand so a DELETE can carry a body; the same body handling applies as
	 * for POST and PUT.
	 */
	protected <T> Response<T> doDELETE(Request<T> request) {
		Response<T> response = null;
		try {
			// DELETE that can carry a request body
			HttpEntityEnclosingRequestBase baseRequest = new HttpEntityEnclosingRequestBase() {
				public String getMethod() {
					return "DELETE";
				};
			};
			// A URL that is not a valid URI throws here and becomes a 500.
			baseRequest.setURI(new URI(request.getUrl().toExternalForm()));
			baseRequest.setHeaders(headers(request));
			String body = request.getRawData();
			if (body != null) {
				baseRequest.setEntity(new StringEntity(body, "UTF-8"));
			}
			response = executeAndReturn(baseRequest, request.getReturnType(), request.getMainType(), request.getSubType());
		} catch (Exception e) {
			log.error("Failed on DELETE request. {}", request, e);
			response = newInternalServerError();
		}
		return response;
	}

	/**
	 * The body is left null; only the code 500 and reason phrase are set.
	 */
	protected final <T> Response<T> newInternalServerError() {
		Response<T> response = new Response<T>();
		response.setErrorCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		response.setReason(INTERNAL_SERVER_ERROR_REASON_PHRASE);
		return response;
	}

	protected <T> Header[] headers(Request<T> request) {
		List<Header> headerList = new ArrayList<Header>();
		if (request != null) {
			Map<String, String> headerParams = request.getHeaderParams();
			// Calls isEmpty directly, so getHeaderParams must not return null. A null request
			// yields an empty header array.
			if (!headerParams.isEmpty()) {
				for (Map.Entry<String, String> e : headerParams.entrySet()) {
					headerList.add(new BasicHeader(e.getKey(), e.getValue()));
				}
			}
		}
		return headerList.toArray(new Header[] {});
	}

	protected String getRawBody(HttpEntity entity) throws IOException {
		String body = null;
		if (entity != null) {
			try {
				body = EntityUtils.toString(entity);
			} catch (IOException e) {
				log.error("Unprocessable entity.", e);
				// The error is logged and rethrown, so executeAndReturn converts it into a 500.
				throw e;
			}
		} else {
			log.info("Body was not found.");
		}
		return body;
	}

	/**
	 * A null raw body or Void.class gives a null result. Checks run in order List, Map, String,
	 * then JSON to valueType. Because the check is valueType.isAssignableFrom, Object.class also
	 * matches the List branch. For example, valueType List.class with mainType Item.class reads a
	 * List of Item.
	 */
	protected <T> T getBody(String rawBody, Class<T> valueType, Class<?> mainType, Class<?> subType) {
		Object o = null;
		if (rawBody == null) {
			log.info("Body was not found for type[{}].", valueType);
		} else {
			if (valueType.equals(Void.class)) {
				log.info("[{}] type used. No return is necessary.", valueType);
			} else {
				if (valueType.isAssignableFrom(List.class)) {
					o = JsonUtil.readList(rawBody, mainType);
					return cast(o);
				}
				if (valueType.isAssignableFrom(Map.class)) {
					o = JsonUtil.readMap(rawBody, mainType, subType);
					return cast(o);
				}
				if (valueType.isAssignableFrom(String.class)) {
					o = rawBody;
					return cast(o);
				}
				o = JsonUtil.read(rawBody, valueType);
			}
		}
		return (T) o;
	}

	/**
	 * Unchecked cast that lets callers fit raw class tokens and requests into generic types.
	 */
	@SuppressWarnings("unchecked")
	public static final <T> T cast(Object obj) {
		return (T) obj;
	}

	/**
	 * Wraps one request into the array form that AsyncTask.execute takes.
	 */
	public static final <T> Request<T>[] req(Request<?> req) {
		List<Request<T>> bag = new ArrayList<Request<T>>();
		bag.add(cast(req));
		return bag.toArray(new Request[] {});
	}

	/**
	 * Gives List.class typed as Class<List<T>>, so getBody takes the list branch with mainType as
	 * the element type.
	 */
	public static <T> Class<List<T>> listClass() {
		return cast(List.class);
	}

	/**
	 * Gives Map.class typed for getBody's map branch, with mainType and subType used for keys and
	 * values.
	 */
	public static <K, V> Class<Map<K, V>> mapClass() {
		return cast(Map.class);
	}

	/**
	 * Runs pre-execute, the request itself and the callbacks on the calling thread and blocks it,
	 * skipping AsyncTask's background thread.
	 */
	public void executeOnSameThread(Request<T>... reqs) {
		onPreExecute();
		onPostExecute(doInBackground(reqs));
	}
}
