/*
 * A read-only model. success and finishStatus are ints that read as 0 when absent, and callers
 * must split url on "#HB#" to get single urls.
 */
package com.hb.hongbao100.presentation.model.hv;

/**
 * One page step of a high-value task. url may hold several urls split by "#HB#".
 */
public class HVTask {

    /**
     * For example, "a#HB#b" holds the two urls a and b.
     */
    private String url;
    private int success;
    private String matchTag;
    private int finishStatus;
    private String utkey;
    private String prevUtkey;

    public String getUrl() {
        return url;
    }

    public int getSuccess() {
        return success;
    }

    public String getMatchTag() {
        return matchTag;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public String getUtkey() {
        return utkey;
    }

    public String getPrevUtkey() {
        return prevUtkey;
    }
}
