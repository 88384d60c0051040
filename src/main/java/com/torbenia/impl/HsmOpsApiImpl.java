package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.hsm.HsmInfoResult;
import com.torbenia.api.result.hsm.HsmStatusResult;
import com.torbenia.api.result.vsm.VsmInfoResult;
import com.torbenia.api.result.vsm.VsmStatusResult;
import com.torbenia.util.BASE64Encoder;
import com.torbenia.util.DataConverter;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import com.torbenia.util.SM2SignUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sun.misc.BASE64Decoder;

/**
 * Operations client for the HSM controller. connect must run before any query, because hsmSock is
 * only created there. Each query sends one command and checks two codes in the reply.
 */
public class HsmOpsApiImpl implements HsmOpsApi {

    /**
     * Every connection uses this port; only the host comes from the caller.
     */
    private static final int PORT = 3333;

    private String host = null;
    private boolean authentication = false;
    public String privateKey = null;
    public String publicKey = null;

    /**
     * 连接加密机通信IO
     */
    HsmSocket hsmSock = null;

    /**
     * 是否已通过加密机认证
     */
    private boolean isCertificationBy = false;

    /**
     * 加密机版本号
     */
    private String hsmcsVersion = null;

    /**
     * 随机数
     */
    private byte[] random = null;

    /**
     * This field is replaced on each getHsmResult call and holds only the stream of the latest
     * reply.
     */
    private DataInputStream in = null;


    /**
     * The constructor only stores settings; no connection is opened until connect.
     */
    public HsmOpsApiImpl(String host, boolean authentication, String privateKey, String publicKey) {

        this.host = host;
        this.authentication = authentication;
        this.privateKey = privateKey;
        this.publicKey = publicKey;

    }

    @Override
    public OpsApiResult<HsmStatusResult> getHsmStatus(String requestId) {

        OpsApiResult<HsmStatusResult> opsApiResult = new OpsApiResult<>();

        HsmStatusResult hsmStatusResult = new HsmStatusResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_STATUS, jsonOb);
        // The session flag and challenge from connect go with every query. Without authentication
        // they stay false and null.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();


        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");


            // Each command expects its own response code, here 000D. Any other code, or a result
            // code other than 0000, gives a 503 result instead of an exception. equalsIgnoreCase
            // keeps the check independent of the letter case the hex conversion produces.
            if (!"000D".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);

            JSONObject jso = JSON.parseObject(message);
            hsmStatusResult.setStatus(jso.getString("status"));
            opsApiResult.setResult(hsmStatusResult);


        } catch (IOException e) {
            // Only a failure to read the reply throws here; device-side errors come back as 503
            // results.
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;

    }

    @Override
    public void connect() throws HsmException {

        try {
            //连接加密机IO
            hsmSock = new HsmSocket(host, PORT, this.privateKey, this.publicKey);

            //认证
            if (this.authentication) {

                //获取随机数数组
                JSONObject jsonOb = new JSONObject();

                // The HSM is asked for a 16-byte challenge; the same reply carries the controller
                // version.
                jsonOb.put("random_len", 16);

                HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_RANDOM, jsonOb);

                // The session flag is false for the handshake commands, since authentication has
                // not finished yet.
                byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), false, this.random);

                Map<String, String> resultMap = getHsmResult(res);

                String respCode = resultMap.get("respCode");
                String resultCode = resultMap.get("resultCode");
                String message = resultMap.get("message");

                // 0002 is the expected response code for the random request.
                if (!"0002".equalsIgnoreCase(respCode)) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("The HSM Response error , errorCode【" + respCode + "】");
                }

                if (!"0000".equalsIgnoreCase(resultCode)) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("The HSM ResultCode error , errorCode【" + resultCode + "】");
                }

                JSONObject jso = JSON.parseObject(message);
                String base64Random = jso.getString("random");
                String csVersion = jso.getString("version");
                // A reply without a version field is rejected as too old. Checking here also keeps
                // compareVersion from getting a null, which it would reject with a plain
                // Exception.
                if (csVersion == null) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }
                this.hsmcsVersion = csVersion;

                // Controllers below HS0.00.37 are rejected; the comparison works per dot-separated
                // segment, as compareVersion describes.
                int i = compareVersion(csVersion, "HS0.00.37");
                if (i < 0) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }

                BASE64Decoder base64Decoder = new BASE64Decoder();
                // The decoded challenge is kept for the life of the connection; every later query
                // passes it to communicateHsm.
                this.random = base64Decoder.decodeBuffer(base64Random);

                //使用秘钥进行签名
                String signature = BASE64Encoder.encode(SM2SignUtil.sm2Sign(this.privateKey, this.publicKey, this.random));

                //认证
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("signature", signature);

                HsmCommand hsmCommandm = new HsmCommand(HsmCommand.HSM_CMD_AUTHENTICATION, jsonObj);
                // The expected response code for the authentication command is 0003.
                byte[] resp = hsmSock.communicateHsm(hsmCommandm.getBytes(), false, this.random);
                Map<String, String> resMap = this.getHsmResult(resp);

                String resCode = resMap.get("respCode");
                String result = resMap.get("resultCode");

                if (!"0003".equalsIgnoreCase(resCode)) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("The HSM Response error , errorCode【" + resCode + "】");
                }

                if (!"0000".equalsIgnoreCase(result)) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("The HSM ResultCode error , errorCode【" + result + "】");
                }
                // This flag is set only after both codes of the authentication reply match; every
                // earlier failure path disconnects before throwing.
                isCertificationBy = true;
            }

        } catch (InvalidKeyException e) {
            // If closing the socket fails, the close error is what gets thrown, carrying the key
            // error's message.
            try {
                if (null != hsmSock) {
                    hsmSock.disconn();
                }
            } catch (IOException ex) {
                throw new HsmException("Signature failed, please check the enter key is correct " + e.getMessage(), e);
            }
            throw new HsmException(e.getMessage(), e);
        } catch (SignatureException e) {
            try {
                if (null != hsmSock) {
                    hsmSock.disconn();
                }
            } catch (IOException ex) {
                throw new HsmException("Signature failed, please check the enter key is correct " + ex.getMessage(), ex);
            }
            throw new HsmException(e.getMessage(), e);
        } catch (Exception e) {
            try {
                if (null != hsmSock) {
                    hsmSock.disconn();
                }
            } catch (IOException ex) {
                throw new HsmException(ex.getMessage(), ex);
            }
            throw new HsmException(e.getMessage(), e);
        }

    }

    @Override
    public void close() throws IOException {

        // close does nothing when connect never created a socket.
        if (null != hsmSock) {
            hsmSock.disconn();
        }

    }

    @Override
    public OpsApiResult<HsmInfoResult> getHsmInfo(String requestId) {

        OpsApiResult<HsmInfoResult> opsApiResult = new OpsApiResult<>();

        HsmInfoResult hsmInfoResult = new HsmInfoResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_INFO, jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();


        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // 000C is the expected response code for the HSM info command.
            if (!"000C".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);

            JSONObject jso = JSON.parseObject(message);
            // 加密机id
            hsmInfoResult.setId(jso.getString("hsmid"));
            //虚拟机id列表
            JSONArray vsmidArray = jso.getJSONArray("vsmids");
            List<String> vsmIds = JSONArray.toJavaObject(vsmidArray, List.class);
            hsmInfoResult.setVsmIds(vsmIds);
            //加密机ip
            hsmInfoResult.setIp(jso.getString("ip"));
            //加密机状态
            hsmInfoResult.setStatus(jso.getString("status"));
            //加密机版本
            hsmInfoResult.setVersion(jso.getString("hsmcs-version"));
            //加密机dns
            JSONArray dnsArray = jso.getJSONArray("dns") == null ? null : jso.getJSONArray("dns");
            String[] dns = null;
            if (dnsArray != null) {
                List<String> dnsList = JSONArray.toJavaObject(dnsArray, List.class);
                dns = new String[dnsList.size()];
                for (int i = 0; i < dnsList.size(); i++) {
                    dns[i] = dnsList.get(i);
                }
            }
            hsmInfoResult.setDnsList(dns);
            // 子网掩码
            hsmInfoResult.setMask(jso.getString("mask") == null ? "" : jso.getString("mask"));
            // 网关
            hsmInfoResult.setGateway(jso.getString("gateway") == null ? "" : jso.getString("gateway"));
            //SLS日志服务
            JSONObject slsJso = jso.getJSONObject("sls");
            // slsaccesskey
            hsmInfoResult.setSlsAccessKey(slsJso.getString("slsaccesskey"));
            // slsendpoint
            hsmInfoResult.setSlsEndpoint(slsJso.getString("slsendpoint"));
            // slslogstore
            hsmInfoResult.setSlsLogstore(slsJso.getString("slslogstore"));
            //slssecretkey
            hsmInfoResult.setSlsSecretKey(slsJso.getString("slssecretkey"));
            //slssyncperiod
            hsmInfoResult.setSlsSyncPeriod(slsJso.getInteger("slssyncperiod"));
            // slsproject
            hsmInfoResult.setSlsProject(slsJso.getString("slsproject"));
            //ntp
            JSONObject ntpObject = jso.getJSONObject("ntp");
            //ntp addr
            hsmInfoResult.setNtpAddr(ntpObject.getString("addr"));
            //ntp syncperiod
            hsmInfoResult.setNtpSyncPeriod(ntpObject.getInteger("syncperiod"));
            //image
            JSONObject image = jso.getJSONObject("image");
            //image url
            hsmInfoResult.setImageUploaderUrl(image.getString("url"));
            //remain_res
            hsmInfoResult.setRemainRes(jso.getIntValue("remain_res"));
            //restful-status
            hsmInfoResult.setRestfulStatus(jso.getIntValue("restful-status"));

            //extensions
            JSONObject extensions = jso.getJSONObject("extensions");
            // Nested objects are passed on as JSON text, or as an empty string when absent.
            hsmInfoResult.setExtensions(extensions == null ? "" : extensions.toJSONString());
            //vsmlicense
            JSONObject vsmlicense = jso.getJSONObject("vsmlicense");
            hsmInfoResult.setVsmlicense(vsmlicense == null ? "" : vsmlicense.toJSONString());
            //pkp_key
            hsmInfoResult.setPkp_key(jso.getString("pkp_key") == null ? "" : jso.getString("pkp_key"));
            //dev_type
            hsmInfoResult.setDev_type(jso.getString("dev_type") == null ? "" : jso.getString("dev_type"));
            //dev_sn
            hsmInfoResult.setDev_sn(jso.getString("dev_sn") == null ? "" : jso.getString("dev_sn"));
            //cardserver-version
            hsmInfoResult.setCardser_verversion(jso.getString("cardserver-version") == null ? "" : jso.getString("cardserver-version"));
            //os-version
            hsmInfoResult.setOs_version(jso.getString("os-version") == null ? "" : jso.getString("os-version"));
            //config-version
            hsmInfoResult.setConfig_version(jso.getString("config-version") == null ? "" : jso.getString("config-version"));
            //vlan_tag
            hsmInfoResult.setVlan_tag(jso.getString("vlan_tag") == null ? "" : jso.getString("vlan_tag"));
            //mac
            hsmInfoResult.setMac(jso.getString("mac") == null ? "" : jso.getString("mac"));
            //mtu
            hsmInfoResult.setMtu(jso.getIntValue("mtu"));
            //gateway6
            hsmInfoResult.setGateway6(jso.getString("gateway6") == null ? "" : jso.getString("gateway6"));
            //ip6
            hsmInfoResult.setIp6(jso.getString("ip6") == null ? "" : jso.getString("ip6"));
            //ip6hlen
            hsmInfoResult.setIp6hlen(jso.getString("ip6hlen") == null ? "" : jso.getString("ip6hlen"));
            //nginx-status
            hsmInfoResult.setNginxStatus(jso.getIntValue("nginx-status"));
            //reporter-status
            hsmInfoResult.setReporterStatus(jso.getIntValue("reporter-status"));


            opsApiResult.setResult(hsmInfoResult);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;

    }

    @Override
    public OpsApiResult<VsmInfoResult> getVsmInfo(String requestId, String vsmId) {

        OpsApiResult<VsmInfoResult> opsApiResult = new OpsApiResult<>();

        VsmInfoResult vsmInfoResult = new VsmInfoResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_VSM_INFO, jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // 0016 is the expected response code for the VSM info command.
            if (!"0016".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);
            JSONObject jso = JSON.parseObject(message);
            vsmInfoResult.setId(jso.getString("vsmid"));
            vsmInfoResult.setIp(jso.getString("ip"));
            vsmInfoResult.setVersion(jso.getString("version"));
            vsmInfoResult.setStatus(jso.getString("status"));
            vsmInfoResult.setToken(jso.getString("token"));
            vsmInfoResult.setGateway(jso.getString("gateway"));
            vsmInfoResult.setMask(jso.getString("mask"));
            vsmInfoResult.setLog_level(jso.getIntValue("log_level"));
            vsmInfoResult.setDigest(jso.getString("digest") == null ? "" : jso.getString("digest"));
            //vlan_tag
            vsmInfoResult.setVlanTag(jso.getString("vlan_tag") == null ? "" : jso.getString("vlan_tag"));
            //mtu
            vsmInfoResult.setMtu(jso.getIntValue("mtu"));
            //mac
            vsmInfoResult.setMac(jso.getString("mac") == null ? "" : jso.getString("mac"));
            //type
            if (jso.getIntValue("type") != 0x00) {
                // Type codes 0x21, 0x11 and 0x31 map to GVSM, EVSM and SVSM. A type of 0, an
                // absent type or any other code leaves the type unset.
                if (jso.getIntValue("type") == 0x21) {
                    vsmInfoResult.setType("GVSM");
                } else if (jso.getIntValue("type") == 0x11) {
                    vsmInfoResult.setType("EVSM");
                } else if (jso.getIntValue("type") == 0x31) {
                    vsmInfoResult.setType("SVSM");
                }
            }
            //digest_key
            vsmInfoResult.setDigest_key(jso.getString("digest_key") == null ? "" : jso.getString("digest_key"));
            //扩展
            JSONObject extensions = jso.getJSONObject("extensions");
            vsmInfoResult.setExtensions(extensions == null ? "" : extensions.toJSONString());
            //communication：顶层缺失或为0时取扩展中的值
            int communication = 0;
            // The top-level communication value is used unless it is absent or 0. Otherwise the
            // value in extensions is used, and 0 if that is absent too. For example, top-level 0
            // with extensions 2 gives 2.
            if ((jso.getInteger("communication") != null) && (jso.getInteger("communication") != 0)) {
                communication = jso.getInteger("communication");
            } else if ((extensions != null) && (extensions.getInteger("communication") != null)) {
                communication = extensions.getInteger("communication");
            }
            vsmInfoResult.setCommunication(communication);
            //设备序列号
            vsmInfoResult.setSn(jso.getString("sn") == null ? "" : jso.getString("sn"));
            //***********ipv6**************//
            vsmInfoResult.setIp6(jso.getString("ip6"));
            // Unlike most fields, the IPv6 values here and just above are passed on as null when
            // absent.
            vsmInfoResult.setIp6hlen(jso.getString("ip6hlen"));
            vsmInfoResult.setGateway6(jso.getString("gateway6"));

            opsApiResult.setResult(vsmInfoResult);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;

    }

    @Override
    public OpsApiResult<VsmStatusResult> getVsmStatus(String requestId, String vsmId) {

        OpsApiResult<VsmStatusResult> opsApiResult = new OpsApiResult<>();

        VsmStatusResult vsmStatusResult = new VsmStatusResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_VSM_STATUS, jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();


        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // The VSM status command expects response code 0017.
            if (!"0017".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);

            JSONObject jso = JSON.parseObject(message);
            vsmStatusResult.setStatus(jso.getString("status"));
            opsApiResult.setResult(vsmStatusResult);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;


    }


    /**
     * 获取加密机返回结果
     */
    private Map<String, String> getHsmResult(byte[] resp) throws IOException {

        // The reply is a 2-byte response code, a 2-byte result code, then the message text. Each
        // code becomes a 4-character hex string, so leading bytes 00 0D 00 00 give respCode "000D"
        // (letter case set by DataConverter) and resultCode "0000".
        Map<String, String> resultMap = new HashMap<>();

        in = new DataInputStream(new ByteArrayInputStream(resp));
        byte[] rescode = new byte[2];
        in.read(rescode);
        String respCode = DataConverter.bytesToHexString(rescode);

        byte[] result = new byte[2];
        in.read(result);
        String resultCode = DataConverter.bytesToHexString(result);

        // The message is everything after the first 4 bytes, decoded with the platform default
        // charset. A reply shorter than 4 bytes makes this size negative and throws
        // NegativeArraySizeException.
        byte[] msg = new byte[resp.length - 4];
        in.read(msg);
        String message = new String(msg);

        resultMap.put("respCode", respCode);
        resultMap.put("resultCode", resultCode);
        resultMap.put("message", message);

        return resultMap;

    }


    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    private int compareVersion(String version1, String version2) throws Exception {
        // A null argument throws instead of comparing; connect checks the version for null before
        // calling this.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        // split takes a regex, so the dot must be escaped; a bare "." would split on every
        // character and leave an empty array.
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int minLen = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        // Segments are compared first by length, then by text, so digit segments without leading
        // zeros compare as numbers: "100" beats "37" by length (diff 1), and "01" beats "00" by
        // text (diff 1). The loop body is empty; the condition sets diff and stops at the first
        // unequal segment.
        for (int idx = 0; idx < minLen
                && ((diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0); ++idx) {
        }
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }


}
