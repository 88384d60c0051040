/*
 * Serializable snapshot of one HSM: versions, IPv4 and IPv6 network settings, VLAN, MAC and MTU,
 * resource counts, log, NTP and image settings, VSM ids and device identity. Every field is a
 * plain getter/setter pair with no validation or derived values, so the object holds exactly what
 * was set. Unlike HsmInfoAllResult, it keeps the log-service, NTP and image settings as one string
 * each. It holds DNS as a List and has runtime where that class has upTime.
 */
package com.torbenia.api.result.hsm;

import java.io.Serializable;
import java.util.List;

public class HsmDetailResult implements Serializable {
    /**
     * The fixed UID lets Java serialization read streams written by any form of the class with
     * this same value; on that read, a field missing from the stream is left at its default and an
     * extra one is dropped, while a changed field type makes the read fail.
     */
    private static final long serialVersionUID = 1168831366610719894L;
    private String hsmid;
    private String  hsmcs_version;        //HSMCS版本号
    private String os_version ;            //OS版本号
    private String cardserver_version;        //CARDSERVER版本号
    private String config_version ;        //配置版本号
    private String status;                //状态
    private String ip;                    //string	:	IP地址
    private String mask;                //string	:	子网掩码
    private String gateway;                //string	:	网关
    private String ip6;                 //string :IPV6地址
    private String ip6hlen;             //string :IPV6子网掩码长度
    private String gateway6;            //string :IPV6网关

    /**
     * The tag is kept as a String here, while HsmOpsApi.manageHsmVlan takes the tag as an int.
     */
    private String vlan_tag;
    private String mac;
    /**
     * A primitive int, so an object never given an MTU reports 0 rather than null; the same holds
     * for every int field here, including the resource counts and flags.
     */
    private int mtu;
    private int totalResNum;            //int	:	总资源数（配额）
    private int usedResNum;                //int	:	已用资源数
    /**
     * remain_res is set on its own: nothing here derives it from totalResNum and usedResNum, so
     * with total 8 and used 3 it stays 0 unless a setter writes 5.
     */
    private int remain_res;
    private int logServerType;          //日志服务器类型
    private String logServerAddr ;            //String  日志服务器地址
    private int uploadImgFlg;           //上送标志
    /**
     * DNS servers as a List, where HsmInfoAllResult uses a String[]; moving values between the two
     * types needs an explicit conversion such as Arrays.asList.
     */
    private List<String> dns;
    private List<String> vsmids;        //list	:	VSMID列表
    private String vsmlicense;
    private String sls;                 //String 日志服务配置
    private String ntp;                 //string  NTP服务器地址
    private String image;             //string 镜像上传配置
    /**
     * Named runtime here but upTime in HsmInfoAllResult, so copying properties by name between the
     * two types will not carry it across.
     */
    private int runtime;
    private int restful_status;
    private String pkp_key;
    private String dev_type;
    private String dev_sn;
    private int log_level;

    /**
     * Static, so JavaBeans introspection does not treat it as a property; it only exposes the
     * class constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getHsmid() {
        return hsmid;
    }

    public void setHsmid(String hsmid) {
        this.hsmid = hsmid;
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

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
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

    public List<String> getDns() {
        return dns;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show through getDns; null is accepted and returned as is.
     */
    public void setDns(List<String> dns) {
        this.dns = dns;
    }

    public List<String> getVsmids() {
        return vsmids;
    }

    /**
     * The property name vsmids is all lower case, where HsmInfoAllResult uses vsmIds; the list
     * reference is kept as passed, as in setDns.
     */
    public void setVsmids(List<String> vsmids) {
        this.vsmids = vsmids;
    }

    public String getVsmlicense() {
        return vsmlicense;
    }

    public void setVsmlicense(String vsmlicense) {
        this.vsmlicense = vsmlicense;
    }

    public String getSls() {
        return sls;
    }

    public void setSls(String sls) {
        this.sls = sls;
    }

    public String getNtp() {
        return ntp;
    }

    public void setNtp(String ntp) {
        this.ntp = ntp;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getRuntime() {
        return runtime;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public int getRestful_status() {
        return restful_status;
    }

    public void setRestful_status(int restful_status) {
        this.restful_status = restful_status;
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
