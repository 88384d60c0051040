package com.torbenia.api.result.hsm;

import java.io.Serializable;

/**
 * 
 * @description:网关监控信息实体类
 */
public class HsmMonitorInfoResult implements Serializable {
	
	/**
	 * The SLS fields match SLSResult with the same all-lowercase names, so the two copy cleanly by
	 * property name. HsmInfoResult spells them in camel case (slsEndpoint), so name matching
	 * between it and this class does not line up.
	 */
	private static final long serialVersionUID = 7033490152059252577L;
	private String slsendpoint;		// SLS免密服务地址 
	private String slsproject;			// SLS免密服务Project名称
	private String slslogstore;		// SLS免密服务Logstore名称
	private String slsaccesskey;		// SLS免密服务访问账号名称
	private String slssecretkey;		// SLS免密服务预留加密字段
	/**
	 * A primitive, so an unset period reads 0 rather than null.
	 */
	private int slssyncperiod; 		// SLS免密同步周期
	/**
	 * Both this and hsm are stored as raw text; nothing here parses or checks their format.
	 */
	private String sysinfo;	// 网关监控数据
	private String hsm;	// 网关相关服务状态数据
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
	/**
	 * @return the sysinfo
	 */
	public String getSysinfo() {
		return sysinfo;
	}
	/**
	 * @param sysinfo the sysinfo to set
	 */
	public void setSysinfo(String sysinfo) {
		this.sysinfo = sysinfo;
	}
	/**
	 * @return the hsm
	 */
	public String getHsm() {
		return hsm;
	}
	/**
	 * @param hsm the hsm to set
	 */
	public void setHsm(String hsm) {
		this.hsm = hsm;
	}
}
