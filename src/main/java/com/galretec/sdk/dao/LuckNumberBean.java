/*
 * Holds a draw name and three ints, drawNum, prizesId and sort, each of which is 0 until set.
 */
package com.galretec.sdk.dao;

public class LuckNumberBean {
    private String drawName;
    private int drawNum;
    /**
     * Same name and int type as prizesId in LuclPrizesItemBean.
     */
    private  int prizesId;

    /**
     * No ordering is applied here; any sorting by this value happens in callers.
     */
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDrawName() {
        return drawName;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setDrawNum(int drawNum) {
        this.drawNum = drawNum;
    }

    public int getPrizesId() {
        return prizesId;
    }

    public void setPrizesId(int prizesId) {
        this.prizesId = prizesId;
    }
}
