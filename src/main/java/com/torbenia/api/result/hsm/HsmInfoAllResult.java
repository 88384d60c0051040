/*
 * Serializable payload of HsmOpsApi.getHsmInfoAll: a flat view of an HSM with versions, IPv4 and
 * IPv6 network settings, resource counts, log-server, SLS, NTP and image-upload settings, upTime,
 * license and device identity. Many field names follow the parameters of configHsmSls,
 * configReporter and configHsmNetwork in HsmOpsApi. NTP and image settings are named
 * ntpAddr/ntpSyncPeriod and imageUploaderUrl/uploadperiod, where configHsmNtp and
 * configImageUploadUrl call them ntpServerAddr/syncPeriod and uploadAddr/uploadPeriod. Accessors
 * only store and return values; nothing is checked or derived.
 */
package com.torbenia.api.result.hsm;

import java.io.Serializable;
import java.util.List;

public class HsmInfoAllResult implements Serializable {
    /**
     * The UID is 1L while HsmDetailResult uses its own value; as long as it stays unchanged,
     * serialized forms with added or removed fields still read, with missing fields left at their
     * defaults.
     */
    private static final long serialVersionUID = 1L;
    private String  hsmid;
    private String  hsmcs_version;
    private   String os_version ;
    /**
     * Spelled cardserver_version, unlike cardserver_version in HsmDetailResult, and the accessors
     * follow this spelling.
     */
    private String cardserver_version;
    private String  config_version ;
    private String status;
    private String ip;
    private String mask;
    private String gateway;
    private String vlan_tag;
    private String mac;
    private int mtu;
    private int totalResNum;
    private int usedResNum;
    /**
     * remain_res is independent of totalResNum and usedResNum; no setter here recomputes one from
     * the others.
     */
    private int remain_res;
    private int logServerType;
    private String logServerAddr ;
    private int uploadImgFlg;
    /**
     * DNS servers as an array, unlike the List in HsmDetailResult; configHsmNetwork also takes
     * dnsList as a String[].
     */
    private String[] dns;
    /**
     * The property is vsmIds with a capital I, so a name-based mapping from HsmDetailResult's
     * vsmids will not match it.
     */
    private List<String> vsmIds;
    /**
     * These six SLS fields match, by name, the parameters of HsmOpsApi.configHsmSls that follow
     * requestId.
     */
    private String slsEndpoint;
    private String slsProject;
    private String slsLogstore;
    private String slsAccessKey;
    private String slsSecretKey;
    /**
     * A boxed Integer, unlike the int slsSyncPeriod that configHsmSls takes, so it is null until
     * set and an absent value can be told apart from 0.
     */
    private Integer slsSyncPeriod;
    private String ntpAddr;
    /**
     * Also boxed, so null means no NTP period was set, while configHsmNtp takes its syncPeriod as
     * an int.
     */
    private Integer ntpSyncPeriod;
    private String imageUploaderUrl;
    /**
     * A primitive int, so an unset upload period reads as 0, in contrast with the nullable sync
     * periods above.
     */
    private int uploadperiod;
    /**
     * Named upTime where HsmDetailResult has an int runtime, so property names differ between the
     * two types.
     */
    private int upTime;
    private int restful_status;
    private String vsmlicense;
    private String pkp_key;
    private String dev_type;
    private String dev_sn;
    private int log_level;
    private String ip6;
    /**
     * The prefix length is text, so no numeric range is enforced; configHsmNetwork and
     * configVsmNetwork also pass ip6hlen as a String.
     */
    private String ip6hlen;
    private String gateway6;

    public String getIp6() {
        return ip6;
    }

    public void setIp6(String ip6) {
        this.ip6 = ip6;
    }

    public String getIp6hlen() {
        return ip6hlen;
    }

    public void setIp6hlen(String ip6hlen) {
        this.ip6hlen = ip6hlen;
    }

    public String getGateway6() {
        return gateway6;
    }

    public void setGateway6(String gateway6) {
        this.gateway6 = gateway6;
    }

    public String getHsmid() {
        return hsmid;
    }

    public void setHsmid(String hsmid) {
        this.hsmid = hsmid;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public String getHsmcs_version() {
        return hsmcs_version;
    }

    public void setHsmcs_version(String hsmcs_version) {
        this.hsmcs_version = hsmcs_version;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getCardserver_version() {
        return cardserver_version;
    }

    public void setCardserver_version(String cardserver_version) {
        this.cardserver_version = cardserver_version;
    }

    public String getConfig_version() {
        return config_version;
    }

    public void setConfig_version(String config_version) {
        this.config_version = config_version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getVlan_tag() {
        return vlan_tag;
    }

    public void setVlan_tag(String vlan_tag) {
        this.vlan_tag = vlan_tag;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getTotalResNum() {
        return totalResNum;
    }

    public void setTotalResNum(int totalResNum) {
        this.totalResNum = totalResNum;
    }

    public int getUsedResNum() {
        return usedResNum;
    }

    public void setUsedResNum(int usedResNum) {
        this.usedResNum = usedResNum;
    }

    public int getRemain_res() {
        return remain_res;
    }

    public void setRemain_res(int remain_res) {
        this.remain_res = remain_res;
    }

    public int getLogServerType() {
        return logServerType;
    }

    public void setLogServerType(int logServerType) {
        this.logServerType = logServerType;
    }

    public String getLogServerAddr() {
        return logServerAddr;
    }

    public void setLogServerAddr(String logServerAddr) {
        this.logServerAddr = logServerAddr;
    }

    public int getUploadImgFlg() {
        return uploadImgFlg;
    }

    public void setUploadImgFlg(int uploadImgFlg) {
        this.uploadImgFlg = uploadImgFlg;
    }

    public String[] getDns() {
        return dns;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array, or to the one
     * getDns returns, change this object's DNS list.
     */
    public void setDns(String[] dns) {
        this.dns = dns;
    }

    public List<String> getVsmIds() {
        return vsmIds;
    }

    /**
     * Keeps the list reference as passed; a null list is stored and returned unchanged.
     */
    public void setVsmIds(List<String> vsmIds) {
        this.vsmIds = vsmIds;
    }

    public String getSlsEndpoint() {
        return slsEndpoint;
    }

    public void setSlsEndpoint(String slsEndpoint) {
        this.slsEndpoint = slsEndpoint;
    }

    public String getSlsProject() {
        return slsProject;
    }

    public void setSlsProject(String slsProject) {
        this.slsProject = slsProject;
    }

    public String getSlsLogstore() {
        return slsLogstore;
    }

    public void setSlsLogstore(String slsLogstore) {
        this.slsLogstore = slsLogstore;
    }

    public String getSlsAccessKey() {
        return slsAccessKey;
    }

    public void setSlsAccessKey(String slsAccessKey) {
        this.slsAccessKey = slsAccessKey;
    }

    public String getSlsSecretKey() {
        return slsSecretKey;
    }

    public void setSlsSecretKey(String slsSecretKey) {
        this.slsSecretKey = slsSecretKey;
    }

    /**
     * May return null; passing it straight to configHsmSls's int slsSyncPeriod unboxes it and
     * throws NullPointerException, so check for null first.
     */
    public Integer getSlsSyncPeriod() {
        return slsSyncPeriod;
    }

    public void setSlsSyncPeriod(Integer slsSyncPeriod) {
        this.slsSyncPeriod = slsSyncPeriod;
    }

    public String getNtpAddr() {
        return ntpAddr;
    }

    public void setNtpAddr(String ntpAddr) {
        this.ntpAddr = ntpAddr;
    }

    /**
     * The same null rule as getSlsSyncPeriod: unboxing a null ntpSyncPeriod into configHsmNtp's
     * int syncPeriod throws NullPointerException.
     */
    public Integer getNtpSyncPeriod() {
        return ntpSyncPeriod;
    }

    public void setNtpSyncPeriod(Integer ntpSyncPeriod) {
        this.ntpSyncPeriod = ntpSyncPeriod;
    }

    public String getImageUploaderUrl() {
        return imageUploaderUrl;
    }

    public void setImageUploaderUrl(String imageUploaderUrl) {
        this.imageUploaderUrl = imageUploaderUrl;
    }

    /**
     * Returns 0 when upTime was never set, since the field is a primitive int.
     */
    public int getUpTime() {
        return upTime;
    }

    public void setUpTime(int upTime) {
        this.upTime = upTime;
    }

    public int getRestful_status() {
        return restful_status;
    }

    public void setRestful_status(int restful_status) {
        this.restful_status = restful_status;
    }

    public int getUploadperiod() {
        return uploadperiod;
    }

    public void setUploadperiod(int uploadperiod) {
        this.uploadperiod = uploadperiod;
    }

    public String getVsmlicense() {
        return vsmlicense;
    }

    public void setVsmlicense(String vsmlicense) {
        this.vsmlicense = vsmlicense;
    }

    public String getPkp_key() {
        return pkp_key;
    }

    public void setPkp_key(String pkp_key) {
        this.pkp_key = pkp_key;
    }

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public String getDev_sn() {
        return dev_sn;
    }

    public void setDev_sn(String dev_sn) {
        this.dev_sn = dev_sn;
    }

    public int getLog_level() {
        return log_level;
    }

    public void setLog_level(int log_level) {
        this.log_level = log_level;
    }


}
