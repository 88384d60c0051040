/*
 * Checks SM2SignUtil's signing, verification, public key length check and SM3 digest, using keys
 * made on the sm2p256v1 curve. newKeyPair is public and static so HsmOpsApiImplTest and
 * HsmSocketTest can make key pairs the controller has never been given.
 */
package com.torbenia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torbenia.api.exception.HsmException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.BigIntegers;
import org.junit.jupiter.api.Test;

public class SM2SignUtilTest {

    /** A fresh key pair in SM2SignUtil's formats: raw 32-byte scalar, and X||Y. */
    public static String[] newKeyPair() {
        X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
        // createRandomInRange includes both bounds, so d lies in 1 to n-1, the range of valid
        // private scalars.
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, curve.getN().subtract(BigInteger.ONE), new SecureRandom());
        // The uncompressed encoding is 65 bytes: a 0x04 prefix, then X and Y of 32 bytes each.
        // copyOfRange drops the prefix, and asUnsignedByteArray pads d to 32 bytes.
        byte[] point = curve.getG().multiply(d).normalize().getEncoded(false);
        return new String[] {
                Base64.getEncoder().encodeToString(BigIntegers.asUnsignedByteArray(32, d)),
                Base64.getEncoder().encodeToString(Arrays.copyOfRange(point, 1, 65))};
    }

    @Test
    void signVerifiesAndAChangedMessageDoesNot() throws Exception {
        String[] keys = newKeyPair();
        byte[] message = "challenge".getBytes(StandardCharsets.UTF_8);
        byte[] signature = SM2SignUtil.sm2Sign(keys[0], keys[1], message);
        assertTrue(SM2SignUtil.sm2Verify(keys[1], signature, message));
        // Changing one character of the message makes verification fail.
        assertFalse(SM2SignUtil.sm2Verify(keys[1], signature, "challengf".getBytes(StandardCharsets.UTF_8)));
        // another signer's public key does not verify it either
        assertFalse(SM2SignUtil.sm2Verify(newKeyPair()[1], signature, message));
    }

    @Test
    void publicKeyMustBe64Bytes() {
        // 65 bytes, one more than the 64-byte X||Y form, must throw HsmException.
        assertThrows(HsmException.class, () -> SM2SignUtil.convertToPubKey(Base64.getEncoder().encodeToString(new byte[65])));
    }

    @Test
    void sm3DigestMatchesThePublishedVector() {
        // bytesToHexString writes uppercase hex, so the expected digest of "abc" is written in
        // uppercase.
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
                DataConverter.bytesToHexString(SM2SignUtil.sm3Digest("abc")));
    }
}
