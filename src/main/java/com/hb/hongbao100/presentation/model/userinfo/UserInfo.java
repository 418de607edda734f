/*
 * Read-only account fields. id, status, systime, amount and isbind default to 0, amount is a
 * float, and token and qrcodeUrl may be null.
 */
package com.hb.hongbao100.presentation.model.userinfo;

/**
 * Account data of the user-info reply.
 */
public class UserInfo {

    private long id;
    private String token;
    private int status;
    private long systime;
    private float amount;
    private int isbind;
    private String qrcodeUrl;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public long getSystime() {
        return systime;
    }

    public float getAmount() {
        return amount;
    }

    public int getIsbind() {
        return isbind;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}
