/*
 * Wraps one MainAd in data, which stays null unless filled.
 */
package com.hb.hongbao100.presentation.model.mainad;

/**
 * Home gift ad reply.
 */
public class MainAdDataCallback {

    private MainAd data;

    public MainAd getData() {
        return data;
    }
}
