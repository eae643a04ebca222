/*
 * Carries a signed request whose parameters identify a member key, a device id and a device
 * sequence value.
 */
package com.welravia.onekey.manage.bean.post;

public class UnbindDevicePostBean {

    private UnbindDeviceParmdata parmdata;

    private String sign;


    public UnbindDeviceParmdata getParmdata() {
        return parmdata;
    }

    public void setParmdata(UnbindDeviceParmdata parmdata) {
        this.parmdata = parmdata;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class UnbindDeviceParmdata {
        private String memberkey;
        private String deviceid;
        private String deviceseq;

        /**
         * getDeviceseq returns the raw field, so unlike the other two getters it can return null,
         * and code that concatenates or compares it must allow for that.
         */
        public String getDeviceseq() {
            return deviceseq;
        }

        public void setDeviceseq(String deviceseq) {
            this.deviceseq = deviceseq;
        }

        public String getMemberkey() {
            return memberkey == null ? "" : memberkey;
        }

        public void setMemberkey(String memberkey) {
            this.memberkey = memberkey;
        }

        public String getDeviceid() {
            return deviceid == null ? "" : deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }
    }
}
