/*
 * Holds one page of event records with paging counters, and each EventBean carries order,
 * customer, account and completion details. The outer bean only stores values, except that getData
 * replaces a null list with an empty one. EventBean implements Android's Parcelable. writeToParcel
 * writes its 24 fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so an EventBean can be flattened into a Parcel and rebuilt
 * from it. Its String getters replace null, and for some fields an empty string, with a default
 * text.
 */
package com.welravia.onekey.manage.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EventListBean extends BaseBean {

    /**
     * Stored as set, with no check between them; unlike the EventBean records, this outer class is
     * neither Parcelable nor Serializable.
     */
    private int currPage;
    private int totalPage;
    private int count;
    private int pageSize;
    private List<EventBean> data;

    /**
     * When data is null, returns a new empty list that is not stored; otherwise returns the stored
     * list itself, so edits through it change this bean.
     */
    public List<EventBean> getData() {
        if (data == null) return new ArrayList<>();
        return data;
    }

    public void setData(List<EventBean> data) {
        this.data = data;
    }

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
     * Its only constructor is protected and reads from a Parcel; CREATOR is the public way to
     * obtain an instance, and after that the fields change through setters.
     */
    public static class EventBean implements Parcelable {

        private long id;
        private String orderCustomerName;
        private long orderCustomerId;
        private String cellPhone;
        private String combName;
        private int quantity;
        private String combNum;
        private String createTime;
        private int maintainType;
        private int maintainStatus;
        private String areaCode;
        private long orderId;
        private String accessUrl;
        private String detail;
        private String memberkey;
        private String resourceseq;
        private String accessAccount;
        private String appAccount;
        private String accessPwd;
        private String appPwd;
        private String opflag;
        private String flowId;
        private String finishTime;
        private int finishCount;


        public int getFinishCount() {
            return finishCount;
        }

        public void setFinishCount(int finishCount) {
            this.finishCount = finishCount;
        }

        /**
         * Yields the placeholder "--" when finishTime is null or empty, never null or blank.
         */
        public String getFinishTime() {
            return TextUtils.isEmpty(finishTime)?"--":finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * flowId and opflag are returned as stored and may be null, unlike the other String
         * getters here.
         */
        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public String getOpflag() {
            return opflag;
        }

        public void setOpflag(String opflag) {
            this.opflag = opflag;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so this getter and the other account and
         * password getters return "" in both cases and never null.
         */
        public String getAccessPwd() {
            return TextUtils.isEmpty(accessPwd)?"":accessPwd;
        }

        public void setAccessPwd(String accessPwd) {
            this.accessPwd = accessPwd;
        }

        public String getAppPwd() {
            return TextUtils.isEmpty(appPwd)?"":appPwd;
        }

        public void setAppPwd(String appPwd) {
            this.appPwd = appPwd;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: 24 values of mixed
         * long, int and String types. A Parcel stores no field names, so a read that is moved,
         * added or removed without the matching write shifts every later value into the wrong
         * field. For example, swapping the first two reads would read a long from the spot where
         * the name String was written.
         */
        protected EventBean(Parcel in) {
            id = in.readLong();
            orderCustomerName = in.readString();
            orderCustomerId = in.readLong();
            cellPhone = in.readString();
            combName = in.readString();
            quantity = in.readInt();
            combNum = in.readString();
            createTime = in.readString();
            maintainType = in.readInt();
            maintainStatus = in.readInt();
            areaCode = in.readString();
            orderId = in.readLong();
            accessUrl = in.readString();
            detail = in.readString();
            memberkey = in.readString();
            resourceseq = in.readString();
            accessAccount = in.readString();
            appAccount = in.readString();
            accessPwd = in.readString();
            appPwd = in.readString();
            opflag = in.readString();
            flowId = in.readString();
            finishTime = in.readString();
            finishCount = in.readInt();
        }

        public String getAccessAccount() {
            return TextUtils.isEmpty(accessAccount)?"":accessAccount;
        }

        public void setAccessAccount(String accessAccount) {
            this.accessAccount = accessAccount;
        }

        public String getAppAccount() {
            return TextUtils.isEmpty(appAccount)?"":appAccount;
        }

        public void setAppAccount(String appAccount) {
            this.appAccount = appAccount;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Returns "" only for null; a stored empty name comes back as "" anyway, so the result is
         * never null. The other String getters down to getResourceseq follow the same null rule.
         */
        public String getOrderCustomerName() {
            if(orderCustomerName ==null) return  "";
            return orderCustomerName;
        }

        public void setOrderCustomerName(String orderCustomerName) {
            this.orderCustomerName = orderCustomerName;
        }

        public long getOrderCustomerId() {
            return orderCustomerId;
        }

        public void setOrderCustomerId(long orderCustomerId) {
            this.orderCustomerId = orderCustomerId;
        }

        public String getCellPhone() {
            if(cellPhone ==null) return  "";
            return cellPhone;
        }

        public void setCellPhone(String cellPhone) {
            this.cellPhone = cellPhone;
        }

        public String getCombName() {
            if(combName ==null) return  "";
            return combName;
        }

        public void setCombName(String combName) {
            this.combName = combName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getCombNum() {
            if(combNum ==null) return  "";
            return combNum;
        }

        public void setCombNum(String combNum) {
            this.combNum = combNum;
        }

        public String getCreateTime() {
            if(createTime ==null) return  "";
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getMaintainType() {
            return maintainType;
        }

        public void setMaintainType(int maintainType) {
            this.maintainType = maintainType;
        }

        public int getMaintainStatus() {
            return maintainStatus;
        }

        public void setMaintainStatus(int maintainStatus) {
            this.maintainStatus = maintainStatus;
        }

        public String getAreaCode() {
            if(areaCode ==null) return  "";
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getAccessUrl() {
            if(accessUrl ==null) return  "";
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getDetail() {
            if(detail ==null) return  "";
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getMemberkey() {
            if(memberkey ==null) return  "";
            return memberkey;
        }

        public void setMemberkey(String memberkey) {
            this.memberkey = memberkey;
        }

        public String getResourceseq() {
            if(resourceseq ==null) return  "";
            return resourceseq;
        }

        public void setResourceseq(String resourceseq) {
            this.resourceseq = resourceseq;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(orderCustomerName);
            dest.writeLong(orderCustomerId);
            dest.writeString(cellPhone);
            dest.writeString(combName);
            dest.writeInt(quantity);
            dest.writeString(combNum);
            dest.writeString(createTime);
            dest.writeInt(maintainType);
            dest.writeInt(maintainStatus);
            dest.writeString(areaCode);
            dest.writeLong(orderId);
            dest.writeString(accessUrl);
            dest.writeString(detail);
            dest.writeString(memberkey);
            dest.writeString(resourceseq);
            dest.writeString(accessAccount);
            dest.writeString(appAccount);
            dest.writeString(accessPwd);
            dest.writeString(appPwd);
            dest.writeString(opflag);
            dest.writeString(flowId);
            dest.writeString(finishTime);
            dest.writeInt(finishCount);
        }

        /**
         * Parcelable requires a public static field named CREATOR; Android uses it to rebuild
         * EventBean objects, and arrays of them, from a Parcel.
         */
        public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
            @Override
            public EventBean createFromParcel(Parcel in) {
                return new EventBean(in);
            }

            @Override
            public EventBean[] newArray(int size) {
                return new EventBean[size];
            }
        };
    }

}
