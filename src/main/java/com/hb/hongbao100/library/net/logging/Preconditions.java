/*
 * Throws IllegalArgumentException with the given message, so fail never returns normally.
 */
package com.hb.hongbao100.library.net.logging;

public class Preconditions {

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
