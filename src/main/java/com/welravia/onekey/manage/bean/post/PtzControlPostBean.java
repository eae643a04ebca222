/*
 * Holds a signed request whose parameters give a member key, a device id, an operator code and a
 * speed. The string getters map null to an empty string, while the two int getters return the
 * stored numbers.
 */
package com.welravia.onekey.manage.bean.post;

public class PtzControlPostBean {

    private PtzControlParmdata parmdata;

    private String sign;

    public PtzControlParmdata getParmdata() {
        return parmdata;
    }

    public void setParmdata(PtzControlParmdata parmdata) {
        this.parmdata = parmdata;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public static class PtzControlParmdata {
        private String memberkey;
        private String deviceid;
        /**
         * operator is a primitive int, so an instance whose setter was never called sends 0.
         */
        private int operator;
        /**
         * speed starts at 50 and stays there unless setSpeed replaces it; no range is checked, so
         * any int is kept.
         */
        private int speed = 50;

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

        public int getOperator() {
            return operator;
        }

        public void setOperator(int operator) {
            this.operator = operator;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }
    }
}
