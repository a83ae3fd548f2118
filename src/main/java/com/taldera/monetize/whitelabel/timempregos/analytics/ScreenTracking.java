/*
 * Holds one analytics hit of type "screenview" and is built the same way as the event hit. The
 * factory fixes the type string and hands the shared fields to the Analytics base, and this class
 * adds three string fields with plain accessors.
 */
package com.taldera.monetize.whitelabel.timempregos.analytics;

import java.util.List;

public class ScreenTracking extends Analytics {

    private String aid;
    private String aiid;
    private String cd;

    /**
     * The parameter order differs from the constructor's. Here aid, aiid and cd come before uip
     * and ua, while the constructor takes them last, after xid and xvar.
     */
    public static ScreenTracking trackScreen(String cid, String an, String av, String aid, String aiid, String cd,
                                             String uip, String ua, List<String> xid, List<String> xvar) {
        return new ScreenTracking(cid, "screenview", an, av, uip, ua, xid, xvar, aid, aiid, cd);
    }

    public ScreenTracking(String cid, String t, String an, String av, String uip, String ua, List<String> xid,
                          List<String> xvar, String aid, String aiid, String cd) {
        super(cid, t, an, av, uip, ua, xid, xvar);
        this.aid = aid;
        this.aiid = aiid;
        this.cd = cd;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAiid() {
        return aiid;
    }

    public void setAiid(String aiid) {
        this.aiid = aiid;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }
}
