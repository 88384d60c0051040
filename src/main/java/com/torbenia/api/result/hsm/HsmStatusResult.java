/*
 * Controller state as one string; getHsmStatus reports "running" in the tests.
 */
package com.torbenia.api.result.hsm;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HsmStatusResult implements Serializable {

    private static final long serialVersionUID = 4417307316846617262L;

    private String status;
}
