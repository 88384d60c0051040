/*
 * Stand-in for the vendor SM2/SM3 library that SM2SignUtil imports, which no registry serves.
 * It holds only the members SM2SignUtil calls and hands the work on to BouncyCastle.
 */
package cn.com.tass.security.sm.soft;

import java.security.InvalidKeyException;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.BigIntegers;

public class SM2PrivateKey {

    static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    final ECPrivateKeyParameters params;

    private SM2PrivateKey(ECPrivateKeyParameters params) {
        this.params = params;
    }

    /**
     * Parses SEQUENCE { INTEGER 1, OCTET STRING d } into the private scalar d.
     */
    public static SM2PrivateKey ParserSM2PrivateKey(byte[] der) throws InvalidKeyException {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(der);
            if (ASN1Integer.getInstance(seq.getObjectAt(0)).intValueExact() != 1) {
                throw new InvalidKeyException("unknown SM2 private key version");
            }
            byte[] d = ASN1OctetString.getInstance(seq.getObjectAt(1)).getOctets();
            return new SM2PrivateKey(new ECPrivateKeyParameters(BigIntegers.fromUnsignedByteArray(d), DOMAIN));
        } catch (RuntimeException e) {
            throw new InvalidKeyException("bad SM2 private key: " + e.getMessage(), e);
        }
    }
}
