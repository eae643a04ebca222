/*
 * Holds a signed request to change a device's record, with parameters for a member key, a device
 * id, an address and a longitude/latitude pair. String getters map null to an empty string. The
 * coordinates are boxed Float values that stay null until set, so an unset position can be told
 * apart from 0.0.
 */
package com.welravia.onekey.manage.bean.post;

public class UpdateDeviceInfoPostBean {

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
        private String deviceid;
        private String address;
        /**
         * These are Float rather than float, so assigning an unset value to a float unboxes it and
         * throws NullPointerException.
         */
        private Float longitude;
        private Float latitude;

        public Float getLongitude() {
            return longitude;
        }

        public void setLongitude(Float longitude) {
            this.longitude = longitude;
        }

        public Float getLatitude() {
            return latitude;
        }

        public void setLatitude(Float latitude) {
            this.latitude = latitude;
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

        public String getAddress() {
            return address == null ? "" : address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
