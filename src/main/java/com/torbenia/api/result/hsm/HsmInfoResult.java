package com.torbenia.api.result.hsm;

import java.io.Serializable;
import java.util.List;

/**
 * Plain serializable holder of one device's settings and state. No setter validates or copies its
 * argument, so the list and array setters keep the caller's object and later changes to it show
 * through.
 */
public class HsmInfoResult implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1350630569395136308L;
	
	private String id;
    private String version;
    private String ip;
    private String status;
    private String slsEndpoint;
    private String slsProject;
    private String slsLogstore;
    private String slsAccessKey;
    private String slsSecretKey;
    /**
     * Boxed, so an absent period stays null. The int fields below read 0 when never set, which
     * looks the same as a real 0.
     */
    private Integer slsSyncPeriod;
    private String ntpAddr;
    /**
     * Like slsSyncPeriod, null here means the period was never set.
     */
    private Integer ntpSyncPeriod;
    private String imageUploaderUrl;
    /**
     * Null until set; the getter hands back this same list, not a copy.
     */
    private List<String> vsmIds;
    private String mask;
    private String gateway;
    /**
     * Returned by reference, so a caller writing into the array changes this object.
     */
    private String[] dnsList;
    private String extensions;
    private int remainRes;
    private int restfulStatus;
    private String vsmlicense;
    /**
     * The underscore names fix the bean property names; for example getPkp_key gives property
     * "pkp_key". Renaming a field or accessor changes the key that name-based mappers read and
     * write.
     */
    private String pkp_key;
    private String dev_type;
    private String dev_sn;	
    private int log_level; 
    private String os_version;
    private String cardserver_version;
    private String config_version;
    /**
     * A String here, while HsmVlanResult holds vlan_tag as an int, so values need converting
     * between the two.
     */
    private String vlan_tag;			// vlan tag
    private String mac;					// mac address
    private int mtu;
    private String ip6;					// ip v6
    /**
     * The prefix length is kept as text, so no range check happens here; callers parse it
     * themselves.
     */
    private String ip6hlen;				// ip v6 prefix length
    private String gateway6;			// ip v6 gateway
    /**
     * Like the other int fields, this reads 0 if never set.
     */
    private int nginxStatus;
    private int reporterStatus;
	/**
	 * @return the ip6
	 */
	public String getIp6() {
		return ip6;
	}
	/**
	 * @param ip6 the ip6 to set
	 */
	public void setIp6(String ip6) {
		this.ip6 = ip6;
	}
	/**
	 * @return the ip6hlen
	 */
	public String getIp6hlen() {
		return ip6hlen;
	}
	/**
	 * @param ip6hlen the ip6hlen to set
	 */
	public void setIp6hlen(String ip6hlen) {
		this.ip6hlen = ip6hlen;
	}
	/**
	 * @return the gateway6
	 */
	public String getGateway6() {
		return gateway6;
	}
	/**
	 * @param gateway6 the gateway6 to set
	 */
	public void setGateway6(String gateway6) {
		this.gateway6 = gateway6;
	}
	public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getIp() {
        return ip;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setVersion(String version) {
        this.version = version;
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
    
    public List<String> getVsmIds() {
    	return vsmIds;
    }
    
    public void setVsmIds(List<String> vsmIds) {
    	this.vsmIds = vsmIds;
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
    
    public String[] getDnsList() {
    	return dnsList;
    }
    
    public void setDnsList(String[] dnsList) {
    	this.dnsList = dnsList;
    }

	/**
	 * @return the extensions
	 */
	public String getExtensions() {
		return extensions;
	}

	/**
	 * @param extensions the extensions to set
	 */
	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}
	
	public int getRemainRes(){
		return remainRes;
	}
	
	public void setRemainRes(int res){
		this.remainRes = res;
	}
	
	public int getRestfulStatus(){
		return restfulStatus;
	}
	
	public void setRestfulStatus(int st){
		this.restfulStatus = st;
	}
	
	public String getVsmlicense(){
		return vsmlicense;
	}
	
	public void setVsmlicense(String st){
		this.vsmlicense = st;
	}

	/**
	 * @return the pkp_key
	 */
	public String getPkp_key() {
		return pkp_key;
	}

	/**
	 * @param pkp_key the pkp_key to set
	 */
	public void setPkp_key(String pkp_key) {
		this.pkp_key = pkp_key;
	}
	
	/**
	 * @return the dev_type
	 */
	public String getDev_type() {
		return dev_type;
	}

	/**
	 * @param dev_type the dev_type to set
	 */
	public void setDev_type(String dev_type) {
		this.dev_type = dev_type;
	}

	/**
	 * @return the dev_sn
	 */
	public String getDev_sn() {
		return dev_sn;
	}

	/**
	 * @param dev_sn the dev_sn to set
	 */
	public void setDev_sn(String dev_sn) {
		this.dev_sn = dev_sn;
	}

	/**
	 * @return the os_version
	 */
	public String getOs_version() {
		return os_version;
	}

	/**
	 * @param os_version the os_version to set
	 */
	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	/**
	 * @return the cardserver_version
	 */
	public String getCardserver_version() {
		return cardserver_version;
	}

	/**
	 * @param cardserver_version the cardserver_version to set
	 */
	public void setCardserver_version(String cardserver_version) {
		this.cardserver_version = cardserver_version;
	}

	/**
	 * @return the config_version
	 */
	public String getConfig_version() {
		return config_version;
	}

	/**
	 * @param config_version the config_version to set
	 */
	public void setConfig_version(String config_version) {
		this.config_version = config_version;
	}

	/**
	 * @return the vlan_tag
	 */
	public String getVlan_tag() {
		return vlan_tag;
	}

	/**
	 * @param vlan_tag the vlan_tag to set
	 */
	public void setVlan_tag(String vlan_tag) {
		this.vlan_tag = vlan_tag;
	}

	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @param mac the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * @return the mtu
	 */
	public int getMtu() {
		return mtu;
	}

	/**
	 * @param mtu the mtu to set
	 */
	public void setMtu(int mtu) {
		this.mtu = mtu;
	}

	/**
	 * @return the log_level
	 */
	public int getLog_level() {
		return log_level;
	}

	/**
	 * @param log_level the log_level to set
	 */
	public void setLog_level(int log_level) {
		this.log_level = log_level;
	}

	/**
	 * @return the nginxStatus
	 */
	public int getNginxStatus() {
		return nginxStatus;
	}

	/**
	 * @param nginxStatus the nginxStatus to set
	 */
	public void setNginxStatus(int nginxStatus) {
		this.nginxStatus = nginxStatus;
	}

	/**
	 * @return the reporterStatus
	 */
	public int getReporterStatus() {
		return reporterStatus;
	}

	/**
	 * @param reporterStatus the reporterStatus to set
	 */
	public void setReporterStatus(int reporterStatus) {
		this.reporterStatus = reporterStatus;
	}
	
}
