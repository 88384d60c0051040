/*
 * Carries public-key fingerprint data as a serializable value object: a free-standing array of
 * fingerprints alongside two fixed fingerprint and public-key pairs, each field set and read on
 * its own with no checks or derived values.
 */
package com.torbenia.api.result.hsm;

import java.io.Serializable;

/**
 * 
 * @description: 公钥指纹
 * 
 */
public class HsmPkFingerprintResult implements Serializable {
	
	private static final long serialVersionUID = -6190341883923067383L;
	
	private String[] fingerprints;  // 返回的指纹集合
	private String fingerprint1; 	// SSL/TLS证书公钥指纹
	private String pubkey1; 		// SSL/TLS证书公钥
	private String fingerprint2;  	//SKF PIN加密密钥公钥指纹
	private String pubkey2; 		// SKF PIN加密密钥公钥
	
	public String[] getFingerprints() {
		return fingerprints;
	}
	/**
	 * Stores the caller's array itself rather than a copy, so later edits to that array show
	 * through getFingerprints, and edits to the returned array change this object.
	 */
	public void setFingerprints(String[] fingerprints) {
		this.fingerprints = fingerprints;
	}
	public String getFingerprint1() {
		return this.fingerprint1;
	}
	public void setFingerprint1(String fingerprint1) {
		this.fingerprint1 = fingerprint1;
	}
	public String getPubkey1() {
		return this.pubkey1;
	}
	public void setPubkey1(String pubkey1) {
		this.pubkey1 = pubkey1;
	}
	public String getFingerprint2() {
		return this.fingerprint2;
	}
	public void setFingerprint2(String fingerprint2) {
		this.fingerprint2 = fingerprint2;
	}
	public String getPubkey2() {
		return this.pubkey2;
	}
	public void setPubkey2(String pubkey2) {
		this.pubkey2 = pubkey2;
	}
	
	
}
