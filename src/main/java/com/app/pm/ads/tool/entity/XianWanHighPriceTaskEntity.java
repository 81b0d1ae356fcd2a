/*
 * Carries one task record as plain mutable fields, ten strings and one int, each with a matching
 * getter and setter. No accessor validates, converts or copies anything, so values come back
 * exactly as they were set. A new instance holds null for every string and 0 for the int. Money,
 * size and time values are kept as strings here, so any parsing or arithmetic on them has to
 * happen where they are read.
 */
package com.app.pm.ads.tool.entity;

public class XianWanHighPriceTaskEntity {


    private String adid;
    private String adname;
    private String intro;
    private String appsize;
    private String imgurl;
    private String showmoney;
    private String stoptime;
    private String ustatus;
    private String unit;
    private String adlink;
    /**
     * ustate is the only primitive field, so unlike the string fields it never reads as null; it
     * is kept apart from ustatus, and nothing here keeps the two in step.
     */
    private int ustate;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAppsize() {
        return appsize;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getShowmoney() {
        return showmoney;
    }

    public void setShowmoney(String showmoney) {
        this.showmoney = showmoney;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getUstatus() {
        return ustatus;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAdlink() {
        return adlink;
    }

    public void setAdlink(String adlink) {
        this.adlink = adlink;
    }

    public int getUstate() {
        return ustate;
    }

    public void setUstate(int ustate) {
        this.ustate = ustate;
    }
}
