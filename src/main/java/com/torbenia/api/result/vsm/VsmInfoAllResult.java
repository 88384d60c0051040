/*
 * Full description of one VSM as read by getVsmInfoAll. Names mix camel case and underscores, and
 * the Lombok getters follow them as written, e.g. getLog_level and getVlan_tag.
 */
package com.torbenia.api.result.vsm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VsmInfoAllResult implements Serializable {

    private static final long serialVersionUID = -3862714459125316270L;

    private String vsmid;
    private String ip;
    private String version;
    private String status;
    private String token;
    private String gateway;
    private String mask;
    /**
     * Boxed, unlike the int fields, so it can be null; it reads 1 for a VSM made by createVsm with
     * count 1.
     */
    private Integer resNum;
    private int log_level;
    /**
     * EVSM, GVSM, SVSM or XVSM
     */
    private String type;
    private String serialNo;
    private String digest;
    private String vlan_tag;
    private String digest_key;
    private int communication;
    private String ip6;
    private String ip6hlen;
    private String gateway6;
}
