/*
 * Gathers the client's fixed settings as static constants: connect and reconnect limits, resend
 * and heartbeat timing, server endpoints, preference keys, storage paths and status codes.
 * Primitive and String literal constants are inlined into the classes that read them, so changing
 * one needs those classes recompiled. The two path fields are instead computed when the class is
 * first initialized.
 */
package com.belletor.kulaims.config;

import android.os.Environment;

public class IMSConfig {
    /**
     * 连接超时时间
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;

    /**
     * 重连次数
     */
    public static final int RECONNECT_COUNT = 3;
    /**
     * 重连间隔时间
     */
    public static final int RECONNECT_INTERVAL = 3 * 1000;

    /**
     * 默认连接超时时间
     */
    public static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 默认重连次数
     */
    public static final int DEFAULT_RECONNECT_COUNT = 3;
    /**
     * 默认重连基准时间
     */
    public static final int DEFAULT_RECONNECT_BASE_DELAY_TIME = 3 * 1000;
    /**
     * 默认重连间隔
     */
    public static final int DEFAULT_RECONNECT_INTERVAL = 3 * 1000;
    /**
     * 默认消息重试次数
     */
    public static final int DEFAULT_RESEND_COUNT = 3;
    /**
     * 默认消息重试时间
     */
    public static final int DEFAULT_RESEND_INTERVAL = 8 * 1000;

    /**
     * 心跳默认时间
     */
    public static final int DEFAULT_HEARTBEAT_INTERVAL_FOREGROUND = 3 * 1000; // 心跳
    /**
     * The background interval is ten times the foreground one: 30 * 1000 against 3 * 1000.
     */
    public static final int DEFAULT_HEARTBEAT_INTERVAL_BACKGROUND = 30 * 1000; // 心跳

    /**
     * 服务器消息发送失败错误码
     */
    public static final int DEFAULT_REPORT_SERVER_SEND_MSG_FAILURE = 0;
    /**
     * 服务器消息发送成功错误码
     */
    public static final int DEFAULT_REPORT_SERVER_SEND_MSG_SUCCESSFUL = 1;

    public static final String DOMAIN_URL_DEV = "http://192.168.0.200:1047/";
    public static final String DOMAIN_URL_RELEASE = "https://api.service.example/app/";
    public static final String DOMAIN_URL_TEST = "http://192.168.0.210:1047/";

    public static final String NET_BASE_URL = "http://192.168.0.91:7770/im/";//搭建属于自己的路由

    /**
     * Each connect template holds five %s slots, filled in order nickname, avatar, client, user,
     * ticket, so a String.format call must pass those five values in that order.
     */
    public static final String IM_CONNECT_URL_DEV = "ws://192.168.0.200:1047/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s";
    public static final String IM_CONNECT_URL_RELEASE = "wss://203.0.113.10:7002/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s";
    public static final String IM_CONNECT_URL_TEST = "ws://192.168.0.210:1047/ws?nickname=%s&avatar=%s&client=%s&user=%s&connect=1&ticket=%s";

    public static final String NET_RESULT_OK = "100200";
    public static final int LOAD_SIZE = 20;
    /**
     * 文件大小限制(10MB)
     */
    public static final int FILE_LIMIT_SIZE =  10 * 1024 * 1024;

    /**
     * sp
     */
    public static final String SP_FILE_NAME = "sp_file_name_ims";
    /**
     * Each key string is distinct; two entries sharing one key in a preferences file would
     * overwrite each other.
     */
    public static final String SP_SYSTEM_ID = "systemId";
    public static final String SP_USER_ID = "userId";
    public static final String SP_NICKNAME = "nickname";
    public static final String SP_AVATAR = "avatar";
    public static final String SP_CLIENT_ID = "clientId";
    public static final String SP_CLIENT_TYPE = "clientType";
    public static final String SP_TICKET = "ticket";
    public static final String SP_TOKEN = "toke";

    /**
     * Built from Environment.getExternalStorageDirectory() once, at class initialization; both
     * paths end in a slash, so a file name can be appended directly.
     */
    public static final String downloadFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PChat/Download/Files/";
    public static final String sourceFileCacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PChat/cache/";

    /**
     * 网络连接状态
     */
    public static final int CONNECT_STATE_FAILURE = -1;
    public static final int CONNECT_STATE_CONNECTING = 0;
    public static final int CONNECT_STATE_SUCCESSFUL = 1;

    /*消息是否自动重发*/
    public static final boolean AUTO_RESEND = true;
    /**
     * RESEND_COUNT and RESEND_INTERVAL (1 and 10000) are independent of DEFAULT_RESEND_COUNT and
     * DEFAULT_RESEND_INTERVAL (3 and 8000).
     */
    public static final int RESEND_COUNT = 1;
    public static final int RESEND_INTERVAL = 10 * 1000;

    /*前后台心跳间隔时间*/
    public static final int FOREGROUND_HEARTBEAT_INTERVAL = 8 * 1000; // 心跳
    public static final int BACKGROUND_HEARTBEAT_INTERVAL = 30 * 1000; // 心跳

    /*前后台状态Key*/
    public static final String KEY_APP_STATUS = "key_app_status";
    /**
     * Foreground is 0 and background -1; any other int matches neither constant.
     */
    public static final int APP_STATUS_FOREGROUND = 0;
    public static final int APP_STATUS_BACKGROUND = -1;
}
