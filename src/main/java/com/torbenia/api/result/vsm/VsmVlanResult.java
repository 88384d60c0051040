/*
 * Serializable holder for one VSM's VLAN operation result: its id, the operation, a numeric VLAN
 * tag and a status, with Lombok-generated accessors.
 */
package com.torbenia.api.result.vsm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VsmVlanResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * vsmid
     */
    private String vsmid;
    /**
     * 操作
     */
    private String operation;
    /**
     * vlanTag:vlan标签
     */
    private int vlanTag;
    /**
     * 状态
     */
    private String status;

}
