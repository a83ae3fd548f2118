package com.taldera.monetize.whitelabel.timempregos.analytics;

import java.util.List;

/**
 * The fields every analytics hit keeps: the client id, the hit type, the app's name and version,
 * the IP address and user agent of the device, and the extra ids and values. Its getters make the
 * hit's JSON.
 */
public class Analytics {

    private String cid;
    private String t;
    private String an;
    private String av;
    private String uip;
    private String ua;
    private List<String> xid;
    private List<String> xvar;

    public Analytics(String cid, String t, String an, String av, String uip, String ua, List<String> xid,
                     List<String> xvar) {
        this.cid = cid;
        this.t = t;
        this.an = an;
        this.av = av;
        this.uip = uip;
        this.ua = ua;
        this.xid = xid;
        this.xvar = xvar;
    }

    public String getCid() {
        return cid;
    }

    public String getT() {
        return t;
    }

    public String getAn() {
        return an;
    }

    public String getAv() {
        return av;
    }

    public String getUip() {
        return uip;
    }

    public String getUa() {
        return ua;
    }

    public List<String> getXid() {
        return xid;
    }

    public List<String> getXvar() {
        return xvar;
    }
}
