/*
 * Turns a checkout callback URL into an object whose fields hold the URL's query parameters. parse
 * decodes each name=value pair as UTF-8 and uses reflection to write the value into the declared
 * field whose name matches the parameter name exactly. Names with no matching field are logged and
 * skipped. The result is null for an empty URL or one that cannot be parsed, and toString lists
 * only the fields that were set.
 */
package br.com.taldera.monetize.whitelabel.sdk.models;

import android.text.TextUtils;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class CheckoutCallback {

    /**
     * Field names double as the accepted query parameter names, case included, so renaming a field
     * changes which parameter fills it. For example, the value must arrive as trackingId, not
     * trackingid.
     */
    private String sessionid;
    private String msisdn;
    private String billingcode;
    private String error;
    private String protocol;
    private String trackingId;
    private String subscriptionid;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(final String sessionid) {
        this.sessionid = sessionid;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(final String msisdn) {
        this.msisdn = msisdn;
    }

    public String getBillingcode() {
        return billingcode;
    }

    public void setBillingcode(final String billingcode) {
        this.billingcode = billingcode;
    }

    public String getError() {
        return error;
    }

    public void setError(final String error) {
        this.error = error;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public String getSubscriptionid() {
        return subscriptionid;
    }

    public void setSubscriptionid(String subscriptionid) {
        this.subscriptionid = subscriptionid;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(64);
        builder.append("Callback [");
        if (sessionid != null) {
            builder.append("sessionid=");
            builder.append(sessionid);
            builder.append(", ");
        }
        if (msisdn != null) {
            builder.append("msisdn=");
            builder.append(msisdn);
            builder.append(", ");
        }
        if (billingcode != null) {
            builder.append("billingcode=");
            builder.append(billingcode);
            builder.append(", ");
        }
        if (error != null) {
            builder.append("error=");
            builder.append(error);
            builder.append(", ");
        }
        if (protocol != null) {
            builder.append("protocol=");
            builder.append(protocol);
            builder.append(", ");
        }
        if (trackingId != null) {
            builder.append("trackingId=");
            builder.append(trackingId);
            builder.append(", ");
        }
        if (subscriptionid != null) {
            builder.append("subscriptionid=");
            builder.append(subscriptionid);
        }
        builder.append(']');
        return builder.toString();
    }

    public static final CheckoutCallback parse(final String url) {
        CheckoutCallback result;

        // Both null and the empty string give null without touching the URI parser.
        if(TextUtils.isEmpty(url)) {
            Logger.v("Url not found.");
            result = null;
        } else {
            try {
                result = new CheckoutCallback();
                Class<CheckoutCallback> clazz = CheckoutCallback.class;
                // new URI throws on malformed text, which lands in the outer catch and gives null.
                // A URL with no query gives an object with every field null.
                List<NameValuePair> p = URLEncodedUtils.parse(new URI(url), "UTF-8");
                Iterator<NameValuePair> itr = p.iterator();
                while (itr.hasNext()) {
                    NameValuePair param = itr.next();
                    // Each parameter has its own try, so one unknown or unsettable name is logged
                    // and the rest still apply. For example, ?sessionid=abc&msisdn=5511&x=1 sets
                    // sessionid and msisdn and logs x. Pairs are applied in order, so a repeated
                    // name keeps its last value.
                    try {
                        Field f = clazz.getDeclaredField(param.getName());
                        // The fields are private, so access is opened for the write and closed
                        // again afterwards.
                        f.setAccessible(true);
                        f.set(result, param.getValue());
                        f.setAccessible(false);
                    } catch (Exception e) {
                        Logger.v("Can't parse param p " + param.getName(), e);
                    }
                }
            } catch(Exception e) {
                Logger.e("An error occurred.", e);
                result = null;
            }
        }

        return result;
    }
}
