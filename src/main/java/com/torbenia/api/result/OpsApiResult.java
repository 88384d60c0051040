package com.torbenia.api.result;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The outcome of one HsmOpsApi call: status 200 with the result, or 503 with extMessage.
 */
@Getter
@Setter
public class OpsApiResult<T> implements Serializable {

    private static final long serialVersionUID = 6390374158251872453L;

    private String requestId;
    private int status;
    private String message;
    private String extMessage;
    private T result;
}
