/*
 * Response shape for the device platform: a result list of DeviceInfo entries, each wrapping one
 * Ipc that holds the id, name, online flag and address.
 */
package com.welravia.onekey.manage.bean;

import java.util.List;

/**
 * Answer of the device platform's info and update requests. Unlike the main service, this one
 * reports success as code 1.
 */
public class DeviceInfoBean extends BaseBean {

    /**
     * The field has no default value, so it stays null unless it is set.
     */
    private List<DeviceInfo> result;

    /**
     * Can be null; callers check before iterating.
     */
    public List<DeviceInfo> getResult() {
        return result;
    }

    public void setResult(List<DeviceInfo> result) {
        this.result = result;
    }

    /**
     * Only wraps an Ipc, and ipc stays null when it is never set.
     */
    public static class DeviceInfo {

        private Ipc ipc;

        public Ipc getIpc() {
            return ipc;
        }

        public void setIpc(Ipc ipc) {
            this.ipc = ipc;
        }
    }

    /**
     * A static nested class, so an Ipc can exist without a DeviceInfo around it.
     */
    public static class Ipc {

        private String deviceid;
        private String devicename;
        /**
         * 0 means offline.
         */
        private int online;
        private String address;

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public String getDevicename() {
            return devicename;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }

        /**
         * online is a primitive int, so a value that was never set reads 0, the offline value.
         */
        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
