package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.vsm.VsmListResult;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HsmOpsApi接口实现类
 */
public class HsmOpsApiImpl implements HsmOpsApi {

    HsmSocket hsmSock = null;

    private boolean isCertificationBy = false;

    /* hsmcs 版本 */
    private String hsmcsVersion = null;
    /**
     * isCertificationBy and random are passed unchanged to every communicateHsm call in this
     * class.
     */
    private byte[] random = null;


    /**
     * Every call here makes the same two checks. First, respCode must equal the reply code for the
     * command sent, "1109" here. Second, resultCode must be "0000". Either failure gives status
     * 503 with the offending code in extMessage. Only success gives 200 and copies message.
     * requestId is set on all three paths.
     */
    @Override
    public OpsApiResult<Void> importVsmImage(String requestId, String vsmId, String sign, int format) {

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        // alg is fixed at 1 for every VSM image import and export, and callers cannot choose it.
        int alg = 1;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        jsonOb.put("alg", alg);
        jsonOb.put("sign", sign);
        jsonOb.put("format", format);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IMPORT_VSM_IMAGE, jsonOb);

        // communicateHsm is called outside the try, so its exceptions reach the caller as thrown.
        // Only an IOException from getHsmResult is wrapped.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"1109".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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
            // The method declares no checked exceptions, so the IOException leaves wrapped in
            // HsmException.
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * This overload also sends imageUrl and callbackUrl. It uses HSM_CMD_IN_IMPORT_VSM_IMAGE and
     * expects reply code "0009", not "1109".
     */
    @Override
    public OpsApiResult<Void> importVsmImage(String requestId, String vsmId,
                                             String imageUrl, String sign, int format, String callbackUrl) {

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int alg = 1;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        jsonOb.put("imageurl", imageUrl);
        jsonOb.put("alg", alg);
        jsonOb.put("sign", sign);
        jsonOb.put("callbackurl", callbackUrl);
        jsonOb.put("format", format);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_IMPORT_VSM_IMAGE, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"0009".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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


    /**
     * The reply code must be "1108".
     */
    @Override
    public OpsApiResult<Void> exportVsmImage(String requestId, String vsmId, int format) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        int alg = 1;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        jsonOb.put("alg", alg);
        jsonOb.put("format", format);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_EXPORT_VSM_IMAGE, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"1108".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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

    /**
     * This overload also sends callbackUrl. It uses HSM_CMD_IN_EXPORT_VSM_IMAGE and expects reply
     * code "0008", not "1108".
     */
    @Override
    public OpsApiResult<Void> exportVsmImage(String requestId, String vsmId, int format, String callbackUrl) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        int alg = 1;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        jsonOb.put("alg", alg);
        jsonOb.put("callbackurl", callbackUrl);
        jsonOb.put("format", format);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_EXPORT_VSM_IMAGE, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"0008".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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

    /**
     * hsmcsVersion is fetched once and then reused by every later call on this instance. If
     * getHsmVersion returns null, the field stays null and the next call fetches again. Versions
     * that compareVersion ranks below HS0.00.37 are rejected before anything is sent. On success
     * the reply code must be "1114".
     */
    @Override
    public OpsApiResult<Void> exportHsmImage(String requestId) {

        // 判断HSMCS版本信息
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }

        // This catch also receives the HsmException thrown inside the block. Every failure here,
        // including one from compareVersion, therefore reaches the caller as an HsmException with
        // the original message.
        try {
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else {
                if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                    throw new HsmException(
                            "Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();


        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_EXPORT_HSM_IMAGE, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"1114".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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

    /**
     * Same version floor as exportHsmImage, HS0.00.37. The reply code must be "1115".
     */
    @Override
    public OpsApiResult<Void> importHsmImage(String requestId, String alg, String sign) {

        // 判断HSMCS版本信息
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }

        try {
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else {
                if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                    throw new HsmException(
                            "Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        int alg_algo = 0;
        // Only "sm2withsm3", in any letter case, selects 1. Every other value, null included, is
        // sent as 0.
        if ("sm2withsm3".equalsIgnoreCase(alg)) {
            alg_algo = 1;
        }

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("alg", alg_algo);
        jsonOb.put("sign", sign);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IMPORT_HSM_IMAGE, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"1115".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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

    /**
     * Only the signature goes into the request, and requestId is used just to label the result.
     * The reply code must be "0003".
     */
    @Override
    public OpsApiResult<Void> verifySignature(String requestId, String signature) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("signature", signature);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_AUTHENTICATION, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"0003".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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

    /**
     * On success the result holds the parsed ids, and message is not copied. After either failure
     * the result stays unset.
     */
    @Override
    public OpsApiResult<VsmListResult> getVsmList(String requestId) {

        OpsApiResult<VsmListResult> opsApiResult = new OpsApiResult<VsmListResult>();
        VsmListResult vsmListResult = new VsmListResult();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_VSM_LIST, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // The comparison ignores case, so "000B" in the reply matches too.
            if (!"000b".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

                    opsApiResult.setRequestId(requestId);

                    opsApiResult.setStatus(503);

                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

                } else {


                    opsApiResult.setRequestId(requestId);

                    opsApiResult.setStatus(200);


                    // message is parsed as a JSON object only on the success path. The ids come
                    // from its "vsmids" array.
                    JSONObject jso = JSON.parseObject(message);
                    JSONArray vsmidArray = jso.getJSONArray("vsmids") == null ? null : jso.getJSONArray("vsmids");

                    String[] vsmid = null;
                    if (vsmidArray != null) {
                        // The list is raw, so each element is read as a String when copied into
                        // the array. The ids keep their reply order.
                        List<String> vsmidList = JSONArray.toJavaObject(vsmidArray, List.class);
                        vsmid = new String[vsmidList.size()];

                        for (int i = 0; i < vsmidList.size(); i++) {
                            vsmid[i] = vsmidList.get(i);
                        }
                    }

                    // A reply without "vsmids" leaves the id list null. An empty array gives a
                    // zero-length array, so callers must tell the two apart.
                    vsmListResult.setVsmidList(vsmid);

                    opsApiResult.setResult(vsmListResult);

                }

            }
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * Debug info has a higher version floor, HS0.02.08, than the HSM image calls. The reply code
     * must be "0022".
     */
    @Override
    public OpsApiResult<String> getHsmDebugInfo(String requestId, String cmd, String sign) {
        // 判断HSMCS版本信息
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }

        try {
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else {
                if (compareVersion(hsmcsVersion, "HS0.02.08") < 0) {
                    throw new HsmException(
                            "Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }

        OpsApiResult<String> opsApiResult = new OpsApiResult<String>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("command", cmd);
        jsonOb.put("signature", sign);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_DEBUG_INFO, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"0022".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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
    public OpsApiResult<Void> getHsmLogInfo(String requestId) {

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        // This value is sent under the key "type", not "alg". The reply code must be "1107".
        int alg = 2;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("type", alg);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_LOG_INFO, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");

            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            if (!"1107".equalsIgnoreCase(respCode)) {


                opsApiResult.setRequestId(requestId);

                opsApiResult.setStatus(503);

                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

            } else {
                if (!("0000").equalsIgnoreCase(resultCode)) {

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
