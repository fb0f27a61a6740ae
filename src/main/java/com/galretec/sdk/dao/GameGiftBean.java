/*
 * Wraps a GameGiftItemBean list; the getter and setter pass the same reference, which is null
 * until set.
 */
package com.galretec.sdk.dao;

import java.util.List;

/**
 * 礼包列表bean
 */
public class GameGiftBean {

    private List<GameGiftItemBean> giftList;

    public List<GameGiftItemBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GameGiftItemBean> giftList) {
        this.giftList = giftList;
    }
}
