/*
 * Holds the admin panel's main base URL and the one requests use now.
 */
package com.sh.live.football3;

public class Config {
    // The admin panel; its stand-in (stubs/admin-panel) listens here, on this machine.
    public static String ADMIN_PANEL_URL_MAIN = "http://localhost:8080";
    /**
     * Copied only when the class loads; later changes to the main URL do not reach it.
     */
    public static String ADMIN_PANEL_URL = ADMIN_PANEL_URL_MAIN;
}
