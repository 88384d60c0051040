package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.TimeConsumingTaskResult;
import com.torbenia.api.result.common.TimeConsumingTaskStatus;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Operations client for the HSM controller server. Each call sends one JSON command over hsmSock
 * and checks two codes in the reply. First, respCode must match the code expected for that
 * command. Then resultCode must be "0000". Either mismatch gives status 503 with the code in
 * extMessage. Only a full match gives 200 and the server message.
 */
public class HsmOpsApiImpl implements HsmOpsApi {

    /**
     * Must be assigned before any operation runs. Every method dereferences it without a null
     * check.
     */
    HsmSocket hsmSock = null;
    /**
     * Passed unchanged to every communicateHsm call, as is random. Nothing in this class changes
     * either one.
     */
    private boolean isCertificationBy = false;
    /**
     * Fetched by the first version-checked call and reused after that. A null answer is not
     * remembered, so the next call asks the server again.
     */
    private String hsmcsVersion = null;
    private byte[] random = null;

    @Override
    public OpsApiResult<Void> restartVsm(String requestId, String vsmId, String callbackUrl){
        // Only the first call that finds no cached version pays for the extra round trip.
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            // A missing version is treated as an authentication failure, and the command is never
            // sent.
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            // Minimum controller server version required
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        jsonOb.put("vsmid",vsmId);
        jsonOb.put("callbackurl",callbackUrl);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_RESTART_VSM,jsonOb);
        // This call sits outside the try below, so exceptions from the exchange reach the caller
        // unwrapped.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            // getHsmResult is the only step here that can throw IOException. It is rethrown as
            // HsmException, which must be unchecked because the method declares no checked
            // exceptions.
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            // equalsIgnoreCase returns false for a null respCode. So a reply without that key
            // lands in this 503 branch with "null" in the message. The match ignores case, so
            // "001C" also passes.
            if (!"001c".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                // resultCode is checked only after respCode matched. A failure here reports the
                // result code, not the response code.
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<Void> restartHsm(String requestId){
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);

        // Same command as the callback overload, which adds only callbackurl. Both overloads
        // expect respCode "0021".
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RESTART_HSM,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            if (!"0021".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<Void> restartHsm(String requestId, String callbackUrl){
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        jsonOb.put("callbackurl",callbackUrl);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RESTART_HSM,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            if (!"0021".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<Void> exportHsmImage(String requestId, String callbackUrl) {
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("callbackurl", callbackUrl);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_EXPORT_HSM_IMAGE, jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            // Export replies with respCode "0014", not the restart code.
            if (!"0014".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
            } else {
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<TimeConsumingTaskStatus> getTaskStatus(String requestId, String result_requestid){
        OpsApiResult<TimeConsumingTaskStatus> opsApiResult = new OpsApiResult<>();
        TimeConsumingTaskStatus timeConsumingTaskStatus = new TimeConsumingTaskStatus();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        jsonOb.put("result_requestid",result_requestid);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_TIME_CONSUMING_TASK_STATUS,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            // A task status reply must carry respCode "1104".
            if (!"1104".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    // On success, message holds a JSON object with status, message and an optional
                    // result.
                    JSONObject jso = JSON.parseObject(message);
                    timeConsumingTaskStatus.setStatus(jso.getString("status"));
                    timeConsumingTaskStatus.setMessage(jso.getString("message"));
                    TimeConsumingTaskResult result = new TimeConsumingTaskResult();
                    // result is set only when the key is present. Otherwise the returned status
                    // has no result.
                    if(jso.getString("result")!=null){
                        // The nested result is read back as a string and then parsed again into
                        // TimeConsumingTaskResult.
                        result = JSON.parseObject(jso.getString("result"),TimeConsumingTaskResult.class);
                        timeConsumingTaskStatus.setResult(result);
                    }
                    opsApiResult.setResult(timeConsumingTaskStatus);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<Void> destroyVsm(String requestId, String vsmId){
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        jsonOb.put("vsmid",vsmId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_DESTROY_VSM,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            // Both destroyVsm overloads accept "111d", although they send different commands.
            if (!"111d".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<Void> destroyVsm(String requestId, String vsmId, String callbackUrl){
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        jsonOb.put("vsmid",vsmId);
        jsonOb.put("callbackurl",callbackUrl);

        // The callback form uses a different command from the plain destroyVsm, but it is checked
        // against the same "111d" respCode.
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_DESTROY_VSM,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            if (!"111d".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    @Override
    public OpsApiResult<Void> recoverVsm(String requestId, String vsmId){
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (null == hsmcsVersion) {
                throw new HsmException("Authentication failed ! ");
            }
            if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        jsonOb.put("vsmid",vsmId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RECOVER_VSM,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            // A recovery reply must carry respCode "1123".
            if (!"1123".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+respCode+"】");
            }else{
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+resultCode+"】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * No version check is made before sending keys. The reply must carry respCode "0011".
     */
    @Override
    public OpsApiResult<Void> configHsmPk(String requestId, String[] pks) {
        // At least two keys are required, and more are accepted. A null array throws
        // NullPointerException here before anything is sent.
        if (pks.length < 2){
            throw new HsmException("Public key must contain 2 !");
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        // The key array is written under "pks" in the request JSON.
        jsonOb.put("pks", pks);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_PK, jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            if (!"0011".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
            } else {
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                } else {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(200);
                    opsApiResult.setMessage(message);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }
}
