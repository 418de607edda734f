/*
 * Declares an empty package-private class with no members.
 */
package com.hb.hongbao100.library.util;

class UnusedPlaceholder {}
