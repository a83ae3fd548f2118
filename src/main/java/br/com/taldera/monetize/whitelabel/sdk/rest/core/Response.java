package br.com.taldera.monetize.whitelabel.sdk.rest.core;

/**
 * The outcome of a Request: the HTTP status code, its reason phrase and the parsed body. The body
 * is null when the reply had none, when the type is Void, or when it could not be parsed.
 */
public class Response<T> {

    private T body;

    private int errorCode;

    private String reason;

    public Response() {
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isEmpty() {
        return body == null;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public String toString() {
        return "Response [errorCode=" + errorCode + ", reason=" + reason + ", body=" + body + "]";
    }
}
