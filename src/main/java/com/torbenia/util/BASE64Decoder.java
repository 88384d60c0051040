package com.torbenia.util;

import java.io.IOException;
import java.util.Base64;

/**
 * Stands where sun.misc.BASE64Decoder stood before JDK 9; line breaks in the input are skipped.
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
