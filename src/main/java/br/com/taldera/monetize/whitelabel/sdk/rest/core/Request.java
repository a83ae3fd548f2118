/*
 * Holds everything needed to send one REST call: the base URL, endpoint path, HTTP method, header,
 * query and path-placeholder maps, an optional JSON or multipart body, and the types used to
 * decode the response. Constructors reject an invalid base URL and preset JSON Content-Type and
 * Accept headers. Callers add parameters through header, query, path and setAccessKey, and the
 * values are read back through getUrl, the map getters and getRawData. getUrl joins the base and
 * path, appends the encoded query string, and only then fills in the "<name>" placeholders.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.core;

import br.com.taldera.monetize.whitelabel.sdk.rest.core.multipart.MultipartBody;
import br.com.taldera.monetize.whitelabel.sdk.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The request abstract class. Define the request data behaviours to build.
 * This class has many generic implementations wich helps a better controlling about the url params. 
 */
public abstract class Request<T> {

    private static final String APP_AUTHENTICATION = "AppAuthentication";
    private static final Logger log = LoggerFactory.getLogger(Request.class);

    public enum Param {
        HEADER, PATH, QUERY
    }
    /**
     * The url that will be send a request
     */
    protected String url;

    /**
     * The endpoint
     */
    protected String pathInUrl;

    protected Class<T> returnType;
    /**
     * It can set the main type of a generic class if the <code>returnType</code>
     * has a generic behavior.
     */
    protected Class<?> mainType;

    /**
     * It can set the second type of a generic class, if the <code>returnType</code>
     * has many extent of class generic behavior.
     *
     */
    protected Class<?> subType;

    /**
     * The http verb
     */
    protected Method method;

    /**
     * Header map that starts with the two JSON headers; getHeaderParams returns the live map, so
     * outside changes alter this request.
     */
    protected Map<String, String> phead;

    protected Map<String, MultipartBody> multipartData;

    /**
     * Query values are URL-encoded in UTF-8 when getUrl builds the string; keys are not encoded.
     */
    protected Map<String, String> pquery;

    /**
     * Path values replace "<name>" placeholders in the built URL without any encoding.
     */
    protected Map<String, String> ppath;

    /**
     * Serialized to JSON by getRawData each time that method is called.
     */
    protected Object data;

    protected String accessKey;

    /**
     * The URL is validated before any field is set, so a failure throws before anything is
     * assigned; mainType and subType may be null, as the shorter constructors pass them.
     */
    public Request(final String url, final String path, final Method method,
            final Class<T> returnType, final Class<?> mainType,
            final Class<?> subType) throws MalformedURLException {

        if (!isValidUrl(url)) {
            throw new MalformedURLException(url + " invalid.");
        }

        this.url = url;
        this.pathInUrl = path;
        this.method = method;
        this.phead = new HashMap<String, String>();
        this.pquery = new HashMap<String, String>();
        this.ppath = new HashMap<String, String>();
        this.returnType = returnType;
        this.mainType = mainType;
        this.subType = subType;

        asApplicationJson();

    }

    public Request(final String url, final String path, final Method method,
            final Class<T> returnType, final Class<?> mainType) throws MalformedURLException {
        this(url, path, method, returnType, mainType, null);
    }

    public Request(final String url, final String path, final Method method,
            final Class<T> returnType) throws MalformedURLException {
        this(url, path, method, returnType, null, null);
    }

    /**
     * Configure as JSON all request.
     */
    private void asApplicationJson() {
        phead.put("Content-Type", "application/json");
        phead.put("Accept", "application/json");
    }

    /**
     * Validate the url
     *
     * @param url
     * @return boolean
     */
    private boolean isValidUrl(final String url) {
        // Both new URL and toURI must succeed; a bare host name with no scheme, for example, fails
        // in new URL. Any exception is swallowed and treated as invalid.
        boolean valid = false;
        try {
            URL parsedUrl = new URL(url);
            parsedUrl.toURI();
            valid = true;
        } catch (Exception ex) {
        }
        return valid;
    }

    /**
     * Return url
     *
     * @throws MalformedURLException an UnsupportedEncodingException
     * @return URL
     */
    public URL getUrl() throws MalformedURLException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(this.joinUrl());
        this.setQueryUrl(sb);
        this.setPathUrl(sb);
        String url = String.valueOf(sb);
        log.info("Builded: {}", url);
        return new URL(url);
    }

    private void setPathUrl(StringBuilder sb) {
        if (!ppath.isEmpty()) {
            Set<Entry<String, String>> params = ppath.entrySet();
            for (Entry<String, String> param : params) {
                String value = param.getValue();
                // A null value becomes "". Only the first occurrence of each placeholder is
                // replaced, and the search also covers the query string appended earlier. A
                // placeholder that is not found is only printed.
                value = value == null ? "" : value;
                String placeholder = "<" + param.getKey() + ">";
                int index = sb.indexOf(placeholder);
                if (index > -1) {
                    sb.replace(index, index + placeholder.length(), value);
                } else {
                    System.out.println(placeholder + " pattern not found.");
                }
            }
        }
    }

    private void setQueryUrl(StringBuilder sb) throws UnsupportedEncodingException {
        Set<Entry<String, String>> params = this.getQueryParamsEntrySet();
        if (!params.isEmpty()) {
            sb.append('?');
            // The counter puts '&' between entries but not after the last one; HashMap iteration
            // order means the query parameters come out in no fixed order.
            int i = 0;
            for (Entry<String, String> entry : params) {
                String value = entry.getValue();
                sb.append(entry.getKey()).append('=')
                        .append(
                                URLEncoder.encode(value == null ? "" : value, "UTF-8"));
                if (i < (params.size() - 1)) {
                    sb.append('&');
                }
                i++;
            }
        }
    }

    /**
     * Subclasses can override this to give setQueryUrl a different set of query entries.
     */
    protected Set<Entry<String, String>> getQueryParamsEntrySet() {
        return pquery.entrySet();
    }

    /**
     * Rewrites the url and pathInUrl fields themselves: one trailing slash is stripped from the
     * base and a leading slash is added to the path, so repeated calls give the same result. If
     * either field is null this returns "", and getUrl then throws MalformedURLException from new
     * URL.
     */
    private String joinUrl() {
        String joinedUrl = "";
        if (url != null && pathInUrl != null) {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            if(!pathInUrl.startsWith("/")) {
                pathInUrl = "/" + pathInUrl;
            }

            joinedUrl = url + pathInUrl;
        }
        return joinedUrl;
    }

    /**
     * A pair with a null name or value is dropped silently, and a null Param falls back to query.
     * A repeated name overwrites the earlier value in its map.
     */
    private void putParam(Param param, String name, String value) {
        if (name != null && value != null) {

            if (param == null) {
                pquery.put(name, value);
            } else {
                switch (param) {
                    case HEADER:
                        phead.put(name, value);
                        break;
                    case PATH:
                        ppath.put(name, value);
                        break;
                    case QUERY:
                        pquery.put(name, value);
                        break;
                }
            }
        }
    }

    /**
     * Set header on request.
     *
     * @param name the header name
     * @param value the header value
     */
    public void header(String name, String value) {
        putParam(Param.HEADER, name, value);
    }

    /**
     * Set query on request.
     *
     * @param name the query name
     * @param value the query value
     */
    public void query(String name, String value) {
        putParam(Param.QUERY, name, value);
    }

    /**
     * Set path on request.
     *
     * @param name the path name
     * @param value the path value
     */
    public void path(String name, String value) {
        putParam(Param.PATH, name, value);
    }

    public Method getMethod() {
        return this.method;
    }

    public Map<String, String> getHeaderParams() {
        return phead;
    }

    public Map<String, String> getPathParams() {
        return ppath;
    }

    public Map<String, String> getQueryParams() {
        return pquery;
    }

    public void setData(final Object data) {
        this.data = data;
    }

    public String getRawData() {
        return this.data != null ? JsonUtil.write(this.data) : null;
    }

    /**
     * Removes the JSON Content-Type default while Accept stays; nothing here restores that header
     * later.
     */
    public void setMultipartData(Map<String, MultipartBody> multipartData) {
        this.multipartData = multipartData;
        phead.remove("Content-Type");
    }

    public Map<String, MultipartBody> getMultipartData() {
        return multipartData;
    }

    /**
     * Stores the key and sends it as the AppAuthentication header. putParam skips a null key, so
     * any header from an earlier call stays in place.
     */
    public void setAccessKey(final String accessKey) {
        this.accessKey = accessKey;
        putParam(Param.HEADER, APP_AUTHENTICATION, this.accessKey);
    }

    public Class<T> getReturnType() {
        return returnType;
    }

    public Class<?> getMainType() {
        return mainType;
    }

    public Class<?> getSubType() {
        return subType;
    }
}
