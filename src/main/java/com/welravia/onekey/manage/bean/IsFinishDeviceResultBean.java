/*
 * Carries a list of UnFinishListBean records inside a BaseBean response, each record holding the
 * identifiers and time strings of one entry. Every getter returns its field as stored with no
 * defaults. getUnFinishList can therefore return null, unlike DeviceListBean.getData, and the
 * String getters can return null too. previewTime is kept as text here and is not converted to a
 * timestamp.
 */
package com.welravia.onekey.manage.bean;

import java.util.List;

public class IsFinishDeviceResultBean extends BaseBean {
    private List<UnFinishListBean> unFinishList;

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<UnFinishListBean> getUnFinishList() {
        return unFinishList;
    }

    public void setUnFinishList(List<UnFinishListBean> unFinishList) {
        this.unFinishList = unFinishList;
    }

    /**
     * Neither this class nor the outer one implements Serializable or Parcelable.
     */
    public static class UnFinishListBean {
        private String previewTime;
        private String bizId;
        private String createTime;
        private String equipmentNumber;
        private String resourceseq;
        private String memberkey;
        private String flowId;
        /**
         * These are int here, while EventBean declares its id and orderId as long.
         */
        private int id;
        private int orderId;

        public String getPreviewTime() {
            return previewTime;
        }

        public void setPreviewTime(String previewTime) {
            this.previewTime = previewTime;
        }

        public String getBizId() {
            return bizId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public String getResourceseq() {
            return resourceseq;
        }

        public void setResourceseq(String resourceseq) {
            this.resourceseq = resourceseq;
        }

        public String getMemberkey() {
            return memberkey;
        }

        public void setMemberkey(String memberkey) {
            this.memberkey = memberkey;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }
    }
}
