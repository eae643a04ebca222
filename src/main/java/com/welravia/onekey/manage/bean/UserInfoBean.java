/*
 * Response of the user lookup: data holds a UserInfo, which holds a SysUser with the id, the
 * province code and the admin flag.
 */
package com.welravia.onekey.manage.bean;

import java.io.Serializable;

/**
 * Answer of the account service's user-info request. The UserInfo in data is what the login
 * screen stores under "userInfo", so it and its SysUser are Serializable.
 */
public class UserInfoBean extends BaseBean {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * Java serialization of a UserInfo throws NotSerializableException if any field's type in its
     * graph is not Serializable.
     */
    public static class UserInfo implements Serializable {

        private SysUser sysUser;

        public SysUser getSysUser() {
            return sysUser;
        }

        public void setSysUser(SysUser sysUser) {
            this.sysUser = sysUser;
        }
    }

    public static class SysUser implements Serializable {

        /**
         * userId is a primitive long, so it reads 0 when absent.
         */
        private long userId;
        private String provinceCode;
        /**
         * 0 for an ordinary maintainer, anything else for an administrator. Passed unchanged to
         * MainActivity as the int extra "isAdmin".
         */
        private int isAdmin;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public int getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(int isAdmin) {
            this.isAdmin = isAdmin;
        }
    }
}
