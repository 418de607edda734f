/*
 * Holds one share-list entry as a Serializable bean: a plain set of fields, each read and written
 * through its own getter and setter, with no checks on the values. Identity rests on id alone,
 * because equals and hashCode both read only id. Two entries with the same id therefore count as
 * one in lists, sets and maps, whatever their other fields hold.
 */
package com.hb.hongbao100.presentation.model.sharelist;

import java.io.Serializable;

public class ShareList implements Serializable{

    /**
     * This is the only field that equals and hashCode read. Changing it while the object sits in a
     * HashSet, or is a HashMap key, leaves it in the wrong bucket, so lookups and removals miss
     * it.
     */
    private int id;
    private String title;
    private String litpic;
    private int scores;
    private String flag;
    private String income;
    private String detailurl;
    private String shareurl;
    private int senddate;
    private String typedir;
    private int uid;
    private String tag;
    /**
     * Read through isTagFlag rather than a get method, per the JavaBean rule for booleans. It is
     * false until set.
     */
    private boolean tagFlag;
    private String desc;
    private String shareBaseUrl;
    private String params;
    private int jumpType;
    private String btn;

    public String getShareBaseUrl() {
        return shareBaseUrl;
    }

    public void setShareBaseUrl(String shareBaseUrl) {
        this.shareBaseUrl = shareBaseUrl;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLitpic(String litpic) {
        this.litpic = litpic;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSenddate(int senddate) {
        this.senddate = senddate;
    }

    public void setTypedir(String typedir) {
        this.typedir = typedir;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagFlag(boolean tagFlag) {
        this.tagFlag = tagFlag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public int getScores() {
        return scores;
    }

    public String getFlag() {
        return flag;
    }

    public String getIncome() {
        return income;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getSenddate() {
        return senddate;
    }

    public String getTypedir() {
        return typedir;
    }

    public int getUid() {
        return uid;
    }

    public String getTag() {
        return tag;
    }

    public boolean isTagFlag() {
        return tagFlag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        // Instances of subclasses pass the test.
        if(!(o instanceof ShareList)) {
            return false;
        }

        ShareList shareList = (ShareList) o;
        // Other fields are ignored: an entry with id 7 and title "a" equals one with id 7 and
        // title "b".
        return this.id == shareList.getId();
    }

    @Override
    public int hashCode() {
        // The hash comes from id alone, as equals compares only id.
        return this.id;
    }

}
