package com.ta.utdid2.a.a;

public class f {

    /** True for null or an empty string. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
