package com.torbenia.api.result.hsm;

import java.io.Serializable;

/**
 * 
 * @description:SLS服务实体类
 */
public class SLSResult implements Serializable {
	
	/**
	 * Changing this value makes earlier serialized SLSResult instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5275016173452906697L;
	/**
	 * These names match HsmMonitorInfoResult's SLS fields exactly, so values can be copied across
	 * by property name.
	 */
	private String slsendpoint;		// SLS免密服务地址 
	private String slsproject;			// SLS免密服务Project名称
	private String slslogstore;		// SLS免密服务Logstore名称
	private String slsaccesskey;		// SLS免密服务访问账号名称
	private String slssecretkey;		// SLS免密服务预留加密字段
	/**
	 * A primitive: 0 when absent, unlike the nullable slsSyncPeriod in HsmInfoResult, so a missing
	 * period and 0 look the same.
	 */
	private int slssyncperiod; 		// SLS免密同步周期
	
	/**
	 * @return the slsendpoint
	 */
	public String getSlsendpoint() {
		return slsendpoint;
	}
	/**
	 * @param slsendpoint the slsendpoint to set
	 */
	public void setSlsendpoint(String slsendpoint) {
		this.slsendpoint = slsendpoint;
	}
	/**
	 * @return the slsproject
	 */
	public String getSlsproject() {
		return slsproject;
	}
	/**
	 * @param slsproject the slsproject to set
	 */
	public void setSlsproject(String slsproject) {
		this.slsproject = slsproject;
	}
	/**
	 * @return the slslogstore
	 */
	public String getSlslogstore() {
		return slslogstore;
	}
	/**
	 * @param slslogstore the slslogstore to set
	 */
	public void setSlslogstore(String slslogstore) {
		this.slslogstore = slslogstore;
	}
	/**
	 * @return the slsaccesskey
	 */
	public String getSlsaccesskey() {
		return slsaccesskey;
	}
	/**
	 * @param slsaccesskey the slsaccesskey to set
	 */
	public void setSlsaccesskey(String slsaccesskey) {
		this.slsaccesskey = slsaccesskey;
	}
	/**
	 * @return the slssecretkey
	 */
	public String getSlssecretkey() {
		return slssecretkey;
	}
	/**
	 * @param slssecretkey the slssecretkey to set
	 */
	public void setSlssecretkey(String slssecretkey) {
		this.slssecretkey = slssecretkey;
	}
	/**
	 * @return the slssyncperiod
	 */
	public int getSlssyncperiod() {
		return slssyncperiod;
	}
	/**
	 * @param slssyncperiod the slssyncperiod to set
	 */
	public void setSlssyncperiod(int slssyncperiod) {
		this.slssyncperiod = slssyncperiod;
	}
	
	
}
