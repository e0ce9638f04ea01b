package com.galrolix.framework.utils;

public class StringTools {

    /** True for null or "". */
    public static boolean stringIsEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
