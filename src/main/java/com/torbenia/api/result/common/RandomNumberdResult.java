/*
 * Serializable payload of HsmOpsApi.getRandomNumber, pairing a random value kept as text with a
 * version string; neither setter checks or converts what it receives.
 */
package com.torbenia.api.result.common;

import java.io.Serializable;

public class RandomNumberdResult implements Serializable {
    private static final long serialVersionUID = -3033477151592135517L;
    private String  random;
    private String version;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
