/*
 * Stand-in for the vendor SM2/SM3 library that SM2SignUtil imports, which no registry serves.
 * It holds only the members SM2SignUtil calls and hands the work on to BouncyCastle.
 */
package cn.com.tass.security.sm.soft;

import java.security.InvalidKeyException;

import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class SM2PublicKey {

    final ECPublicKeyParameters params;

    /**
     * @param point the 65-byte uncompressed point 04||X||Y
     */
    public SM2PublicKey(byte[] point) throws InvalidKeyException {
        try {
            params = new ECPublicKeyParameters(SM2PrivateKey.CURVE.getCurve().decodePoint(point), SM2PrivateKey.DOMAIN);
        } catch (RuntimeException e) {
            throw new InvalidKeyException("bad SM2 public key: " + e.getMessage(), e);
        }
    }
}
