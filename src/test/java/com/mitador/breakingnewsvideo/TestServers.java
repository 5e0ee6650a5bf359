/*
 * Starts one TemplateServer and one AdsServer on system-chosen ports (port 0) the first time
 * start() is called. It publishes their URLs as the system properties the app reads. Later calls
 * return at once, and synchronized keeps two threads from starting two pairs.
 */
package com.mitador.breakingnewsvideo;

import stubs.servers.AdsServer;
import stubs.servers.TemplateServer;

/**
 * Starts the two stand-in servers once for all tests, on free loopback ports, and points the
 * app's settings at them.
 */
public final class TestServers {
    public static TemplateServer templates;
    public static AdsServer ads;

    public static synchronized void start() throws java.io.IOException {
        // templates doubles as the started flag; nothing here stops the servers, so they last for
        // the whole JVM.
        if (templates != null) {
            return;
        }
        templates = TemplateServer.start(0);
        ads = AdsServer.start(0);
        System.setProperty("template.server.url", templates.url());
        System.setProperty("ads.services.url", ads.url() + "Ads/Services/app_services.php?app_id=");
        System.setProperty("ads.base.url", ads.url() + "Ads/");
    }
}
