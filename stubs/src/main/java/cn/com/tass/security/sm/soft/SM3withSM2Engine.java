/*
 * Stand-in for the vendor SM2/SM3 library that SM2SignUtil imports, which no registry serves.
 * It holds only the members SM2SignUtil calls and hands the work on to BouncyCastle.
 */
package cn.com.tass.security.sm.soft;

import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.SignatureException;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;

/**
 * SM2 signature over SM3 with the user ID's Z value; signatures are DER SEQUENCE { r, s }.
 */
public class SM3withSM2Engine {

    private CipherParameters key;
    private boolean forSigning;
    private SM2Signer signer;

    public void initSign(SM2PrivateKey privateKey) throws InvalidKeyException {
        if (privateKey == null) {
            throw new InvalidKeyException("no private key");
        }
        key = new ParametersWithRandom(privateKey.params, new SecureRandom());
        forSigning = true;
        signer = null;
    }

    public void initVerify(SM2PublicKey publicKey) throws InvalidKeyException {
        if (publicKey == null) {
            throw new InvalidKeyException("no public key");
        }
        key = publicKey.params;
        forSigning = false;
        signer = null;
    }

    /**
     * Called after init: the key stays, and the signer starts once the user ID is known.
     */
    public void engineSetParameter(SM2GenParameterSpec spec) {
        signer = new SM2Signer();
        signer.init(forSigning, new ParametersWithID(key, spec.userID.id));
    }

    public void update(byte[] data) throws SignatureException {
        if (signer == null) {
            throw new SignatureException("engine not initialised");
        }
        signer.update(data, 0, data.length);
    }

    public byte[] sign() throws SignatureException {
        if (signer == null || !forSigning) {
            throw new SignatureException("engine not initialised for signing");
        }
        try {
            return signer.generateSignature();
        } catch (CryptoException e) {
            throw new SignatureException(e.getMessage(), e);
        }
    }

    public boolean verify(byte[] signature) throws SignatureException {
        if (signer == null || forSigning) {
            throw new SignatureException("engine not initialised for verifying");
        }
        return signer.verifySignature(signature);
    }
}
