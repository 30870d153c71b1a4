package com.ta.utdid2.android.utils;

/**
 * Stand-in for utdid's Base64 (the served utdid build no longer has it), handed on to
 * android.util.Base64 with the same flags.
 */
public class Base64 {
    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
