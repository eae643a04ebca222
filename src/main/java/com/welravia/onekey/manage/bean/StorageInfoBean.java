/*
 * Holds one page of storage-space rows, plus paging counters (current page, total pages, total
 * count and page size), on top of the common status fields. The rows are DataBean objects; their
 * status and deviceName may be absent.
 */
package com.welravia.onekey.manage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of storage spaces of a maintenance order.
 */
public class StorageInfoBean extends BaseBean {

    /**
     * The paging counters are primitive ints, so a value that is never set reads 0.
     */
    private int currPage;
    /**
     * Example: currPage 2 with totalPage 3 leaves one more page; 3 with 3 is the last page.
     */
    private int totalPage;
    private int count;
    private int pageSize;
    private List<DataBean> data;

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
     * Can be null when the server sends no list.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable because a row is passed to StorageBindActivity as the "storage" extra.
     */
    public static class DataBean implements Serializable {

        /**
         * id, rate and storeday are primitives and read 0 when unset, unlike the boxed status.
         */
        private int id;
        private String spaceSize;
        private int rate;
        private int storeday;
        /**
         * 1 mounted, 2 mount failed, 3 to 5 releasing. Boxed, so it can be null.
         */
        private Integer status;
        private String equipmentNumber;
        /**
         * Not sent by the storage list; filled in from the device platform.
         */
        private String deviceName;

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

        /**
         * Unboxing a null status into an int, or comparing it with == against an int, throws
         * NullPointerException, so check for null or use equals.
         */
        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }
}
