/*
 * Two fixed screen-name strings, with no other state or behavior.
 */
package com.taldera.monetize.whitelabel.timempregos.analytics;

public class Screen {

    public static final String SPLASH = "splash";
    public static final String WEB_VIEW = "web_view";

}
