/*
 * Stand-in for the vendor SM2/SM3 library that SM2SignUtil imports, which no registry serves.
 * It holds only the members SM2SignUtil calls and hands the work on to BouncyCastle.
 */
package cn.com.tass.bc.asn1;

public class ASN1EncodableVector extends org.bouncycastle.asn1.ASN1EncodableVector {
}
