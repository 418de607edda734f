/*
 * Read-only popup entry. Both fields start null, this class never assigns them, and only the
 * getters read them.
 */
package com.hb.hongbao100.presentation.model.localevent;

/**
 * One entry of the title popup: shown name and the value sent as "&val=".
 */
public class PopBean {

    private String name;
    private String val;

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }
}
