package com.torbenia.api.result.hsm;

import java.io.Serializable;

public class HsmVlanResult implements Serializable{

    private static final long serialVersionUID = 1L;
    
    private String operation;
    /**
     * An int here, while HsmInfoResult keeps vlan_tag as a String; it reads 0 when never set.
     */
    private int vlan_tag;
    private String status;
    
	/**
	 * @return the operation
	 */
	public String getOperation() {
		return operation;
	}
	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation) {
		this.operation = operation;
	}
	/**
	 * @return the vlan_tag
	 */
	public int getVlan_tag() {
		return vlan_tag;
	}
	/**
	 * @param vlan_tag the vlan_tag to set
	 */
	public void setVlan_tag(int vlan_tag) {
		this.vlan_tag = vlan_tag;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	
    
}
