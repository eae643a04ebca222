/*
 * Wraps a signed query whose parameters hold a member key and a device id string, with getters
 * that map null to an empty string.
 */
package com.welravia.onekey.manage.bean.post;

public class DeviceInfoPostBean {

    private Parmdata parmdata;

    private String sign;

    public Parmdata getParmdata() {
        return parmdata;
    }

    public void setParmdata(Parmdata parmdata) {
        this.parmdata = parmdata;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class Parmdata {
        private String memberkey;
        private String deviceids;
        /**
         * A new instance starts with resulttype 1 and asks for page 1 with 20 entries per page,
         * and this class has no setter that changes them.
         */
        private int resulttype = 1;
        private int pagesize = 20;
        private int pagenum = 1;

        public String getMemberkey() {
            return memberkey == null ? "" : memberkey;
        }

        public void setMemberkey(String memberkey) {
            this.memberkey = memberkey;
        }

        public String getDeviceids() {
            return deviceids == null ? "" : deviceids;
        }

        public void setDeviceids(String deviceids) {
            this.deviceids = deviceids;
        }

    }
}
