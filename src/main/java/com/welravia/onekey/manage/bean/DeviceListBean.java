/*
 * Holds one page of a device list with its paging counters, and the per-device records nested
 * beneath it. DeviceListBean keeps the page numbers and a list of Device entries, and each Device
 * may point to a SpaceInstanceData record. getData turns a null list into an empty one, and most
 * String getters on Device turn null into "". Device also turns its previewTime string into a
 * millisecond value and combines it with finishHours and the current clock to give a
 * remaining-time figure. All three classes are Serializable, so a whole page can be serialized as
 * one object graph.
 */
package com.welravia.onekey.manage.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceListBean extends BaseBean implements Serializable {

    /**
     * Paging values are stored as set; nothing checks that currPage stays within totalPage or that
     * count matches the size of data.
     */
    private int currPage;
    private int totalPage;
    private int count;
    private int pageSize;
    private List<Device> data;

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to it are lost
     * until setData is called. A non-null list is returned itself, so edits through it change this
     * bean.
     */
    public List<Device> getData() {
        if(data ==null) return  new ArrayList<>();
        return data;
    }

    public void setData(List<Device> data) {
        this.data = data;
    }

    /**
     * Besides the getters that map null to "", its only computed values are getPreviewTime and
     * getUntilFinishTimeStamp.
     */
    public static class Device implements Serializable{
        private String bizid;
        private String channelnum;
        private String ipcid;
        private String smartid;
        private String type;
        private int online;
        private String deviceName;
        private String address;
        /**
         * May be null; the getter returns it unchanged, so callers check before reading its
         * fields.
         */
        private SpaceInstanceData spaceInstanceData;
        /**
         * Starts as true, so a Device that never had setHasStore called reports isHasStore() as
         * true.
         */
        private boolean hasStore = true;
        /**
         * Kept as the raw string; getPreviewTime converts it again on every call rather than
         * caching the result.
         */
        private String previewTime;
        private int finishStatus;
        private long finishHours;
        private long untilFinishTimeStamp;

        // previewTime is a date string; if it can't be parsed it's taken as a millisecond value
        public long getPreviewTime() {
            try{
                if(!TextUtils.isEmpty(previewTime)){
                    Date time = TimeUtils.string2Date(previewTime);
                    return time.getTime();
                }
            }catch (Exception e){
                return Long.parseLong(previewTime);
            }
            return 0L;
        }

        public void setPreviewTime(String previewTime) {
            this.previewTime = previewTime;
        }

        public int getFinishStatus() {
            return finishStatus;
        }

        public void setFinishStatus(int finishStatus) {
            this.finishStatus = finishStatus;
        }

        public long getFinishHours() {
            return finishHours;
        }

        public void setFinishHours(long finishHours) {
            this.finishHours = finishHours;
        }

        // time left until finish, computed from the preview time
        public long getUntilFinishTimeStamp(){
            // Adds finishHours times 1000 to the preview value and subtracts the current clock, so
            // the result turns negative once that moment has passed. Example: preview 1,000,000,
            // finishHours 3,600 and now 2,000,000 give 1,000,000 + 3,600,000 - 2,000,000 =
            // 2,600,000. An empty previewTime counts as 0, and an unreadable one throws here as
            // well.
            long result = getPreviewTime()+ (finishHours*1000L)-System.currentTimeMillis();
            return result;
        }

        /**
         * Unlike ipcid, smartid, type, deviceName and address, this and getChannelnum return the
         * stored value, which can be null.
         */
        public String getBizid() {
            return bizid;
        }

        public void setBizid(String bizid) {
            this.bizid = bizid;
        }

        public String getChannelnum() {
            return channelnum;
        }

        public void setChannelnum(String channelnum) {
            this.channelnum = channelnum;
        }

        public String getIpcid() {
            if(ipcid ==null) return  "";
            return ipcid;
        }

        public void setIpcid(String ipcid) {
            this.ipcid = ipcid;
        }

        public String getSmartid() {
            if(smartid ==null) return  "";
            return smartid;
        }

        public void setSmartid(String smartid) {
            this.smartid = smartid;
        }

        public String getType() {
            if(type ==null) return  "";
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getDeviceName() {
            if(deviceName ==null) return  "";
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getAddress() {
            if(address ==null) return  "";
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isHasStore() {
            return hasStore;
        }

        public void setHasStore(boolean hasStore) {
            this.hasStore = hasStore;
        }

        public SpaceInstanceData getSpaceInstanceData() {
            return spaceInstanceData;
        }

        public void setSpaceInstanceData(SpaceInstanceData spaceInstanceData) {
            this.spaceInstanceData = spaceInstanceData;
        }
    }

    /**
     * Storage details attached to a Device; every getter returns its field as stored, with no null
     * defaults. spaceId is typed Object, so Java serialization of this record succeeds only when
     * the value held there is serializable or null.
     */
    public static class SpaceInstanceData implements Serializable {
        private String spaceSize;
        private int rate;
        private int storeday;
        private String equipmentNumber;
        private String comboNumber;
        private int orderCustomerId;
        private Object spaceId;
        private String areaCode;
        private String bizID;
        private int status;
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSpaceSize() {
            return spaceSize;
        }

        public void setSpaceSize(String spaceSize) {
            this.spaceSize = spaceSize;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public int getStoreday() {
            return storeday;
        }

        public void setStoreday(int storeday) {
            this.storeday = storeday;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public String getComboNumber() {
            return comboNumber;
        }

        public void setComboNumber(String comboNumber) {
            this.comboNumber = comboNumber;
        }

        public int getOrderCustomerId() {
            return orderCustomerId;
        }

        public void setOrderCustomerId(int orderCustomerId) {
            this.orderCustomerId = orderCustomerId;
        }

        public Object getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(Object spaceId) {
            this.spaceId = spaceId;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getBizID() {
            return bizID;
        }

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
