/*
 * Describes a standalone response made of a message, a numeric code and an RtnMapBean holding a
 * preview time string and a finishHours count. It does not extend BaseBean, so it declares msg and
 * code itself. Both classes are Serializable, and every getter returns its field as stored, so
 * getRtnMap and the String getters may return null.
 */
package com.welravia.onekey.manage.bean;

import java.io.Serializable;

public class UpdateDevicePreviewResultBean implements Serializable {

    private String msg;
    private int code;
    private RtnMapBean rtnMap;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public RtnMapBean getRtnMap() {
        return rtnMap;
    }

    public void setRtnMap(RtnMapBean rtnMap) {
        this.rtnMap = rtnMap;
    }

    public static class RtnMapBean  implements Serializable{

        /**
         * These types match Device's setPreviewTime(String) and setFinishHours(long), so the
         * values can be passed to a Device unchanged.
         */
        private String previewTime;
        private long finishHours;
        public String getPreviewTime() {
            return previewTime;
        }
        public void setPreviewTime(String previewTime) {
            this.previewTime = previewTime;
        }
        public long getFinishHours() {
            return finishHours;
        }

        public void setFinishHours(long finishHours) {
            this.finishHours = finishHours;
        }

    }
}
