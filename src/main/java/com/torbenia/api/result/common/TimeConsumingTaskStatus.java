/*
 * State of a long-running task as read by getTaskStatus. Tests expect "success", and result may be
 * null.
 */
package com.torbenia.api.result.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TimeConsumingTaskStatus implements Serializable {

    private static final long serialVersionUID = -742085365729181137L;

    private String status;
    private String message;
    private TimeConsumingTaskResult result;
}
