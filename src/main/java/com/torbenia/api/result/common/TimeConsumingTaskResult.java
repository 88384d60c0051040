package com.torbenia.api.result.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TimeConsumingTaskResult implements Serializable {

    private static final long serialVersionUID = 3508771260964132145L;

    /**
     * where the task put its output, such as an exported image or a log file
     */
    private String url;
}
