/*
 * A mutable holder: the keyword is set after construction and stays null if it is never set.
 */
package com.welravia.onekey.manage.event;

/**
 * 刷新工单列表, optionally with a search keyword. A null or empty keyword means no filter.
 */
public class RefreshListEvent {

    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
