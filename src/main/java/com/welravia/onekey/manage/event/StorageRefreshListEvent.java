package com.welravia.onekey.manage.event;

//刷新库存列表
public class StorageRefreshListEvent {
}
