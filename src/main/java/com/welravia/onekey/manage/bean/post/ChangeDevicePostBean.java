/*
 * Carries a signed request whose parameters name a member key, an old value, a new sequence and an
 * access type. Both the outer bean and its nested parameters implement Serializable, so an
 * instance can pass through Java serialization as a whole.
 */
package com.welravia.onekey.manage.bean.post;

import java.io.Serializable;

public class ChangeDevicePostBean implements Serializable {

    private ChangeDeviceParmdata parmdata;

    private String sign;


    public ChangeDeviceParmdata getParmdata() {
        return parmdata;
    }

    public void setParmdata(ChangeDeviceParmdata parmdata) {
        this.parmdata = parmdata;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class ChangeDeviceParmdata implements Serializable {
        private String memberkey;
        private String oldnum;
        private String newseq;
        private int accesstype;

        public String getMemberkey() {
            return memberkey == null ? "" : memberkey;
        }

        public void setMemberkey(String memberkey) {
            this.memberkey = memberkey;
        }

        /**
         * Unlike getMemberkey, getOldnum and getNewseq return the stored value as is, so they
         * yield null when never set.
         */
        public String getOldnum() {
            return oldnum;
        }

        public void setOldnum(String oldnum) {
            this.oldnum = oldnum;
        }

        public String getNewseq() {
            return newseq;
        }

        public void setNewseq(String newseq) {
            this.newseq = newseq;
        }

        public int getAccesstype() {
            return accesstype;
        }

        public void setAccesstype(int accesstype) {
            this.accesstype = accesstype;
        }
    }
}
