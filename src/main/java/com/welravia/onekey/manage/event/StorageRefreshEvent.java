/*
 * An immutable count-and-type pair for one storage tab, with no setters, shaped like RefreshEvent.
 */
package com.welravia.onekey.manage.event;

/**
 * 刷新存储数量: counts is the total of one storage tab, type is that tab's status.
 */
public class StorageRefreshEvent {

    private int counts;
    private int type;

    public StorageRefreshEvent(int counts, int type) {
        this.counts = counts;
        this.type = type;
    }

    public int getCounts() {
        return counts;
    }

    public int getType() {
        return type;
    }
}
