package com.torbenia.util;

import java.util.Base64;

/**
 * Standard Base64, without line breaks.
 */
public class BASE64Encoder {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
