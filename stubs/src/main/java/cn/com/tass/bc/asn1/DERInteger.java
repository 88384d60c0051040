/*
 * Stand-in for the vendor SM2/SM3 library that SM2SignUtil imports, which no registry serves.
 * It holds only the members SM2SignUtil calls and hands the work on to BouncyCastle.
 */
package cn.com.tass.bc.asn1;

import org.bouncycastle.asn1.ASN1Integer;

public class DERInteger extends ASN1Integer {

    public DERInteger(int value) {
        super(value);
    }
}
