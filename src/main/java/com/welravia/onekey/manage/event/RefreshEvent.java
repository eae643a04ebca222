/*
 * An immutable count-and-type pair: both fields are set only in the constructor and have no
 * setters.
 */
package com.welravia.onekey.manage.event;

/**
 * 刷新工单数量: counts is the total of one list, type is that list's position or filter (0 to-do;
 * -1 all, 1 已报竣, 2 未报竣 on the done page).
 */
public class RefreshEvent {

    private int counts;
    private int type;

    public RefreshEvent(int counts, int type) {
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
