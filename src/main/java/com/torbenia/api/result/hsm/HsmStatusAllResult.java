/*
 * Pairs one HSM status string with a map of VSM status strings, both set and read through plain
 * accessors with no checks.
 */
package com.torbenia.api.result.hsm;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * @description:HSM和VSM状态信息
 */
public class HsmStatusAllResult implements Serializable {

	private static final long serialVersionUID = -1168831366610719893L;
	
	private String hsmStatus;
	private Map<String, String> vsmStatusMap;
	public String getHsmStatus() {
		return hsmStatus;
	}
	public void setHsmStatus(String hsmStatus) {
		this.hsmStatus = hsmStatus;
	}
	public Map<String, String> getVsmStatusMap() {
		return vsmStatusMap;
	}
	/**
	 * Keeps the given map itself, so later changes to it show through getVsmStatusMap.
	 */
	public void setVsmStatusMap(Map<String, String> vsmStatusMap) {
		this.vsmStatusMap = vsmStatusMap;
	}
}
