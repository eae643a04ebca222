/*
 * Holds shared values for the management module: context keys, session attribute names, response
 * codes, user types, status and media-type flags, content types, video settings and lookup keys
 * for file, video and image locations. All members are static. Most are final, but the signing
 * methods, CTX, APP_REAL_PATH, the iPhone and Android strings, the thumbnail size and the frame
 * timings are plain statics, so any code can reassign them at runtime and every later reader sees
 * the new value.
 */
package com.welravia.onekey.manage.utils;

/**
 * 常量类
 */
public class FFCSConstants {

    /**
     * Keys with dots form prefixed names that group request entries under "req." and login entries
     * under "login.".
     */
    public static final String MDC_USER_NAME_KEY = "loginUserId";
    public static final String MDC_USER_ID_KEY = "login.userId";
    public static final String MDC_REQ_URI_QUERYSTRING_KEY = "req.requestURIWithQueryString";
    public static final String MDC_REQ_URI_KEY = "req.requestURI";
    public static final String MDC_REQ_REMOTE_ADD_KEY = "req.remoteAddr";
    public static final String MDC_REQ_QUERYSTRING_KEY = "req.requestURI";
    public static final String MDC_REQ_UUID = "req.id";

    public static final String SESSION_USER_KEY = "SESSION_USER";
    public static final String SESSION_USER_ID_KEY = "SESSION_USER_ID";
    public static final String SESSION_USER_NAME_KEY = "SESSION_USER_NAME";
    public static final String SUPPER_ADMIN = "admin";

    public final static String EMPTY_ORG = "----";
    public final static String ORG_ROOT_CODE = "100";
    public final static String AREA_PROVINCE_CODE = "100000";

    /**
     * Return codes are strings: success is "1", plain failure "0", and the special failures are
     * negative. Compare them with equals, not ==.
     */
    public static final String RETURN_SUCC = "1";
    public static final String RETURN_FAIL = "0";
    public static final String RETURN_EXCEPTION = "-1";
    public static final String RETURN_SESSION_INVALID = "-2";
    public static final String RETURN_MAX_FILE_SIZE = "-3";
    public static final String JSON_FILTER = "jsonFilter";

    public static final String USER_TYPE_SYS = "1";
    public static final String USER_TYPE_THIRD_PART = "2";
    public static final String USER_TYPE_ENTERPRISE = "3";

    /**
     * Here 0 means active and 1 deleted, so the status works as a "deleted" flag and STATUS_DEL
     * has the same number as YN_Y.
     */
    public final static Integer STATUS_ON = 0;
    public final static Integer STATUS_DEL = 1;

    /**
     * The codes are declared out of numeric order: video is 1, image 2 and file 3.
     */
    public final static Integer MEDIA_TYPE_IMG = 2;
    public final static Integer MEDIA_TYPE_VIDEO = 1;
    public final static Integer MEDIA_TYPE_FILE = 3;

    /**
     * These are boxed Integers, so compare them with equals, because == compares references.
     */
    public static final Integer YN_Y = 1;
    public static final Integer YN_N = 0;


    //是否可用
    public static final Integer IS_ABLED_USE = YN_Y;
    //是否不可用
    public static final Integer IS_ABLED_NOT_USE = YN_N;
    //无成员
    public static final Long EMPTY_MEMBER = 0l;

    public final static String CHARSET_UTF8 = "UTF-8";
    /**
     * Each content type carries its charset, so callers need not append one.
     */
    public final static String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    public final static String CONTENT_TYPE_TXT = "text/plain;charset=utf-8";

    /**
     * 访问控制签名加密方式：hmac
     */
    public static String SIGN_METHOD_HMAC = "hmac";

    /**
     * 访问控制签名加密方式：md5
     */
    public static String SIGN_METHOD_MD5 = "md5";


    /**
     * app上下文
     */
    public static String CTX = "";


    /**
     * 项目在系统中的路径
     */
    public static String APP_REAL_PATH = "";

    public static final String USER_AGENT_IPOD = "iPod";

    public static final String USER_AGENT_IPAD = "iPad";

    public static String USER_AGENT_IPHONE = "iPhone";

    public static String USER_AGENT_ANDROID = "Android";

    //视频服务器IP
    public static final String VIDEO_SERVER_IP = "203.0.113.51";
    //视频服务器port
    public static final int VIDEO_SERVER_PORT = 4212;
    //视频服务器用户名
    public static final String VIDEO_SERVER_USER = "video_user";
    //视频服务器密码
    public static final String VIDEO_SERVER_PASSWORD = "CHANGE_ME";
    //视频服务器文件地址
    public final static String VIDEO_BASE_PATH = "/home/vlc/media/";
    //视频URL
    public final static String VIDEO_BASE_URL = "";

    // 截图的宽
    public static int thumW = 300;
    // 截图的高
    public static int thumH = 280;

    // 时间设置（单位秒）
    public static float VIDEO_2_IMAGE_START_TIME = 3.01f;

    // 指留一帧的距离，精确到毫秒
    public static float VIDEO_2_IMAGE_DELAY_TIME = 0.001f;

    //**********************************************************
    //附件相关常量
    //**********************************************************
    //附件路径
    public final static String KEY_FILE_BASE_PATH = "FILE_BASE_PATH";
    /**
     * KEY_ values are names to look up, not locations; for example, KEY_FILE_BASE_URL holds the
     * text "FILE_BASE_URL".
     */
    public final static String KEY_FILE_BASE_URL = "FILE_BASE_URL";

    //视频路径
    public final static String KEY_VIDEO_BASE_PATH = "VIDEO_BASE_PATH";
    /**
     * This key's text matches the name of the VIDEO_BASE_URL field but not its value, which is
     * empty.
     */
    public final static String KEY_VIDEO_BASE_URL = "VIDEO_BASE_URL";

    //图片路径
    public final static String KEY_IMG_BASE_PATH = "IMG_BASE_PATH";
    public final static String KEY_IMG_BASE_URL = "IMG_BASE_URL";

    //API地址
    public final static String KEY_API_URL = "API_URL";

    /**
     * The pattern uses a 24-hour clock, where HH runs from 00 to 23.
     */
    public final static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Eight hours ahead of UTC.
     */
    public final static String DATE_TIMEZONE = "GMT+8";

    public final static String APP_KEY_DEFAULT = "app";
}
