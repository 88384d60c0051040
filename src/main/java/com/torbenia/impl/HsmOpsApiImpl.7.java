package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.hsm.HsmInfoAllResult;
import com.torbenia.api.result.hsm.SLSResult;
import com.torbenia.api.result.vsm.VsmInfoAllResult;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装硬件服务管理接口
 *
 */
public class HsmOpsApiImpl implements HsmOpsApi {
    /**
     * Shared by every call and never assigned in this class, so it must be set before any method
     * runs; it starts as null.
     */
    HsmSocket hsmSock = null;
    private boolean isCertificationBy = false;
    private String hsmcsVersion = null;
    /**
     * Passed to every communicateHsm call together with isCertificationBy, so all requests on this
     * instance use the same values.
     */
    private byte[] random = null;

    public OpsApiResult<Void> deleteVsm(String requestId, String vsmId) {
        // The version is fetched once and cached for the life of the instance. A null result is
        // not cached, so the lookup is retried on each later call until it succeeds.
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            // A null version is reported as an authentication failure, before any delete command
            // is built.
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            // This also catches the two HsmExceptions thrown just above and wraps them in a new
            // one with the same message.
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_DELETE_VSM, jsonOb);

        // The call blocks until the reply bytes arrive. The reply is decoded by getHsmResult into
        // respCode, resultCode and message.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // The result is discarded, so this line only checks that the result code is
            // hexadecimal. A null or non-hex code throws NumberFormatException, which is not
            // caught here and reaches the caller unwrapped.
            Integer.parseInt(resultCode, 16);
            // Each command has its own expected response code; for delete it is 1125. The
            // comparison ignores case, so "1125" from the server also matches. Any other code
            // gives status 503, and the result code is not checked.
            if (!"1125".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
            } else {
                // Only "0000" counts as success. Any other result code gives 503.
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                    // On this error path the message field holds the raw result code rather than
                    // the server text.
                    opsApiResult.setMessage(resultCode);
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

    public OpsApiResult<Void> getMonitorInfo(String requestId, int vsmType, String vsmId) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmtype", vsmType);
        jsonOb.put("type", 1);
        // vsmType为0或2时不传递vsmId，其他类型需要带上vsmId
        if (vsmType != 0 && vsmType != 2) {
            jsonOb.put("vsmid", vsmId);
        }

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_REPOTER, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // Monitor replies must carry response code 0105.
            if (!"0105".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
            } else {
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                    opsApiResult.setMessage(resultCode);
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

    public OpsApiResult<Void> manageRestful(String requestId, int option) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        // 参数值只能为0或1, 其他值按1处理
        if (option != 0 && option != 1) {
            option = 1;
        }
        jsonOb.put("option", option);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_MANAGE_RESTFUL, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // Compared ignoring case, so "112B" from the server also matches.
            if (!"112b".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
            } else {
                // Unlike delete, a failed result code here leaves the message field unset.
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

    /*
     * 查询VSM设备信息
     * @param requestId 请求编号
     * @param vsmId VSM编号
     */
    @Deprecated
    public OpsApiResult<VsmInfoAllResult> getVsmInfoAll(String requestId, String vsmId) {
        OpsApiResult<VsmInfoAllResult> opsApiResult = new OpsApiResult<>();
        VsmInfoAllResult vsmInfoAllResult = new VsmInfoAllResult();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_VSM_INFO_ALL, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // VSM info replies must carry response code 0104.
            if (!"0104".equalsIgnoreCase(respCode)) {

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
                    
                    // The message is expected to be a JSON object. A parse failure is caught below
                    // and rethrown as HsmException.
                    JSONObject jso = JSON.parseObject(message);
                    // Missing string fields are stored as "" rather than null, so callers do not
                    // need null checks for these.
                    vsmInfoAllResult.setVsmid(jso.getString("vsmid") == null ? "" : jso.getString("vsmid"));
                    vsmInfoAllResult.setIp(jso.getString("ip") == null ? "" : jso.getString("ip"));
                    vsmInfoAllResult.setVersion(jso.getString("version") == null ? "" : jso.getString("version"));
                    vsmInfoAllResult.setStatus(jso.getString("status") == null ? "" : jso.getString("status"));
                    vsmInfoAllResult.setToken(jso.getString("token") == null ? "" : jso.getString("token"));
                    vsmInfoAllResult.setGateway(jso.getString("gateway") == null ? "" : jso.getString("gateway"));
                    vsmInfoAllResult.setMask(jso.getString("mask") == null ? "" : jso.getString("mask"));
                    vsmInfoAllResult.setResNum(jso.getIntValue("log_level"));

                    // Mode 1 to 4 maps to EVSM, GVSM, SVSM and XVSM. A mode of 0, a missing mode,
                    // or any other value leaves the type unset.
                    if (jso.getIntValue("mode") != 0) {
                        if(jso.getIntValue("mode") == 1){
                        	vsmInfoAllResult.setType("EVSM");
                        } else if(jso.getIntValue("mode") == 2){
                        	vsmInfoAllResult.setType("GVSM");
                        } else if(jso.getIntValue("mode") == 3){
                        	vsmInfoAllResult.setType("SVSM");
                        } else if(jso.getIntValue("mode") == 4){
                        	vsmInfoAllResult.setType("XVSM");
                        }
                    }
                    
                    // Unlike the fields around it, serialNo is stored as null when it is missing.
                    vsmInfoAllResult.setSerialNo(jso.getString("serialNo"));
                    vsmInfoAllResult.setResNum(jso.getInteger("resNum"));
                    vsmInfoAllResult.setDigest(jso.getString("digest") == null ? "" : jso.getString("digest"));
                    vsmInfoAllResult.setVlan_tag(jso.getString("vlan_tag") == null ? "" : jso.getString("vlan_tag"));
                    vsmInfoAllResult.setDigest_key(jso.getString("digest_key") == null ? "" : jso.getString("digest_key"));

                    JSONObject extensions = jso.getJSONObject("extensions");
                    
                    int communication = 0;
                    // A non-zero top-level value wins over extensions.communication. If the top
                    // level is missing or 0 and extensions has 3, the result is 3. If neither has
                    // a value, the result is 0.
                    if(jso.getInteger("communication")!=null && jso.getInteger("communication")!=0){
                    	communication = jso.getInteger("communication");
                    } else if(extensions!=null && extensions.getInteger("communication")!=null){
                    	communication = extensions.getInteger("communication");
                    }
                    vsmInfoAllResult.setCommunication(communication); 
                    
                    vsmInfoAllResult.setIp6(jso.getString("ip6") == null ? "" : jso.getString("ip6"));
                    vsmInfoAllResult.setIp6hlen(jso.getString("ip6hlen") == null ? "" : jso.getString("ip6hlen"));
                    vsmInfoAllResult.setGateway6(jso.getString("gateway6") == null ? "" : jso.getString("gateway6"));
                    
                    opsApiResult.setResult(vsmInfoAllResult);
                }
            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;
    }

    /**
     * 查询HSM设备信息
     *
     * @param requestId 请求编号
     */
    @Deprecated
    public OpsApiResult<HsmInfoAllResult> getHsmInfoAll(String requestId) {
    	
    	OpsApiResult<HsmInfoAllResult> opsApiResult = new OpsApiResult<>();
        HsmInfoAllResult hsmInfoAllResult = new HsmInfoAllResult();
        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_INFO_ALL, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // HSM info replies must carry response code 0102.
            if (!"0102".equalsIgnoreCase(respCode)) {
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

                    JSONObject jso = JSON.parseObject(message);
                    hsmInfoAllResult.setHsmid(jso.getString("hsmid") == null ? "" : jso.getString("hsmid"));
                    
                    JSONArray vsmidArray = jso.getJSONArray("vsmids");
                    // The elements are taken as they appear in the JSON. If vsmids is missing,
                    // this produces whatever fastjson returns for a null array.
                    List<String> vsmIds = JSONArray.toJavaObject(vsmidArray, List.class);
                    hsmInfoAllResult.setVsmIds(vsmIds);
                    
                    hsmInfoAllResult.setCardser_verversion(jso.getString("cardserver-version") == null ? "" : jso.getString("cardserver-version"));
                    hsmInfoAllResult.setOs_version(jso.getString("os-version") == null ? "" : jso.getString("os-version"));
                    hsmInfoAllResult.setConfig_version(jso.getString("config-version") == null ? "" : jso.getString("config-version"));
                    hsmInfoAllResult.setIp(jso.getString("ip") == null ? "" : jso.getString("ip"));
                    hsmInfoAllResult.setStatus(jso.getString("status") == null ? "" : jso.getString("status"));
                    hsmInfoAllResult.setHsmcs_version(jso.getString("hsmcs-version") == null ? "" : jso.getString("hsmcs-version"));

                    JSONArray dnsArray = jso.getJSONArray("dns") == null ? null : jso.getJSONArray("dns");
                    String[] dns = null;
                    if(dnsArray!=null){
                    	List<String> dnsList = JSONArray.toJavaObject(dnsArray, List.class);
                    	dns = new String[dnsList.size()];
                        for(int i=0; i<dnsList.size(); i++){
                        	dns[i] = dnsList.get(i);
                        }  
                    }
                    hsmInfoAllResult.setDns(dns);

                    hsmInfoAllResult.setMask(jso.getString("mask") == null ? "" : jso.getString("mask"));
                    hsmInfoAllResult.setGateway(jso.getString("gateway") == null ? "" : jso.getString("gateway"));
                    
                    // The sls, ntp and image objects must be present in the reply. Each one is
                    // dereferenced without a null check, and the resulting NullPointerException is
                    // not caught here.
                    JSONObject slsJso = jso.getJSONObject("sls");
                    hsmInfoAllResult.setSlsAccessKey(slsJso.getString("slsaccesskey"));
                    hsmInfoAllResult.setSlsEndpoint(slsJso.getString("slsendpoint"));
                    hsmInfoAllResult.setSlsLogstore(slsJso.getString("slslogstore"));
                    hsmInfoAllResult.setSlsSecretKey(slsJso.getString("slssecretkey"));
                    // getInteger yields null when the key is missing. The getIntValue calls below
                    // yield 0 for a missing key.
                    hsmInfoAllResult.setSlsSyncPeriod(slsJso.getInteger("slssyncperiod"));
                    hsmInfoAllResult.setSlsProject(slsJso.getString("slsproject"));
                    
                    JSONObject ntpObject = jso.getJSONObject("ntp");
                    hsmInfoAllResult.setNtpAddr(ntpObject.getString("addr"));
                    hsmInfoAllResult.setNtpSyncPeriod(ntpObject.getInteger("syncperiod"));

                    hsmInfoAllResult.setVlan_tag(jso.getString("vlan_tag") == null ? "" : jso.getString("vlan_tag"));
                    hsmInfoAllResult.setMac(jso.getString("mac") == null ? "" : jso.getString("mac"));
                    hsmInfoAllResult.setMtu(jso.getIntValue("mtu"));
                    hsmInfoAllResult.setLog_level(jso.getIntValue("log_level"));
                    hsmInfoAllResult.setTotalResNum(jso.getIntValue("totalResNum"));
                    hsmInfoAllResult.setUsedResNum(jso.getIntValue("usedResNum"));
                    hsmInfoAllResult.setRemain_res(jso.getIntValue("remain_res"));
                    hsmInfoAllResult.setUpTime(jso.getIntValue("runtime"));
                    hsmInfoAllResult.setLogServerType(jso.getIntValue("logServerType"));
                    hsmInfoAllResult.setLogServerAddr(jso.getString("logServerAddr") == null ? "" : jso.getString("logServerAddr"));
                    hsmInfoAllResult.setUploadImgFlg(jso.getIntValue("uploadImgFlg"));
                    
                    JSONObject image = jso.getJSONObject("image");
                    hsmInfoAllResult.setImageUploaderUrl(image.getString("url"));
                    hsmInfoAllResult.setUploadperiod(image.getIntValue("uploadperiod"));
                    
                    hsmInfoAllResult.setRestful_status(jso.getIntValue("restful-status"));
                    
                    JSONObject vsmlicense = jso.getJSONObject("vsmlicense");
                    // The license is kept as its JSON text. It is "" when the key is missing.
                    hsmInfoAllResult.setVsmlicense(vsmlicense==null? "": vsmlicense.toJSONString());
                    hsmInfoAllResult.setPkp_key(jso.getString("pkp_key") == null ? "" : jso.getString("pkp_key"));
                    hsmInfoAllResult.setDev_type(jso.getString("dev_type") == null ? "" : jso.getString("dev_type"));
                    hsmInfoAllResult.setDev_sn(jso.getString("dev_sn") == null ? "" : jso.getString("dev_sn"));
                    
                    hsmInfoAllResult.setGateway6(jso.getString("gateway6") == null ? "" : jso.getString("gateway6"));
                    hsmInfoAllResult.setIp6(jso.getString("ip6") == null ? "" : jso.getString("ip6"));
                    hsmInfoAllResult.setIp6hlen(jso.getString("ip6hlen") == null ? "" : jso.getString("ip6hlen"));

                    opsApiResult.setResult(hsmInfoAllResult);
                }
            }
        } catch (IOException e) {
            // Unlike getVsmInfoAll, a JSONException from parsing the message is not caught here
            // and reaches the caller unwrapped.
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;
    }

    @Deprecated
    public OpsApiResult<Void> configReporter(String requestId, int logServerType, String logServerAddr, SLSResult sls, int uploadImgFlg) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("logServerType", logServerType);
        jsonOb.put("logServerAddr", logServerAddr);
        // The SLSResult object is serialized by fastjson as a nested JSON object under the key
        // "sls".
        jsonOb.put("sls", sls);
        jsonOb.put("uploadImgFlg", uploadImgFlg);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_REPOTER, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // Reporter configuration replies must carry response code 0103.
            if (!"0103".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
            } else {
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                    opsApiResult.setMessage(resultCode);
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
