/*
 * Serializable payload of HsmOpsApi.getMonitorLogFile: a request id and a monitor-log url, stored
 * by setters and returned by getters as given, with no checks on either string.
 */
package com.torbenia.api.result.common;

import java.io.Serializable;

public class MonitorLogFileResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String requestid;
    private String monlog_url;



    public String getRequestid() {
        return requestid;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public String getMonlog_url() {
        return monlog_url;
    }

    public void setMonlog_url(String monlog_url) {
        this.monlog_url = monlog_url;
    }
}
