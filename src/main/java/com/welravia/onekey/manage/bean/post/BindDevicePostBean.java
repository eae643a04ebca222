/*
 * Holds a request body made of a parameter object and a signature string. The nested parameter
 * class carries a member key, device and resource sequence values and an access type. Every string
 * getter turns null into an empty string, so callers never read null from them. getParmdata can
 * still return null until setParmdata is called.
 */
package com.welravia.onekey.manage.bean.post;

public class BindDevicePostBean {

    private BindDeviceParmdata parmdata;

    private String sign;


    public BindDeviceParmdata getParmdata() {
        return parmdata;
    }

    public void setParmdata(BindDeviceParmdata parmdata) {
        this.parmdata = parmdata;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class BindDeviceParmdata {
        private String memberkey;
        private String deviceseq;
        private String resourceseq;
        /**
         * accesstype is a primitive int, so an instance whose setter was never called sends 0
         * rather than null.
         */
        private int accesstype;

        public String getMemberkey() {
            return memberkey == null ? "" : memberkey;
        }

        public void setMemberkey(String memberkey) {
            this.memberkey = memberkey;
        }

        public String getDeviceseq() {
            return deviceseq == null ? "" : deviceseq;
        }

        public void setDeviceseq(String deviceseq) {
            this.deviceseq = deviceseq;
        }

        public String getResourceseq() {
            return resourceseq == null ? "" : resourceseq;
        }

        public void setResourceseq(String resourceseq) {
            this.resourceseq = resourceseq;
        }

        public int getAccesstype() {
            return accesstype;
        }

        public void setAccesstype(int accesstype) {
            this.accesstype = accesstype;
        }
    }
}
