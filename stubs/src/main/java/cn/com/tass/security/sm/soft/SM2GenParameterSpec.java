/*
 * Stand-in for the vendor SM2/SM3 library that SM2SignUtil imports, which no registry serves.
 * It holds only the members SM2SignUtil calls and hands the work on to BouncyCastle.
 */
package cn.com.tass.security.sm.soft;

public class SM2GenParameterSpec {

    final SM2UserID userID;
    final SM2PublicKey publicKey;

    public SM2GenParameterSpec(SM2UserID userID, SM2PublicKey publicKey) {
        this.userID = userID;
        this.publicKey = publicKey;
    }
}
