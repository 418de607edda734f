/*
 * A plain user record. deviceId and newflag can only be read, and amount, status and qrcodeUrl can
 * only be written, so the other direction of each goes through reflective filling such as JSON
 * parsing.
 */
package com.hb.hongbao100.presentation.model;

import java.io.Serializable;

/**
 * The signed-in user. Serializable, so it can travel in intent extras.
 */
public class User implements Serializable {

    /**
     * Fields left out of the source keep their defaults: 0 for numbers, false for newflag and null
     * for strings.
     */
    private long id;
    private String token;
    private String deviceId;
    private long systime;
    private float amount;
    private int isbind;
    private int status;
    private String qrcodeUrl;
    private boolean newflag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getIsbind() {
        return isbind;
    }

    public void setIsbind(int isbind) {
        this.isbind = isbind;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public boolean isNewflag() {
        return newflag;
    }
}
