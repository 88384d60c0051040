/*
 * Details of one VSM as read by getVsmInfo. Tests read ip, ip6, token, digest, version and type
 * back after config calls.
 */
package com.torbenia.api.result.vsm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VsmInfoResult implements Serializable {

    private static final long serialVersionUID = 7160249838123541126L;

    private String id;
    private String ip;
    private String version;
    private String status;
    private String token;
    private String gateway;
    private String mask;
    private int log_level;
    private String digest;
    /**
     * Camel case here, unlike vlan_tag in VsmInfoAllResult, so the getter is getVlanTag.
     */
    private String vlanTag;
    private int mtu;
    private String mac;
    /**
     * EVSM, GVSM or SVSM
     */
    private String type;
    private String digest_key;
    private String extensions;
    private int communication;
    private String sn;
    private String ip6;
    private String ip6hlen;
    private String gateway6;
}
