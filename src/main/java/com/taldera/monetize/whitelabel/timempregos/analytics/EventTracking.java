/*
 * Holds one analytics hit of type "event". The static factory fixes the type string to "event" and
 * passes the shared fields to the Analytics base. This class adds four more string fields with
 * plain accessors.
 */
package com.taldera.monetize.whitelabel.timempregos.analytics;

import java.util.List;

public class EventTracking extends Analytics {

    private String ec;
    private String ea;
    private String el;
    private String p;

    /**
     * The parameter order here differs from the constructor's. Here ec, ea and el come before uip
     * and ua, with p after them. The constructor takes uip and ua first and all four extra fields
     * last, so the arguments are reordered on the call below.
     */
    public static EventTracking trackEvent(String cid, String an, String av, String ec, String ea, String el,
                                           String uip, String ua, String p,
                                           List<String> xid, List<String> xvar) {
        return new EventTracking(cid, "event", an, av, uip, ua, xid, xvar, ec, ea, el, p);
    }

    public EventTracking(String cid, String t, String an, String av, String uip, String ua, List<String> xid,
                         List<String> xvar, String ec, String ea, String el, String p) {
        super(cid, t, an, av, uip, ua, xid, xvar);
        this.ec = ec;
        this.ea = ea;
        this.el = el;
        this.p = p;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getEa() {
        return ea;
    }

    public void setEa(String ea) {
        this.ea = ea;
    }

    public String getEl() {
        return el;
    }

    public void setEl(String el) {
        this.el = el;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
