/*
 * Wraps a MyGameGiftItemBean list in myGift; the same reference goes in and comes out, and it is
 * null until set.
 */
package com.galretec.sdk.dao;

import java.util.List;

public class MyGameGiftBean {
    private List<MyGameGiftItemBean> myGift;

    public List<MyGameGiftItemBean> getMyGift() {
        return myGift;
    }

    public void setMyGift(List<MyGameGiftItemBean> myGift) {
        this.myGift = myGift;
    }
}
