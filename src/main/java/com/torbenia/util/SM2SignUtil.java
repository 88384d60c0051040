/*
 * Signs and verifies data with SM2 over SM3 using Base64 key strings, and computes SM3 digests. A
 * private key is wrapped in a DER sequence of version 1 plus the raw key bytes before the library
 * parses it; a public key must decode to 64 bytes and gets a 0x04 byte prepended. Signing and
 * verifying both set the same fixed user ID and the public key on the engine after init and before
 * update, so a signature verifies only with the matching key and that ID.
 */
package com.torbenia.util;

import cn.com.tass.bc.asn1.ASN1EncodableVector;
import cn.com.tass.bc.asn1.DERInteger;
import cn.com.tass.bc.asn1.DEROctetString;
import cn.com.tass.bc.asn1.DERSequence;
import cn.com.tass.security.sm.soft.SM2GenParameterSpec;
import cn.com.tass.security.sm.soft.SM2PrivateKey;
import cn.com.tass.security.sm.soft.SM2PublicKey;
import cn.com.tass.security.sm.soft.SM2UserID;
import cn.com.tass.security.sm.soft.SM3MessageDigest;
import cn.com.tass.security.sm.soft.SM3withSM2Engine;

import com.torbenia.api.exception.HsmException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.SignatureException;

public class SM2SignUtil {
    private static SM2PrivateKey convertToPrivateKey(String base64PrivateKey) throws InvalidKeyException, IOException {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] bytePrivKey = decoder.decodeBuffer(base64PrivateKey);
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new DERInteger(1));
        v.add(new DEROctetString(bytePrivKey));
        DERSequence derSequence =  new DERSequence(v);
        // 把私钥封装成DER序列(版本号1 + 私钥)后解析
        return SM2PrivateKey.ParserSM2PrivateKey(derSequence.getEncoded());
    }

    public static SM2PublicKey convertToPubKey(String base64PublicKey) throws InvalidKeyException, IOException {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] bytePubKey = decoder.decodeBuffer(base64PublicKey);
        // The 64 bytes are the X and Y coordinates, 32 bytes each; any other decoded length is
        // rejected before a key is built.
        if(bytePubKey.length!=64){
            throw new HsmException("Signature failed, please check the enter key is correct ");
        }
        byte[] publicKeys = new byte[bytePubKey.length+1];
        System.arraycopy(bytePubKey,0,publicKeys,1,bytePubKey.length);
        publicKeys[0] = 0x04;
        //公钥
        return new SM2PublicKey(publicKeys);
    }

    public static byte[] sm2Sign(String base64PrivateKey, String base64PublicKey, byte[] tosign) throws InvalidKeyException, IOException, SignatureException {
        SM2PrivateKey privateKey = convertToPrivateKey(base64PrivateKey);
        SM2PublicKey publicKey = convertToPubKey(base64PublicKey);
        SM3withSM2Engine sm2Engine = new SM3withSM2Engine();
        sm2Engine.initSign(privateKey);
        // Must run after initSign and before update; sm2Verify sets the same ID and key in the
        // same place, or its results would not match.
        setSm2GenParameter(sm2Engine, publicKey);
        sm2Engine.update(tosign);
        //签名
        return sm2Engine.sign();
    }

    private static void setSm2GenParameter(SM3withSM2Engine sm2Engine,SM2PublicKey pubKey){
        // Fixed 16-byte user ID shared by signing and verifying; changing it here changes both.
        byte[] userID = {49, 50, 51, 52, 53, 54, 55, 56, 49, 50, 51, 52, 53, 54, 55, 56};
        SM2UserID sUserID = new SM2UserID(userID);
        try {
            sm2Engine.engineSetParameter(new SM2GenParameterSpec(sUserID,pubKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the signature does not match; a public key that does not decode to 64
     * bytes throws HsmException before any check is made.
     */
    public static boolean sm2Verify(String base64PublicKey,byte[] sm2Sign,byte[] tosign) throws InvalidKeyException, IOException, SignatureException {
        SM2PublicKey publicKey = convertToPubKey(base64PublicKey);
        SM3withSM2Engine sm2Engine = new SM3withSM2Engine();
        sm2Engine.initVerify(publicKey);
        setSm2GenParameter(sm2Engine,publicKey);
        sm2Engine.update(tosign);
        //验签
        return sm2Engine.verify(sm2Sign);
    }

    /**
     * Hashes the string's bytes with SM3 alone; unlike sm2Sign, no key or user ID is involved.
     */
    public static byte[] sm3Digest(String toSignStr) {
        // UTF-8, as HsmCommand encodes its text, so the digest is the same on every platform.
        byte[] data = toSignStr.getBytes(StandardCharsets.UTF_8);
        SM3MessageDigest mDigest = new SM3MessageDigest();
        mDigest.engineUpdate(data, 0, data.length);
        return mDigest.engineDigest();
    }
}
