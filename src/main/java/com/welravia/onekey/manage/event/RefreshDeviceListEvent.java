package com.welravia.onekey.manage.event;

/**
 * 刷新设备列表
 */
public class RefreshDeviceListEvent {
}
