/*
 * Holds a reply's status code and message text. There are no setters, so the fields are filled
 * reflectively, e.g. by a JSON parser.
 */
package com.hb.hongbao100.presentation.model;

import java.io.Serializable;

/**
 * Reply status: code "0" means success; cninfo carries the server message.
 */
public class Status implements Serializable {

    private String code;
    private String cninfo;

    public String getCode() {
        return code;
    }

    public String getCninfo() {
        return cninfo;
    }
}
