/*
 * Builds the two service base URLs from the "host:port" text stored under "ipAddress" in SPUtils'
 * default store, and falls back to DEFAULT_IP_ADDRESS when nothing is saved.
 */
package com.welravia.onekey.manage.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * Service addresses, built from the "host:port" the user saves in SetHostActivity under
 * "ipAddress". Read on every call, so a changed address applies to the next request.
 */
public class Constants {

    private static final String DEFAULT_IP_ADDRESS = "server.example";

    private static String getIpAddress() {
        return SPUtils.getInstance().getString("ipAddress", DEFAULT_IP_ADDRESS);
    }

    /**
     * 主服务
     */
    public static String getHost() {
        return "http://" + getIpAddress() + "/api/";
    }

    /**
     * 账号服务
     */
    public static String getACHost() {
        return "http://" + getIpAddress() + "/account/";
    }
}
