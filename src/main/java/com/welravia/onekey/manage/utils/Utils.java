/*
 * Static helpers for the network layer: request headers and a signature built from stored values,
 * JSON request bodies built with Gson, error text taken from BaseBean replies or Retrofit
 * HttpExceptions, and a numeric comparison of dotted version strings. The token sent as
 * Authorization is read from AppPreference under "token", the key TokenInterceptor rewrites when
 * the server reports it expired.
 */
package com.welravia.onekey.manage.utils;

import android.text.TextUtils;

import com.welravia.onekey.manage.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class Utils {

    public static String appKey = "YOUR_APP_KEY";

    private static String SECRET = "YOUR_SECRET";

    public static Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        String token = AppPreference.getString("token", "");
        // With no stored token the header is still sent, with an empty value.
        headerMap.put("Authorization", token);
        return headerMap;
    }

    public static String getSign(String appKey) {
        // The hashed text is SECRET, then "&&", then the key, so a given key always gives the same
        // sign.
        String content = SECRET + "&&" + appKey;
        LogManager.e("加密前的字符串"+appKey.trim());
        return MD5(content);
    }

    public final static String MD5(String content) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes() uses the platform default charset.
            byte[] btInput = content.getBytes();
            //获取MD5摘要算法的MD5对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用输入的字节更新摘要
            mdInst.update(btInput);
            //摘要更新之后，通过digest()执行哈希计算，获得密文
            byte[] md = mdInst.digest();
            //把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                //unsigned right shift
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during hashing yields null rather than a hash.
            return null;
        }
    }


    /**
     * 比较版本号的大小,前者大则返回1,后者大返回2,相等则返回0,格式不合法返回-1
     *
     * @param version1 版本号1
     * @param version2 版本号2
     */
    public static Integer versionCompare(String version1, String version2) {
        // 正则匹配
        Pattern p = Pattern.compile("\\d+(\\.\\d+)*");
        // Both strings must be digit groups joined by single dots, such as "1.2.10"; anything else
        // returns -1.
        if (p.matcher(version1).matches() && p.matcher(version2).matches()) {
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            int idx = 0;
            int minLength = Math.min(versionArr1.length, versionArr2.length); //取最小长度值
            int diff = 0;
            //逐段比较数字
            while (idx < minLength
                    && (diff = Integer.valueOf(versionArr1[idx]) - Integer.valueOf(versionArr2[idx]))
                    == 0) {
                ++idx;
            }
            if (diff != 0) {
                return diff > 0 ? 1 : 2;
            }
            //如果已经分出大小，则直接返回，如果未分出大小则再比较位数，有子版本的为大；若子版本号都为0，亦表示相等
            String[] versionArr = new String[0];
            Integer startLen = 0;
            Integer endLen = 0;
            Integer isBig = 0;
            if (versionArr1.length > versionArr2.length) {
                versionArr = versionArr1;
                startLen = versionArr2.length;
                endLen = versionArr1.length;
                isBig = 1;
            }
            if (versionArr2.length > versionArr1.length) {
                versionArr = versionArr2;
                startLen = versionArr1.length;
                endLen = versionArr2.length;
                isBig = 2;
            }
            if (versionArr.length > 0) {
                for (int i = startLen; i < endLen; i++) {
                    if (Integer.valueOf(versionArr[i]) > 0) {
                        return isBig;
                    }
                }
            }
            return 0;
        }
        return -1;
    }

    public static RequestBody uploadJson(Map map) {
        Gson gson = new Gson();
        // A default Gson leaves out map entries whose value is null.
        String route = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
    }

    public static String getFailedMessage(BaseBean bean) {
        if (!TextUtils.isEmpty(bean.getMsg())) {
            return bean.getMsg();
        }
        // Gives "" rather than null when the bean has no message.
        return "";
    }

    /**
     * For an HttpException, prefers msg, then message, from the JSON error body. Otherwise, or on
     * an empty or unreadable body, falls back to tr.getMessage().
     */
    public static String getMessage(Throwable tr) {
        try {
            if (tr instanceof HttpException) {
                HttpException he = (HttpException) tr;
                // The error body can be read only once, and this call consumes it.
                ResponseBody body = he.response().errorBody();
                // Gson returns null for an empty body, which falls through to tr.getMessage().
                BaseBean bean = new Gson().fromJson(body.string(), BaseBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                    return bean.getMsg();
                }
                if (bean != null && !TextUtils.isEmpty(bean.getMessage())) {
                    return bean.getMessage();
                }
            } else {
                return tr.getMessage();
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return tr.getMessage();
    }
}
