/*
 * Serializable holder for a list of VSM id strings, with Lombok-generated getters and setters.
 */
package com.torbenia.api.result.vsm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VsmListResult implements Serializable {

    private static final long serialVersionUID = 2050667280302778564L;

    /**
     * vsmid列表
     */
    private String[] vsmidList;
}
