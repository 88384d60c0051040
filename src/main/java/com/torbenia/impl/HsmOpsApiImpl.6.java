package com.torbenia.impl;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Hsm运维实现
 *
 */
public class HsmOpsApiImpl implements HsmOpsApi {

    /**
     * hsmSock starts as null, so it must be assigned before any method here runs, because every
     * method sends through it. Every call passes isCertificationBy and random to communicateHsm
     * unchanged, and this class never changes them. Each operation has the same shape: build a
     * JSON command, send it, then check two codes in the reply. A command-specific respCode must
     * match first, then resultCode must equal "0000". Either mismatch returns status 503; only a
     * full match returns 200.
     */
    HsmSocket hsmSock = null;
    private boolean isCertificationBy = false;
    private String hsmcsVersion = null;
    private byte[] random = null;

    /**
     * Reads VSM log info. Success requires respCode "1107".
     */
    @Override
    public OpsApiResult<Void> getVsmLogInfo(String requestId, String vsmid) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int alg = 1;
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmid);
        // The value sent under "type" is always 1. It comes from the local named alg.
        jsonOb.put("type",alg);



        // communicateHsm is called outside the try block below, so anything it throws reaches the
        // caller without being wrapped in HsmException.
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_LOG_INFO, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            // Only an IOException from getHsmResult is turned into an HsmException. Other runtime
            // exceptions pass through unchanged.
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");
            // 检查密码机返回的响应码是否正确
            if (!"1107".equalsIgnoreCase(respCode)) {

                // equalsIgnoreCase returns false for null. A reply with no respCode therefore
                // lands here, and the message shows "null" as the code.
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * Upgrades a VSM with type 2 and alg fixed at 1. It uses the same command and expects the same
     * respCode "1120" as the three-argument upgradeHsm, so type is the only field that tells the
     * two apart. No package URL is sent.
     */
    @Override
    public OpsApiResult<Void> upgradeVsm(String requestId, String vsmid, String version, String digest) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int alg = 1;
        int type = 2;
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("type", type);
        jsonOb.put("vsmid", vsmid);
        jsonOb.put("version", version);
        jsonOb.put("alg", alg);
        jsonOb.put("digest", digest);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_WHOLE_PACKAGE_UPGRADE, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");
            // 检查密码机返回的响应码是否正确
            if (!"1120".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * Package-URL upgrade of a VSM. The caller supplies alg, and this overload does no firmware
     * version check, unlike upgradeHsm. Success requires respCode "0020".
     */
    @Override
    public OpsApiResult<Void> upgradeVsm(String requestId, String vsmId, String packVersion, String packUrl, int alg,
                                         String digest, String callbackUrl) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int type = 2;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("version", packVersion);
        jsonOb.put("packurl", packUrl);
        jsonOb.put("alg", alg);
        jsonOb.put("digest", digest);
        jsonOb.put("callbackurl", callbackUrl);
        jsonOb.put("type", type);
        jsonOb.put("vsmid", vsmId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_WHOLE_PACKAGE_UPGRADE, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");
            // 检查密码机返回的响应码是否正确
            if (!"0020".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * Upgrades the HSM itself with type 1 and alg fixed at 1. It sends no vsmid. Success requires
     * respCode "1120".
     */
    @Override
    public OpsApiResult<Void> upgradeHsm(String requestId, String version, String digest) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int alg = 1;
        int type = 1;
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("type", type);
        jsonOb.put("version", version);
        jsonOb.put("alg", alg);
        jsonOb.put("digest", digest);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_WHOLE_PACKAGE_UPGRADE, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");
            // 检查密码机返回的响应码是否正确
            if (!"1120".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * Chooses the command from the cached hsmcsVersion. Versions below HS0.00.34 get
     * HSM_CMD_UPGRADE_HSM. Others go through upgradeAll as type 1 with an empty vsmid.
     */
    @Override
    public OpsApiResult<Void> upgradeHsm(String requestId, String packVersion, String packUrl, String digest,
                                         String callbackUrl) {

        // The version is fetched once per instance and then reused. A later firmware change is not
        // seen by this object.
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        int i = 0;
        try {
            // Any exception from the comparison is rethrown as an HsmException, with its message
            // kept and the original attached as the cause.
            i = compareVersion(hsmcsVersion, "HS0.00.34");
        } catch (Exception e1) {
            throw new HsmException(e1.getMessage(), e1);
        }
        if (i < 0) {   //固件版本小于HS0.00.34，用旧方法
            OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
            JSONObject jsonOb = new JSONObject();
            jsonOb.put("requestid", requestId);
            jsonOb.put("version", packVersion);
            jsonOb.put("packurl", packUrl);
            jsonOb.put("alg", 1);
            jsonOb.put("digest", digest);
            jsonOb.put("callbackurl", callbackUrl);

            // The older command carries no type or vsmid, and it expects respCode "0010" instead
            // of "0020".
            HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_UPGRADE_HSM, jsonOb);
            // 向密码机发送命令
            byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
            Map<String, String> resultMap = new HashMap<String, String>();
            try {
                resultMap = getHsmResult(res);

                String respCode = resultMap.get("respCode");
                // 获取结果码
                String resultCode = resultMap.get("resultCode");
                // 获取返回结果
                String message = resultMap.get("message");
                // 检查密码机返回的响应码是否正确
                if (!"0010".equalsIgnoreCase(respCode)) {

                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                    return opsApiResult;
                }

                // 检查返回的错误码是否正确
                if (!"0000".equalsIgnoreCase(resultCode)) {
                    opsApiResult.setRequestId(requestId);
                    opsApiResult.setStatus(503);
                    opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                    return opsApiResult;
                }

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(200);
                opsApiResult.setMessage(message);

            } catch (IOException e) {
                throw new HsmException(e.getMessage(), e);
            }
            return opsApiResult;
        } else {  //固件版本大于等于HS0.00.34，用新方法
            // An empty vsmid together with type 1 sends the HSM-wide form of the in-package
            // upgrade.
            return upgradeAll(requestId, packVersion, packUrl, digest, callbackUrl, 1, "");

        }

    }

    /**
     * Shared in-package upgrade with alg fixed at 1. It matches the seven-argument upgradeVsm
     * except for that fixed alg. Success requires respCode "0020".
     */
    private OpsApiResult<Void> upgradeAll(String requestId, String packVersion, String packUrl, String digest,
                                          String callbackUrl, int type, String vsmid) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("version", packVersion);
        jsonOb.put("packurl", packUrl);
        jsonOb.put("alg", 1);
        jsonOb.put("digest", digest);
        jsonOb.put("callbackurl", callbackUrl);
        jsonOb.put("type", type);
        jsonOb.put("vsmid", vsmid);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_WHOLE_PACKAGE_UPGRADE, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");
            // 检查密码机返回的响应码是否正确
            if (!"0020".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }
            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }
            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);
        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }


        return opsApiResult;
    }

    /**
     * Sets the HSM date and time. The two values are passed through as given, with no format check
     * here. Success requires respCode "1111".
     */
    @Override
    public OpsApiResult<Void> configHsmDate(String requestId, String newDate, String newTime) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        // These keys are camelCase, while the other commands use lowercase keys.
        jsonOb.put("newDate", newDate);
        jsonOb.put("newTime", newTime);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM__DATE, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);

            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");
            // 检查密码机返回的响应码是否正确
            if (!"1111".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }
        return opsApiResult;
    }

    /**
     * Creates a VSM. Success requires respCode "1124".
     */
    @Override
    public OpsApiResult<Void> createVsm(String requestId, String vsm_type, int res_unit, String callBackUrl) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsm_type", vsm_type);
        jsonOb.put("res_unit", res_unit);
        // callbackurl is left out of the command entirely when it is null or empty, rather than
        // sent as an empty value.
        if (callBackUrl != null && !"".equals(callBackUrl)) {
            jsonOb.put("callbackurl", callBackUrl);
        }
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CREATE_VSM, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            // The hex parse of resultCode runs before both code checks. A reply whose resultCode
            // is null or not hex therefore throws NumberFormatException to the caller, instead of
            // returning a 503 result. That exception is also not wrapped in HsmException.
            resultMap = getHsmResult(res);
            // 获取响应码
            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");

            // 结果码须为十六进制，否则抛出 NumberFormatException
            Integer.parseInt(resultCode, 16);

            // 检查密码机返回的响应码是否正确
            if (!"1124".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                // Unlike the other operations, the failing resultCode is also placed in message,
                // so callers can read it from either field.
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                opsApiResult.setMessage(resultCode);
                return opsApiResult;

            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;
    }

    /**
     * Same as the four-argument createVsm, except that it never sends callbackurl.
     */
    @Override
    public OpsApiResult<Void> createVsm(String requestId, String vsm_type, int res_unit) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsm_type", vsm_type);
        jsonOb.put("res_unit", res_unit);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CREATE_VSM, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);
            // 获取响应码
            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");

            // 结果码须为十六进制，否则抛出 NumberFormatException
            Integer.parseInt(resultCode, 16);

            // 检查密码机返回的响应码是否正确
            if (!"1124".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                opsApiResult.setMessage(resultCode);
                return opsApiResult;

            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;
    }

    /**
     * Deletes a VSM. This needs a controller version of at least HS0.00.37. The version is fetched
     * lazily and cached, the same way upgradeHsm does it. Success requires respCode "1125".
     */
    @Override
    public OpsApiResult<Void> deleteVsm(String requestId, String vsmId, String callBackUrl) {
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            // If the version is still null after fetching, the call ends here, before any delete
            // command is sent.
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            // The HsmExceptions thrown just above are also caught here. They are rethrown as new
            // HsmExceptions with the same message and the original as the cause.
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        // callbackurl is left out of the command when it is null or empty.
        if (callBackUrl != null && !"".equals(callBackUrl)) {
            jsonOb.put("callbackurl", callBackUrl);
        }
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_DELETE_VSM, jsonOb);
        // 向密码机发送命令
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
        Map<String, String> resultMap = new HashMap<String, String>();
        try {
            resultMap = getHsmResult(res);
            // 获取响应码
            String respCode = resultMap.get("respCode");
            // 获取结果码
            String resultCode = resultMap.get("resultCode");
            // 获取返回结果
            String message = resultMap.get("message");

            // 结果码须为十六进制，否则抛出 NumberFormatException
            Integer.parseInt(resultCode, 16);

            // 检查密码机返回的响应码是否正确
            if (!"1125".equalsIgnoreCase(respCode)) {

                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // 检查返回的错误码是否正确
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                opsApiResult.setMessage(resultCode);
                return opsApiResult;

            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            opsApiResult.setMessage(message);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;
    }

}
