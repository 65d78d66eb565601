package com.norridor.huibase.BaseViewManager;

/**
 * Server addresses. All three come from one setting, the system property "mlmm.server", which
 * points at the backend on this machine; each ends with "/" so callers can append paths.
 */
public class BaseHuiApp {

    public static String APP_SERVER_URL = System.getProperty("mlmm.server", "http://localhost:8090/");//接口地址
    public static String APP_SERVER_WEB_URL = APP_SERVER_URL;//H5页面地址
    public static String APP_SERVER_SUO_URL = APP_SERVER_URL;//图片视频地址
}
