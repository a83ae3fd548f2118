/*
 * Writes one log entry for each outgoing request and each incoming response, through SLF4J at info
 * level. Each entry is built in a StringBuilder as a titled block between separator lines, holding
 * the request line or status code, the headers and the body when there is one. Both methods catch
 * every exception, so a logging failure is reported at error level and never reaches the caller.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.logging;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This log is responsable to trace the http messages that occurs between the
 * framework and the server.
 * 
 */
public class HttpLogger {
    private final static Logger log = LoggerFactory.getLogger(HttpLogger.class);

    private final static String LOG_LINE_BREAK = "\n";
    private final static String LOG_LINE_SEPARATOR = "---------------------------";

    private final static String LOG_INBOUND = "Inbound Message";
    private final static String LOG_OUTBOUND = "Outbound Message";
    private final static String LOG_REQUEST_LINE = "Request-Line: ";
    private final static String LOG_HEADERS = "Headers: ";
    private final static String LOG_ENCODING = "Enconding: ";
    private final static String LOG_PAYLOAD = "Payload: ";
    private final static String LOG_RESPONSE_CODE = "Response-Code: ";
    private final static String LOG_CONTENT_TYPE = "Content-Type: ";

    /**
     * Logs an outgoing request: its request line, all its headers, and for requests that carry an
     * entity, the content encoding and the payload.
     */
    public final static void info(HttpRequestBase baseRequest) {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append(LOG_OUTBOUND);
            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_LINE_SEPARATOR);
            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_REQUEST_LINE);
            sb.append(baseRequest.getRequestLine());
            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_HEADERS);
            sb.append(Arrays.asList(baseRequest.getAllHeaders()));

            HttpEntity entity = null;
            // Only entity-enclosing requests such as POST or PUT can have a body. Any other
            // request is logged without a payload line.
            if (baseRequest instanceof HttpEntityEnclosingRequestBase) {
                entity = ((HttpEntityEnclosingRequestBase) baseRequest)
                        .getEntity();
            }

            if (entity != null) {
                // This inner catch means a body that cannot be read still lets the request line
                // and headers be logged.
                try {
                    Header encoding = entity.getContentEncoding();
                    if (encoding != null) {
                        sb.append(LOG_LINE_BREAK);
                        sb.append(LOG_ENCODING);
                        sb.append(encoding.getValue());
                    }

                    sb.append(LOG_LINE_BREAK);
                    sb.append(LOG_PAYLOAD);
                    // EntityUtils.toString reads the whole entity content into a string, so the
                    // payload is logged in full however large it is.
                    sb.append(EntityUtils.toString(entity));
                } catch (Exception e) {
                    log.error("Failed parsing request body. {}", e);
                }
            }

            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_LINE_SEPARATOR);
            sb.append(LOG_LINE_BREAK);

            // String.valueOf on the builder gives the same text as toString, and the whole block
            // goes out as one log call.
            log.info(String.valueOf(sb));
        } catch (Exception e) {
            log.error("Failed logging request. {}", e);
        }
    }

    /**
     * Logs an incoming response. The body is passed in as an already read string instead of being
     * taken from the response entity, and it is left out when null.
     */
    public final static void info(HttpResponse baseResponse, String body) {
        try {
            StringBuilder sb = new StringBuilder();

            sb.append(LOG_INBOUND);
            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_LINE_SEPARATOR);
            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_RESPONSE_CODE);
            // The status code is read without a null check. If the status line is missing, the
            // outer catch logs the failure.
            sb.append(baseResponse.getStatusLine().getStatusCode());

            // Only the first Content-Type header is shown on its own line. All headers, including
            // it, are listed again below.
            Header contentType = baseResponse.getFirstHeader("Content-Type");
            if (contentType != null) {
                sb.append(LOG_LINE_BREAK);
                sb.append(LOG_CONTENT_TYPE);
                sb.append(contentType.getValue());
            }

            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_HEADERS);
            sb.append(Arrays.asList(baseResponse.getAllHeaders()));

            if (body != null) {
                sb.append(LOG_LINE_BREAK);
                sb.append(LOG_PAYLOAD);
                sb.append(body);
            }

            sb.append(LOG_LINE_BREAK);
            sb.append(LOG_LINE_SEPARATOR);
            sb.append(LOG_LINE_BREAK);

            log.info(String.valueOf(sb));
        } catch (Exception e) {
            log.error("Failed logging response. {}", e);
        }
    }
}
