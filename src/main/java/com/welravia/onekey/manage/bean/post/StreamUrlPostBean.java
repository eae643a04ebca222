/*
 * Builds a signed request for a device stream whose parameters pair a member key and device id
 * with five int settings. Each setting has a preset value that its setter may overwrite. The two
 * string getters never return null. The int getters return whatever was last stored, with no range
 * checks.
 */
package com.welravia.onekey.manage.bean.post;

public class StreamUrlPostBean {

    private StreamPostParmdata parmdata;
    private String sign;

    public StreamPostParmdata getParmdata() {
        return parmdata;
    }

    public void setParmdata(StreamPostParmdata parmdata) {
        this.parmdata = parmdata;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class StreamPostParmdata {
        private String memberkey;
        private String deviceid;
        /**
         * Preset values are networktype 0, rate 10240, resolution 0, freetime 60 and accesstype 1,
         * so a fresh StreamPostParmdata with only memberkey and deviceid set carries exactly these
         * numbers.
         */
        private int networktype = 0;
        private int rate = 10240;
        private int resolution = 0;
        private int freetime = 60;
        private int accesstype = 1;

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

        public int getNetworktype() {
            return networktype;
        }

        public void setNetworktype(int networktype) {
            this.networktype = networktype;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public int getResolution() {
            return resolution;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }

        public int getFreetime() {
            return freetime;
        }

        public void setFreetime(int freetime) {
            this.freetime = freetime;
        }

        public int getAccesstype() {
            return accesstype;
        }

        public void setAccesstype(int accesstype) {
            this.accesstype = accesstype;
        }
    }
}
