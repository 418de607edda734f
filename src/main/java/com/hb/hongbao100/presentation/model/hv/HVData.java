/*
 * Mutable holder for one task or ad entry: its reward amount, task counts, progress, timing,
 * display text and identifiers. The boxed fields (Integer, Boolean) read as null until set, so
 * unboxing them into int or boolean throws NullPointerException. The primitive fields (areaLimit,
 * offlineDate, requestTime) read as 0 instead. No value is computed or checked here; every getter
 * returns exactly what its setter stored.
 */
package com.hb.hongbao100.presentation.model.hv;

import java.math.BigDecimal;

public class HVData {

    /**
     * A boxed Integer, so a missing value stays null instead of turning into 0.
     */
    private Integer status;
    /**
     * BigDecimal keeps the decimal amount exact; compare amounts with compareTo, because equals
     * also compares scale (1.0 is not equal to 1.00).
     */
    private BigDecimal adMoney;
    private Integer adNum;  //可接任务数量
    private Integer finishNum;  //已完成任务数量

    /**
     * A primitive long, so an unset value reads as 0, not null.
     */
    private long offlineDate;  //下线时间
    private String icon;
    private String title;   //标题
    /**
     * Stored as given, never derived from finishNum and adNum; 3 finished out of 10 shows 30 only
     * if the caller sets 30.
     */
    private Integer adPercent; //已完成百分比
    private String url;

    /**
     * Can be null as well as true or false; Boolean.TRUE.equals(getHasFinished()) avoids an
     * unboxing exception.
     */
    private Boolean hasFinished; //是否已完成
    /**
     * A primitive int, defaulting to 0 when never set.
     */
    private int areaLimit;

    private String subMessage;

    private Integer adId;
    private String sys;
    private Integer appId;

    private Integer cstatus;

    /**
     * Only ever set through its setter; nothing in this class fills it in.
     */
    private long requestTime;

    private Integer lootCss;

    public Integer getLootCss() {
        return lootCss;
    }

    public void setLootCss(Integer lootCss) {
        this.lootCss = lootCss;
    }

    public Integer getCstatus() {
        return cstatus;
    }

    public void setCstatus(Integer cstatus) {
        this.cstatus = cstatus;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public int getAreaLimit() {
        return areaLimit;
    }

    public void setAreaLimit(int areaLimit) {
        this.areaLimit = areaLimit;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public BigDecimal getAdMoney() {
        return adMoney;
    }

    public void setAdMoney(BigDecimal adMoney) {
        this.adMoney = adMoney;
    }

    public Integer getAdNum() {
        return adNum;
    }

    public void setAdNum(Integer adNum) {
        this.adNum = adNum;
    }

    public Integer getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(Integer finishNum) {
        this.finishNum = finishNum;
    }

    public long getOfflineDate() {
        return offlineDate;
    }

    public void setOfflineDate(long offlineDate) {
        this.offlineDate = offlineDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getAdPercent() {
        return adPercent;
    }

    public void setAdPercent(Integer adPercent) {
        this.adPercent = adPercent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean getHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(Boolean hasFinished) {
        this.hasFinished = hasFinished;
    }
}
