/*
 * Status fields that every response class inherits. code is a primitive int, so when it is never
 * set it reads 0, which is the value LoginActivity and StorageFunctionPresenter treat as success.
 */
package com.welravia.onekey.manage.bean;

import java.io.Serializable;

/**
 * Common part of every response: code, msg and, for some error bodies, message. Serializable so
 * that subclasses such as DeviceListBean keep these fields when Java-serialized.
 */
public class BaseBean implements Serializable {

    private int code;
    private String msg;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
