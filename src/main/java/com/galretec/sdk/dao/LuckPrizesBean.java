/*
 * Groups a total draw count and rule text with a list of LuclPrizesItemBean entries.
 */
package com.galretec.sdk.dao;

import java.util.List;

public class LuckPrizesBean {
    private int drawNum; //总共几次
    private String ruleTxt; //抽奖规则

    /**
     * Stored and returned by reference and null until set, so callers must check it before
     * iterating.
     */
    private List<LuclPrizesItemBean> prizesList;

    public String getRuleTxt() {
        return ruleTxt;
    }

    public void setRuleTxt(String ruleTxt) {
        this.ruleTxt = ruleTxt;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public List<LuclPrizesItemBean> getPrizesList() {
        return prizesList;
    }

    public void setPrizesList(List<LuclPrizesItemBean> prizesList) {
        this.prizesList = prizesList;
    }
}
