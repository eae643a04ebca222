/*
 * Wraps update details in a response. The outer bean holds one UpdateMsg, whose four String
 * getters return "" in place of null, while getUpdateMsg itself returns null when no UpdateMsg was
 * set.
 */
package com.welravia.onekey.manage.bean;

public class GetNewVersionBean extends BaseBean {
    private UpdateMsg updateMsg;

    public UpdateMsg getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(UpdateMsg updateMsg) {
        this.updateMsg = updateMsg;
    }

    public static class UpdateMsg {

        /**
         * These fields have package access, so code in this package can read them directly and get
         * null, bypassing the getters' empty-string defaults.
         */
        String updateMethod;
        String updateAddress;
        String versionNumber;
        String updateDescription;

        public String getUpdateMethod() {
            if (updateMethod == null) return "";
            return updateMethod;
        }

        public void setUpdateMethod(String updateMethod) {
            this.updateMethod = updateMethod;
        }

        public String getUpdateAddress() {
            if (updateAddress == null) return "";
            return updateAddress;
        }

        public void setUpdateAddress(String updateAddress) {
            this.updateAddress = updateAddress;
        }

        public String getVersionNumber() {
            if (versionNumber == null) return "";
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }

        public String getUpdateDescription() {
            if (updateDescription == null) return "";
            return updateDescription;
        }

        public void setUpdateDescription(String updateDescription) {
            this.updateDescription = updateDescription;
        }

    }
}
