/*
 * Status of one VSM as one string, read as "stopped", "running" or "destroyed" in tests.
 */
package com.torbenia.api.result.vsm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VsmStatusResult implements Serializable {

    private static final long serialVersionUID = -5290123911417815330L;

    private String status;
}
