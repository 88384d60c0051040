/*
 * Implements HsmOpsApi as a client that drives an HSM controller server over one HsmSocket
 * connection on port 3333. Every operation follows the same path: put its parameters in a
 * JSONObject, wrap that in an HsmCommand with a command constant, and send the bytes with
 * communicateHsm together with the authentication flag and the random bytes. getHsmResult then
 * splits the reply into a response code, a result code and a JSON message, and the method maps
 * those to an OpsApiResult with status 200 or 503. connect must run before any operation, because
 * it creates hsmSock and, when authentication is on, runs the SM2 signature handshake that sets
 * isCertificationBy and random for every later call. Many lifecycle operations first check the
 * controller version, which is cached in hsmcsVersion and compared by compareVersion.
 */
package com.torbenia.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.FileUploadAddrAndVerificationCode;
import com.torbenia.api.result.common.MonitorLogFileResult;
import com.torbenia.api.result.common.RandomNumberdResult;
import com.torbenia.api.result.common.TimeConsumingTaskResult;
import com.torbenia.api.result.common.TimeConsumingTaskStatus;
import com.torbenia.api.result.hsm.HsmInfoAllResult;
import com.torbenia.api.result.hsm.HsmInfoResult;
import com.torbenia.api.result.hsm.HsmPkFingerprintResult;
import com.torbenia.api.result.hsm.HsmStatusAllResult;
import com.torbenia.api.result.hsm.HsmStatusResult;
import com.torbenia.api.result.hsm.HsmVlanResult;
import com.torbenia.api.result.hsm.SLSResult;
import com.torbenia.api.result.vsm.VsmInfoAllResult;
import com.torbenia.api.result.vsm.VsmInfoResult;
import com.torbenia.api.result.vsm.VsmListResult;
import com.torbenia.api.result.vsm.VsmStatusResult;
import com.torbenia.util.BASE64Decoder;
import com.torbenia.util.BASE64Encoder;
import com.torbenia.util.DataConverter;
import com.torbenia.util.HsmCommand;
import com.torbenia.util.HsmSocket;
import com.torbenia.util.SM2SignUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An instance owns at most one socket and one set of handshake results, so all of its calls go to
 * the single host given to the constructor. The fields set by connect are read by every later
 * command.
 */
public class HsmOpsApiImpl implements HsmOpsApi {

    /**
     * connect always opens hsmSock on this fixed port; no constructor argument or setter overrides
     * it.
     */
    private static final int PORT = 3333;

    private String host = null;
    /**
     * When true, connect runs the challenge-and-signature handshake right after opening the
     * socket. When false, isCertificationBy stays false and random stays null for every later
     * command, and hsmcsVersion is filled only when a version-gated method first needs it.
     */
    private boolean authentication = false;
    /**
     * The same key strings go both to the HsmSocket constructor and to SM2SignUtil.sm2Sign during
     * the handshake, so they must be in whatever form those two helpers accept.
     */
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
     * Each getHsmResult call replaces this stream with one over the newest reply, so it only ever
     * refers to the reply being parsed at that moment.
     */
    private DataInputStream in = null;


    /**
     * Only stores the settings. No socket is opened and nothing is sent until connect is called,
     * so every operation method needs connect to have run first, because each one dereferences
     * hsmSock.
     */
    public HsmOpsApiImpl(String host, boolean authentication, String privateKey, String publicKey) {

        this.host = host;
        this.authentication = authentication;
        this.privateKey = privateKey;
        this.publicKey = publicKey;

    }

    /**
     * Queries the overall HSM state. The reply counts only when respCode is 000D and resultCode is
     * 0000; then the status field of the JSON message becomes the result. Either mismatch returns
     * status 503 with the failing code in extMessage and no result. An IOException while splitting
     * the reply is rethrown as HsmException, which is unchecked because this method throws it
     * without declaring it.
     */
    @Override
    public OpsApiResult<HsmStatusResult> getHsmStatus(String requestId) {

        OpsApiResult<HsmStatusResult> opsApiResult = new OpsApiResult<>();

        HsmStatusResult hsmStatusResult = new HsmStatusResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_STATUS, jsonOb);
        // isCertificationBy and random are the values left by connect; before a successful
        // handshake they are false and null, and the socket helper receives them as they are.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();


        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");


            // equalsIgnoreCase makes the match independent of letter case, so a reply code
            // rendered as 000d still matches 000D.
            if (!"000D".equalsIgnoreCase(respCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
                return opsApiResult;
            }

            // This check only runs once the response code has matched, so a wrong response code is
            // always reported first, even when the result code is also nonzero.
            if (!"0000".equalsIgnoreCase(resultCode)) {
                opsApiResult.setRequestId(requestId);
                opsApiResult.setStatus(503);
                opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
                return opsApiResult;
            }

            opsApiResult.setRequestId(requestId);
            opsApiResult.setStatus(200);

            // The message is parsed as JSON only on the success path; on either error path its
            // text is never read.
            JSONObject jso = JSON.parseObject(message);
            hsmStatusResult.setStatus(jso.getString("status"));
            opsApiResult.setResult(hsmStatusResult);


        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;

    }

    /**
     * Opens the socket and, when authentication is enabled, runs the handshake: ask for 16 random
     * bytes, require controller version HS0.00.37 or later, sign the decoded random bytes with the
     * SM2 key pair and send the signature. Each rejection disconnects before throwing, and only an
     * accepted signature sets isCertificationBy. The decoded random bytes stay in the field and go
     * with every later command. With authentication off, only the socket is opened.
     */
    @Override
    public void connect() throws HsmException {

        // Every failure inside this try ends in an HsmException, whatever its first type was, so
        // callers handle a single exception type from connect.
        try {
            //连接加密机IO
            hsmSock = new HsmSocket(host, PORT, this.privateKey, this.publicKey);

            //认证
            if (this.authentication) {

                //获取随机数数组
                JSONObject jsonOb = new JSONObject();

                // The handshake challenge is fixed at 16 bytes; getRandomNumber uses the same
                // command with a length chosen by the caller.
                jsonOb.put("random_len", 16);

                HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_RANDOM, jsonOb);

                // Sent with false because no handshake has succeeded yet, and on a first connect
                // the random field is still null.
                byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), false, this.random);

                Map<String, String> resultMap = getHsmResult(res);

                String respCode = resultMap.get("respCode");
                String resultCode = resultMap.get("resultCode");
                String message = resultMap.get("message");

                // 0002 is the response code of the random-number command, the same code
                // getRandomNumber checks.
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
                // A reply without a version field is treated as a controller too old to
                // authenticate, so the socket is closed before throwing.
                if (csVersion == null) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }
                // Cached so that the version gates in startVsm, stopVsm, restartHsm and the like
                // skip their extra info query after an authenticated connect.
                this.hsmcsVersion = csVersion;

                // Example: HS0.00.40 against HS0.00.37 matches on HS0 and 00, then compares 40
                // with 37 and gives a positive result, so it passes; HS0.00.30 gives a negative
                // result and the socket is closed with an error.
                int i = compareVersion(csVersion, "HS0.00.37");
                if (i < 0) {
                    if (null != hsmSock) {
                        hsmSock.disconn();
                    }
                    throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
                }

                BASE64Decoder base64Decoder = new BASE64Decoder();
                // The challenge is kept in decoded form, and the signature below covers these raw
                // bytes, not the Base64 text the HSM sent.
                this.random = base64Decoder.decodeBuffer(base64Random);

                //使用秘钥进行签名
                String signature = BASE64Encoder.encode(SM2SignUtil.sm2Sign(this.privateKey, this.publicKey, this.random));

                //认证
                JSONObject jsonObj = new JSONObject();
                // Only the Base64 signature goes into this request; the HSM has to match it
                // against the challenge it issued on this connection.
                jsonObj.put("signature", signature);

                HsmCommand hsmCommand = new HsmCommand(HsmCommand.HSM_CMD_AUTHENTICATION, jsonObj);
                // Still sent with false: the flag turns true only after this reply has been
                // checked.
                byte[] resp = hsmSock.communicateHsm(hsmCommand.getBytes(), false, this.random);
                Map<String, String> resMap = this.getHsmResult(resp);

                String resCode = resMap.get("respCode");
                String result = resMap.get("resultCode");

                // 0003 is the reply code of the authentication command; verifySignature sends the
                // same command and checks the same code.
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
                // Set last, so any failure above leaves the flag false and later commands go out
                // unauthenticated.
                isCertificationBy = true;
            }

        } catch (InvalidKeyException e) {
            // On a key or signing failure from SM2SignUtil the socket is closed and the exception
            // is wrapped. If closing itself throws an IOException, an HsmException whose text
            // points at the entered key is thrown instead.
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
            // This branch also receives the HsmExceptions thrown above, since HsmException is
            // unchecked. The socket is then closed again and the exception is wrapped once more,
            // keeping its message text.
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

    /**
     * Does nothing before connect, because hsmSock is still null. After closing,
     * isCertificationBy, random and hsmcsVersion keep their values; only a new connect replaces
     * hsmSock and the handshake results.
     */
    @Override
    public void close() throws IOException {

        if (null != hsmSock) {
            hsmSock.disconn();
        }

    }

    /**
     * Fetches the full HSM description and expects respCode 000C, the same code getHsmVersion
     * checks for this command. On success it copies flat fields and the nested sls, ntp and image
     * objects into HsmInfoResult. Strings that may be absent default to an empty string, and
     * integers read with getIntValue default to 0. The sls, ntp and image objects are read without
     * a null check, so a success reply must carry all three.
     */
    @Override
    public OpsApiResult<HsmInfoResult> getHsmInfo(String requestId) {

        OpsApiResult<HsmInfoResult> opsApiResult = new OpsApiResult<>();

        HsmInfoResult hsmInfoResult = new HsmInfoResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_INFO, jsonOb);
        // Same send as every other operation: the request bytes go out with the flag and random
        // bytes from connect, and the raw reply comes back for getHsmResult.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();


        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // On either error path the method returns before parsing, so an error reply's message
            // is never required to be JSON.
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

            // Only IOException is caught in this method, so a parse problem in the message or a
            // missing nested object reaches the caller as it is.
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
            JSONArray dnsArray = jso.getJSONArray("dns");
            // dns stays null when the reply has no dns array, rather than becoming an empty array;
            // otherwise its entries are copied in order, e.g. two servers give a two-element
            // array.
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
            // extensions and vsmlicense are passed on as their JSON text, or as an empty string
            // when the reply lacks them.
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
            hsmInfoResult.setCardserver_version(jso.getString("cardserver-version") == null ? "" : jso.getString("cardserver-version"));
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


            // The result is attached only here, after every field is copied, so a failure part-way
            // through never returns a half-filled result.
            opsApiResult.setResult(hsmInfoResult);

        } catch (IOException e) {
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;

    }

    /**
     * Reads one VSM's settings; the request carries both requestid and vsmid, and a matching reply
     * has respCode 0016. Besides IOException, a JSONException from parsing is also wrapped as
     * HsmException here. Most strings are copied directly, but the type label and the
     * communication value are derived, as traced below.
     */
    @Override
    public OpsApiResult<VsmInfoResult> getVsmInfo(String requestId, String vsmId) {

        OpsApiResult<VsmInfoResult> opsApiResult = new OpsApiResult<>();

        VsmInfoResult vsmInfoResult = new VsmInfoResult();

        //组装调用加密机请求
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_VSM_INFO, jsonOb);
        // The vsmid goes to the HSM as given; this method does not check it, and an unknown id
        // comes back as an error code, not an exception.
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), this.isCertificationBy, this.random);

        Map<String, String> resultMap = new HashMap<>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // 0016 is specific to this command; getVsmInfoAll asks for a similar record with its
            // own command and expects 0104.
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
                // Type codes map as 0x21 to GVSM, 0x11 to EVSM and 0x31 to SVSM; 0 and any other
                // code leave the type unset, so 0x41 yields no label at all.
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
            // The top-level value wins unless it is missing or 0, then the value inside extensions
            // is used, otherwise 0. Example: top level 0 with extensions {"communication":2} gives
            // 2; top level 3 gives 3 whatever extensions hold.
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
            // The three IPv6 fields, ip6 included, are copied without a default, so a missing one
            // stays null, unlike digest, mac or sn above.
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

    /**
     * Same shape as getHsmStatus but for one VSM: the request adds vsmid, respCode 0017 is
     * expected, and only the status field is returned.
     */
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

        // Splits a raw reply into three strings: the first two bytes as the hex response code, the
        // next two as the hex result code, and the rest as the message text. Callers compare the
        // codes with four-digit strings such as 000D and 0000 using equalsIgnoreCase. It never
        // looks at the codes itself, so every caller does its own checks.
        Map<String, String> resultMap = new HashMap<>();

        in = new DataInputStream(new ByteArrayInputStream(resp));
        byte[] rescode = new byte[2];
        // A read from a ByteArrayInputStream copies as many bytes as remain, so with at least four
        // bytes in the reply each two-byte read is filled completely.
        in.read(rescode);
        String respCode = DataConverter.bytesToHexString(rescode);

        byte[] result = new byte[2];
        in.read(result);
        String resultCode = DataConverter.bytesToHexString(result);

        // The message is everything after the first 4 bytes, decoded as UTF-8, the charset
        // HsmCommand encodes requests in. A reply shorter than 4 bytes makes this size negative
        // and throws NegativeArraySizeException.
        byte[] msg = new byte[resp.length - 4];
        in.read(msg);
        String message = new String(msg, StandardCharsets.UTF_8);

        // These three fixed keys are the only ones callers read back, and the map is new on every
        // call.
        resultMap.put("respCode", respCode);
        resultMap.put("resultCode", resultCode);
        resultMap.put("message", message);

        return resultMap;

    }


    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    private int compareVersion(String version1, String version2) throws Exception {
        // Splits both versions on dots and walks the parts in step. A longer part counts as larger
        // before any text comparison, and parts of equal length compare as text. If all shared
        // parts match, the version with more parts is larger. A null argument throws a checked
        // Exception, which the version gates wrap into HsmException. Example: HS0.00.100 against
        // HS0.00.37 gives 3 - 2 = 1 at the third part; HS0.00 against HS0.00.37 gives 2 - 3 = -1.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        // Only the parts present in both versions are compared in the loop; extra parts are
        // handled by the length difference afterwards.
        int minLen = Math.min(versionArray1.length, versionArray2.length);
        int diff = 0;
        // The loop body is empty: the condition assigns diff twice per part and stops at the first
        // part whose length or text differs, leaving that nonzero diff. For 40 against 37 the
        // lengths match, so diff becomes '4' - '3' = 1.
        for (int idx = 0; idx < minLen
                && ((diff = versionArray1[idx].length() - versionArray2[idx].length()) == 0
                && (diff = versionArray1[idx].compareTo(versionArray2[idx])) == 0); ++idx) {
        }
        // A zero diff here means every shared part matched, so the part count decides, e.g. three
        // parts against three gives 0.
        diff = (diff != 0) ? diff : versionArray1.length - versionArray2.length;
        return diff;
    }


	/**
	 * Asks for the HSM public-key fingerprints for the given alg and expects respCode 000F. The
	 * fingerprint array is copied into a String[] in reply order, and the single fingerprint1,
	 * pubkey1, fingerprint2 and pubkey2 fields default to an empty string when absent.
	 */
	@Override
	public OpsApiResult<HsmPkFingerprintResult> getHsmPkFingerprint(String requestId, String alg) {
		OpsApiResult<HsmPkFingerprintResult> opsApiResult = new OpsApiResult<HsmPkFingerprintResult>();
		HsmPkFingerprintResult hsmPkFingerprintResult = new HsmPkFingerprintResult();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("alg", alg);

		// alg goes to the HSM as the caller's string; this method neither checks it nor maps it to
		// a number, unlike importHsmImage.
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_PK_FINGER_PRINT, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"000F".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			// jsonOb is reused to hold the parsed reply, because the request object is no longer
			// needed once it has been sent.
			jsonOb = JSON.parseObject(message);
			// Unlike dns in getHsmInfo, this array is read without a null check, so a success
			// reply must include fingerprint.
			JSONArray fingerprintArray = jsonOb.getJSONArray("fingerprint");
			List<String> fingerPKList = JSONObject.toJavaObject(fingerprintArray, List.class);
			String[] fingerprints = new String[fingerPKList.size()];
			for(int i=0;i<fingerPKList.size();i++){
				fingerprints[i] = fingerPKList.get(i);
			}
			hsmPkFingerprintResult.setFingerprints(fingerprints);
			hsmPkFingerprintResult.setFingerprint1(jsonOb.getString("fingerprint1")==null?"":jsonOb.getString("fingerprint1"));
			hsmPkFingerprintResult.setPubkey1(jsonOb.getString("pubkey1")==null?"":jsonOb.getString("pubkey1"));
			hsmPkFingerprintResult.setFingerprint2(jsonOb.getString("fingerprint2")==null?"":jsonOb.getString("fingerprint2"));
			hsmPkFingerprintResult.setPubkey2(jsonOb.getString("pubkey2")==null?"":jsonOb.getString("pubkey2"));
			
			opsApiResult.setResult(hsmPkFingerprintResult);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}
	
	/**
	 * Queries the HSM controller version.
	 * @param requestId
	 * @return the version, or null when the HSM reports an error
	 */
	private String getHsmVersion(String requestId) {
		// Sends the same info command as getHsmInfo but keeps only hsmcs-version. Any code
		// mismatch returns null, which the version gates report as an authentication failure.
		// Callers reach it only while hsmcsVersion is null, so after one success the value is
		// reused, while a null result lets the next gated call query again.
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		// Reusing the full info command means the gate costs one complete info reply the first
		// time it runs without a cached version.
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_INFO, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		String hsmVersion = null;
		try {
			Map<String, String> resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			// Returning null instead of an error result lets each caller choose its own message;
			// the gates turn it into HsmException.
			if (!"000C".equalsIgnoreCase(respCode)) {
				return null;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				return null;
			}
			JSONObject jso = JSON.parseObject(message);
			// A success reply without this field also yields null, and it is treated the same as
			// an error reply.
			hsmVersion = jso.getString("hsmcs-version");
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return hsmVersion;
	}

	/**
	 * Requests randomLen random bytes with the command connect uses for its challenge and expects
	 * respCode 0002. The result keeps random as the Base64 text the HSM sent, with its version
	 * field. There is no request id parameter, so the result's requestId stays unset on every
	 * path.
	 */
	@Override
	public OpsApiResult<RandomNumberdResult> getRandomNumber(int randomLen) {
		OpsApiResult<RandomNumberdResult> opsApiResult = new OpsApiResult<RandomNumberdResult>();
		RandomNumberdResult randomNumberdResult = new RandomNumberdResult();
		JSONObject jsonOb = new JSONObject();
		// The length goes out unchecked; connect fixes its own request at 16, while here any int
		// the caller passes is sent.
		jsonOb.put("random_len", randomLen);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_RANDOM, jsonOb);
		// Uses the random bytes from connect for sending, but the new random value returned below
		// is never stored, so later commands keep using the handshake value.
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"0002".equalsIgnoreCase(respCode)) {
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setStatus(200);
			jsonOb = JSON.parseObject(message);
			// Left as Base64 text; only connect decodes this field into bytes.
			randomNumberdResult.setRandom(jsonOb.getString("random"));
			randomNumberdResult.setVersion(jsonOb.getString("version"));
			opsApiResult.setResult(randomNumberdResult);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	/**
	 * Reads the log-service settings and expects respCode 0012. The six values come from the top
	 * level of the message, whereas getHsmInfo finds the same keys inside a nested sls object.
	 */
	@Override
	public OpsApiResult<SLSResult> getSlsInfo(String requestId) {
		OpsApiResult<SLSResult> opsApiResult = new OpsApiResult<SLSResult>();
		SLSResult slsResult = new SLSResult();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_SLS_INFO, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"0012".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			JSONObject jso = JSON.parseObject(message);
			// The key names here match those configHsmSls sends, so the two methods agree on field
			// names.
			slsResult.setSlsendpoint(jso.getString("slsendpoint"));
			slsResult.setSlsproject(jso.getString("slsproject"));
			slsResult.setSlslogstore(jso.getString("slslogstore"));
			slsResult.setSlsaccesskey(jso.getString("slsaccesskey"));
			slsResult.setSlssecretkey(jso.getString("slssecretkey"));
			slsResult.setSlssyncperiod(jso.getInteger("slssyncperiod"));
			opsApiResult.setResult(slsResult);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	/**
	 * Sends the time-server address and sync period unchanged and expects respCode 0013. On
	 * success the raw message text goes into message rather than being parsed into a result
	 * object.
	 */
	@Override
	public OpsApiResult<Void> configHsmNtp(String requestId, String addr, int syncPeriod) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("addr", addr);
		jsonOb.put("syncperiod", syncPeriod);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_NTP, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"0013".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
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
	 * Fetches the HSM status and all VSM statuses in one reply with respCode 000E. vsmstatus is an
	 * array of small objects that are merged into one map: [{"a":"x"},{"b":"y"}] gives a=x and
	 * b=y, and a key repeated in a later object overwrites the earlier value.
	 */
	@Override
	public OpsApiResult<HsmStatusAllResult> getHsmAllStatus(String requestId) {
		OpsApiResult<HsmStatusAllResult> opsApiResult = new OpsApiResult<HsmStatusAllResult>();
		HsmStatusAllResult hsmStatusAllResults = new HsmStatusAllResult();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_ALL_STATUS, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"000E".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			jsonOb = JSON.parseObject(message);
			// The HSM's own status is stored separately from the map, so it never collides with a
			// VSM key.
			hsmStatusAllResults.setHsmStatus(jsonOb.getString("hsmstatus"));
			JSONArray vsmStatusArray = jsonOb.getJSONArray("vsmstatus");
			Map<String,String> vsmStatusMap = new HashMap<String,String>();
			// The array is serialised and parsed again through a TypeReference to get typed maps
			// of strings. It is read without a null check, so a success reply must include
			// vsmstatus.
			String vsmStatusString = vsmStatusArray.toJSONString();
			List<Map<String,String>> vsmStatusList = JSON.parseObject(vsmStatusString, new TypeReference<List<Map<String,String>>>(){});
			// flatten the per-VSM status objects into one map
			for (Map<String, String> map : vsmStatusList){
				for(Map.Entry<String, String> entry :  map.entrySet()){
					// HashMap keeps no order, so the merged map does not preserve the order of the
					// reply array.
					vsmStatusMap.put(entry.getKey(), entry.getValue());
				}
			}
			hsmStatusAllResults.setVsmStatusMap(vsmStatusMap);
			opsApiResult.setResult(hsmStatusAllResults);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	/**
	 * Sets the image uploader URL and period and expects respCode 0005. Example: 45 is sent as 45,
	 * while 30, 0 or a negative value are all sent as 60. The URL itself is sent without checks.
	 */
	@Override
	public OpsApiResult<Void> configImageUploadUrl(String requestId, String url, int uploadperiod) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("url", url);
		// periods of 30 or less fall back to 60
		if(uploadperiod<=30){
			// A value of exactly 30 also takes this branch, so the smallest period that is passed
			// through unchanged is 31.
			jsonOb.put("uploadperiod", 60);
		}else{
			jsonOb.put("uploadperiod", uploadperiod);
		}

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_IMAGE_UPLOADER, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"0005".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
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
	 * Fetches an upload URL and an identify value with respCode 1105; both are copied exactly as
	 * the HSM returned them, with no empty-string default.
	 */
	@Override
	public OpsApiResult<FileUploadAddrAndVerificationCode> getUploadUrlAndIdentify(String requestId) {
		OpsApiResult<FileUploadAddrAndVerificationCode> opsApiResult = new OpsApiResult<FileUploadAddrAndVerificationCode>();
		FileUploadAddrAndVerificationCode fileUploadAddrAndVerificationCode = new FileUploadAddrAndVerificationCode();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_FILE_UPLOAD_ADDR_AND_VERIFICATION_CODE, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			if (!"1105".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
				return opsApiResult;
			}
			opsApiResult.setRequestId(requestId);
			opsApiResult.setStatus(200);
			JSONObject jso = JSON.parseObject(message);
			fileUploadAddrAndVerificationCode.setUrl(jso.getString("url"));
			fileUploadAddrAndVerificationCode.setIdentify(jso.getString("identify"));
			opsApiResult.setResult(fileUploadAddrAndVerificationCode);
		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}
		return opsApiResult;
	}

	/**
	 * Sets one VSM's token and expects respCode 0019. The token is sent as given, and on success
	 * the raw reply text goes into message.
	 */
	public OpsApiResult<Void> configVsmToken(String requestId, String vsmId, String token) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("token", token);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_VSM_TOKEN, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"0019".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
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
	 * Plain reset of one VSM, expecting respCode 1106. The callback form below sends
	 * HSM_CMD_IN_RESET_VSM and expects 0006 instead. This pairing of plain 11xx and callback 00xx
	 * codes recurs for start, stop, restart, destroy and VSM image import and export.
	 */
	public OpsApiResult<Void> resetVsm(String requestId, String vsmId) {
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RESET_VSM, jsonOb);
		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);
		Map<String, String> resultMap = new HashMap<String, String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"1106".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u54cd\u5e94\u9519\u8bef\uff0c\u54cd\u5e94\u7801\u3010"+respCode+"\u3011");
				return opsApiResult;
			}
			if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server\u8fd4\u56de\u9519\u8bef\uff0c\u9519\u8bef\u7801\u3010"+resultCode+"\u3011");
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

    /*
     * VSM and HSM configuration operations: each builds a JSON command, sends it
     * through the socket, and maps the response codes to an OpsApiResult.
     */

	/*
     ***********************************************************************
     * Maintenance operation
     ***********************************************************************
     */
	@Override
	public OpsApiResult<Void> resetVsm(String requestId, String vsmId,String callbackUrl)
	{
		// Callback form of the reset: it adds callbackurl and expects respCode 0006. The codes are
		// checked in an if/else chain instead of early returns, with the same outcomes: 503 with
		// the failing code in extMessage, or 200 with the message text.
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("callbackurl", callbackUrl);
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_RESET_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"0006".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);

			}
		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;

	}

	@Override
	public OpsApiResult<Void> configHsmSls(String requestId, String endpoint, String project, String logstore,
			String accessKey, String secretKey, int syncPeriod)
	{

		// Sends all six log-service settings in one request and expects respCode 0004. The key
		// names are the same ones getSlsInfo reads, and syncPeriod goes out as the given int
		// without range checks.
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("slsendpoint", endpoint);
		jsonOb.put("slsproject", project);
		jsonOb.put("slslogstore", logstore);
		jsonOb.put("slsaccesskey", accessKey);
		jsonOb.put("slssecretkey", secretKey);
		jsonOb.put("slssyncperiod", syncPeriod);

		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_SLS, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"0004".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;

	}

	@Override
	public OpsApiResult<Void> configHsmNetwork(String requestId, String ip, String mask, String gateway, String[] dnsList, String ip6, String ip6hlen,String gateway6) {
		// Sets the HSM IPv4 and IPv6 addresses, mask, gateway and DNS list in one request,
		// expecting respCode 001e. No value is checked here; an empty or null argument goes to the
		// HSM as it is.
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("ip", ip);
		jsonOb.put("mask", mask);
		jsonOb.put("gateway", gateway);
		// dnsList is put in as a Java array, which the JSON encoding of the command turns into a
		// JSON array.
		jsonOb.put("dns", dnsList);
		jsonOb.put("ip6", ip6);
		jsonOb.put("ip6hlen", ip6hlen);
		jsonOb.put("gateway6", gateway6);
		
		// The whole request, every field included, is printed to standard output before it is
		// sent.
		System.out.println("configHsmNetwork command："+jsonOb.toJSONString());
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_HSM_NETWORK, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			
			// Lower-case here, but the comparison ignores case, so it matches 001E as well.
			if (!"001e".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}

	@Override
	public OpsApiResult<Void> configVsmNetwork(String requestId, String vsmId, String ip, String mask, String gateway,String ipv6,String ip6hlen,String gateway6,int flag) {
		// Sets one VSM's IPv4 and IPv6 network fields and expects respCode 0018. flag goes to the
		// HSM along with the addresses after the rewrite below.
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
		
		// A flag of 0 is sent as 3; any other value, negative ones included, is sent unchanged,
		// e.g. 1 stays 1.
		if(flag == 0)
		{
			flag = 3;
		}
		
		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("flag", flag);
		jsonOb.put("ip", ip);
		jsonOb.put("mask", mask);
		jsonOb.put("gateway", gateway);
		jsonOb.put("ip6", ipv6);
		jsonOb.put("ip6hlen", ip6hlen);
		jsonOb.put("gateway6", gateway6);
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_CONFIG_VSM_NETWORK, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			
			if (!"0018".equalsIgnoreCase(respCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}
	

		} catch (IOException e) {
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}


	/**
	 * Starts one VSM after the version gate and expects respCode 111a; the callback form uses
	 * HSM_CMD_IN_START_VSM and 001a.
	 */
	@Override
	public OpsApiResult<Void> startVsm(String requestId, String vsmId)
	{	
		// Version gate shared by the lifecycle methods: a null cache triggers one info query, a
		// version that is still null aborts as an authentication failure, and a controller below
		// HS0.00.37 is refused before any command is sent.
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		// Both HsmExceptions thrown in this try are caught below and wrapped again, so the caller
		// sees an HsmException carrying the original text; a checked Exception from compareVersion
		// is wrapped the same way.
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
		
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_START_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			// Only reached after the gate, so a 503 here always comes from the HSM's reply, never
			// from the version check.
			if (!"111a".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}
	
	
	
	/**
	 * Callback form of startVsm: the same version gate, plus callbackurl in the request and
	 * respCode 001a instead of 111a.
	 */
	@Override
	public OpsApiResult<Void> startVsm(String requestId, String vsmId,String callbackUrl)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
		
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("callbackurl", callbackUrl);
		
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_START_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"001a".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}
	
	
	/**
	 * Stops one VSM after the version gate, expecting respCode 111b; the callback form below
	 * expects 001b.
	 */
	@Override
	public OpsApiResult<Void> stopVsm(String requestId, String vsmId)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
				
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_STOP_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"111b".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}
	
	
	/**
	 * Callback form of stopVsm: the same gate, callbackurl added, and respCode 001b.
	 */
	@Override
	public OpsApiResult<Void> stopVsm(String requestId, String vsmId,String callbackUrl)
	{	
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
				
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		jsonOb.put("callbackurl", callbackUrl);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_STOP_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy,random);

		Map<String, String> resultMap = new HashMap<String, String>();

		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"001b".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;
	}

	/**
	 * Plain restart. It has the same version gate, and a matching reply carries respCode 111c.
	 */
	@Override
	public OpsApiResult<Void> restartVsm(String requestId, String vsmId)
	{	
		// If the gate's info query fails, hsmcsVersion stays null and the next gated call tries
		// the query again rather than keeping the failure.
		if(hsmcsVersion == null)
			hsmcsVersion = this.getHsmVersion(requestId);
		
		try {
			if(hsmcsVersion == null)
			throw new HsmException("Authentication failed ! ");
		
			if(compareVersion(hsmcsVersion,"HS0.00.37")<0)
			throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
		
		}catch(Exception ex)
		{	
			throw new HsmException(ex.getMessage(), ex);
		}
				
		OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

		JSONObject jsonOb = new JSONObject();
		jsonOb.put("requestid", requestId);
		jsonOb.put("vsmid", vsmId);
		HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_RESTART_VSM, jsonOb);

		byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

		Map<String, String> resultMap = new HashMap<String, String>();
		try
		{
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");

			if (!"111c".equalsIgnoreCase(respCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");
			}
			else if (!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");

			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

		}
		catch (IOException e)
		{
			throw new HsmException(e.getMessage(), e);
		}

		return opsApiResult;

	}


    /**
     * Callback form of restartVsm: the same gate, callbackurl added, and respCode 001c instead of
     * 111c.
     */
    @Override
    public OpsApiResult<Void> restartVsm(String requestId, String vsmId, String callbackUrl){
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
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
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            // The nested if/else gives the same three outcomes as the early-return style:
            // response-code mismatch, result-code error, or success with the message text.
            if (!"001c".equalsIgnoreCase(respCode)) {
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
     * Restarts the whole HSM after the version gate, expecting respCode 0021. Only requestid goes
     * in the request.
     */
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

    /**
     * Unlike the VSM pairs, this callback form sends the same HSM_CMD_RESTART_HSM command and
     * expects the same 0021; the only difference is the callbackurl field.
     */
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

        // Same command constant as the one-argument restartHsm; the extra callbackurl key is the
        // only change in the request.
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

    /**
     * Callback form of the HSM image export: it passes the version gate and adds callbackurl, with
     * the same command as exportHsmImage(requestId).
     */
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
            // Same command as the one-argument form, so the same respCode "1114".
            if (!"1114".equalsIgnoreCase(respCode)) {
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

    /**
     * Polls a long-running task by the request id that started it, result_requestid, which is
     * separate from this call's own requestId, and expects respCode 1104. status and message are
     * copied as text; result is bound to TimeConsumingTaskResult only when present, so a task
     * without one returns a status whose result is unset.
     */
    @Override
    public OpsApiResult<TimeConsumingTaskStatus> getTaskStatus(String requestId, String result_requestid){
        OpsApiResult<TimeConsumingTaskStatus> opsApiResult = new OpsApiResult<>();
        TimeConsumingTaskStatus timeConsumingTaskStatus = new TimeConsumingTaskStatus();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid",requestId);
        // The underscore key name is sent as written; the HSM looks the task up by this value.
        jsonOb.put("result_requestid",result_requestid);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_TIME_CONSUMING_TASK_STATUS,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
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
                    JSONObject jso = JSON.parseObject(message);
                    timeConsumingTaskStatus.setStatus(jso.getString("status"));
                    timeConsumingTaskStatus.setMessage(jso.getString("message"));
                    TimeConsumingTaskResult result = new TimeConsumingTaskResult();
                    // The nested result is read back as text and bound to TimeConsumingTaskResult
                    // by field name.
                    if(jso.getString("result")!=null){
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

    /**
     * Destroys one VSM after the version gate, expecting respCode 111d. Only requestid and vsmid
     * are sent.
     */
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
            // The callback form sends HSM_CMD_IN_DESTROY_VSM and waits for "001d" instead.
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

        // The callback form uses a different command from the plain destroyVsm, and waits for its
        // own respCode "001d".
        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IN_DESTROY_VSM,jsonOb);
        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy,random);
        Map<String, String> resultMap = new HashMap<>();
        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");
            if (!"001d".equalsIgnoreCase(respCode)) {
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
     * Recovers one VSM after the version gate, expecting respCode 1123; this class has no callback
     * form of it.
     */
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
     * Replaces the HSM public keys and expects respCode 0011. At least two keys are required
     * before anything is sent: a one-element array throws HsmException at once, while three keys
     * are all forwarded.
     */
    @Override
    public OpsApiResult<Void> configHsmPk(String requestId, String[] pks) {
        // The check counts entries only; an empty string still counts as a key.
        if (pks.length < 2){
            throw new HsmException("Public key must contain 2 !");
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        // The whole array is sent as given, so its order is the order the HSM receives.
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

    /**
     * HsmOpsApi接口实现类
     */

    @Override
    public OpsApiResult<Void> importVsmImage(String requestId, String vsmId, String sign, int format) {

        // Imports a VSM image with the given signature and format; alg is fixed at 1 and respCode
        // 1109 is expected, while the callback form with an image URL expects 0009. There is no
        // version gate on this path.
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        // alg is not a parameter: every VSM image import and export in this class sends 1.
        int alg = 1;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        jsonOb.put("alg", alg);
        jsonOb.put("sign", sign);
        jsonOb.put("format", format);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_IMPORT_VSM_IMAGE, jsonOb);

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

    /**
     * Callback form of the VSM image import: it also sends the image URL to fetch from and the
     * callback URL, with alg still fixed at 1 and respCode 0009.
     */
    @Override
    public OpsApiResult<Void> importVsmImage(String requestId, String vsmId,
                                             String imageUrl, String sign, int format, String callbackUrl) {

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int alg = 1;

        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        // The image URL is sent as given; this method does not check it.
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


    /**
     * Exports a VSM image in the given format with alg fixed at 1 and respCode 1108; the callback
     * form expects 0008.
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

    /**
     * Callback form of the VSM image export: callbackurl added, respCode 0008.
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

    /**
     * Exports the HSM image after the version gate, expecting respCode 1114. Only requestid goes
     * in the request.
     */
    @Override
    public OpsApiResult<Void> exportHsmImage(String requestId) {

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

    /**
     * Imports an HSM image with a signature after the version gate, expecting respCode 1115. The
     * alg string is turned into a number before sending, as traced below.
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

        // sm2withsm3 in any letter case gives 1; anything else, null included, gives 0, e.g.
        // SM2WITHSM3 gives 1 and sha256 gives 0.
        int alg_algo = 0;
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

    /**
     * Sends a signature made elsewhere with the authentication command connect uses and expects
     * 0003. requestId is not part of the request; it is only copied onto the result. The outcome
     * is returned, but isCertificationBy and random are not changed.
     */
    @Override
    public OpsApiResult<Void> verifySignature(String requestId, String signature) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        JSONObject jsonOb = new JSONObject();
        // Only the signature goes out, exactly as in the handshake, so the HSM checks it against
        // its own current challenge.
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

    /**
     * Lists VSM ids with respCode 000b. A reply without a vsmids array yields a null list in the
     * result rather than an empty one.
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

            if (!"000b".equalsIgnoreCase(respCode)) {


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
                    JSONArray vsmidArray = jso.getJSONArray("vsmids");

                    // Stays null unless the array is present; otherwise entries are copied in
                    // reply order.
                    String[] vsmid = null;
                    if (vsmidArray != null) {
                        List<String> vsmidList = JSONArray.toJavaObject(vsmidArray, List.class);
                        vsmid = new String[vsmidList.size()];

                        for (int i = 0; i < vsmidList.size(); i++) {
                            vsmid[i] = vsmidList.get(i);
                        }
                    }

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
     * Runs a signed debug command after a gate that needs controller HS0.02.08 or later, higher
     * than the HS0.00.37 the other gates use. On success the reply text goes into message and the
     * String result stays unset. respCode 0022 is expected.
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
                // Example: HS0.01.99 against HS0.02.08 differs at the second part, 01 against 02,
                // giving -1, so it is refused; HS0.02.10 passes.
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

    /**
     * Requests HSM logs through the log command with type 2 and expects respCode 1107;
     * getVsmLogInfo sends the same command with type 1 and a vsmid.
     */
    @Override
    public OpsApiResult<Void> getHsmLogInfo(String requestId) {

        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();

        // The local named alg holds the type value that goes under the type key.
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

    /**
     * Hsm运维实现
     *
     */

    @Override
    public OpsApiResult<Void> getVsmLogInfo(String requestId, String vsmid) {
        // VSM counterpart of getHsmLogInfo: the same command and respCode 1107, with type 1 and
        // the vsmid.
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        int alg = 1;
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmid);
        jsonOb.put("type",alg);



        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_GET_HSM_LOG_INFO, jsonOb);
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
            if (!"1107".equalsIgnoreCase(respCode)) {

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
     * Whole-package upgrade of one VSM: type 2 with the vsmid, alg fixed at 1, and respCode 1120.
     * upgradeHsm with three arguments sends the same command with type 1 and no vsmid.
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
     * Callback form of the VSM package upgrade, with a package URL. alg comes from the caller
     * here, unlike the other upgrade paths that fix it at 1, and the reply code is 0020.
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
        // Sent as the caller's int with no range check.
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
     * HSM whole-package upgrade: the same command as upgradeVsm, with type 1, alg 1 and no vsmid,
     * expecting respCode 1120.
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
     * Chooses the upgrade command by controller version: below HS0.00.34 it sends
     * HSM_CMD_UPGRADE_HSM and expects 0010; from HS0.00.34 on it delegates to upgradeAll as a
     * type-1 package with an empty vsmid. There is no null check of its own, so if the info query
     * yields no version, compareVersion throws and the call ends in HsmException. Example:
     * HS0.00.33 takes the first path, HS0.00.37 the second.
     */
    @Override
    public OpsApiResult<Void> upgradeHsm(String requestId, String packVersion, String packUrl, String digest,
                                         String callbackUrl) {

        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        // Stays 0 only if the comparison throws, and then the method has already ended with
        // HsmException.
        int i = 0;
        try {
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
            // Type 1 with an empty vsmid marks an HSM package in upgradeAll's request.
            return upgradeAll(requestId, packVersion, packUrl, digest, callbackUrl, 1, "");

        }

    }

    /**
     * Shared body of the callback whole-package upgrade: type and vsmid pick HSM or VSM, alg is
     * fixed at 1, and respCode 0020 is expected. Its only caller is upgradeHsm, which passes type
     * 1 and an empty vsmid.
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
        // vsmid is always present in the request, even as an empty string for an HSM upgrade.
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
     * Sets the HSM date and time as two strings under newDate and newTime, expecting respCode
     * 1111. No format is checked here; the strings go to the HSM as given.
     */
    @Override
    public OpsApiResult<Void> configHsmDate(String requestId, String newDate, String newTime) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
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
     * Creates a VSM of the given type and resource units, expecting respCode 1124. The result code
     * must be hex text; the NumberFormatException from the check is not caught, since only
     * IOException is, so it reaches the caller unwrapped.
     */
    @Override
    public OpsApiResult<Void> createVsm(String requestId, String vsm_type, int res_unit, String callBackUrl) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsm_type", vsm_type);
        jsonOb.put("res_unit", res_unit);
        // An empty string is treated like null, so createVsm(id, type, units, "") sends the same
        // request as the three-argument form.
        if (callBackUrl != null && !"".equals(callBackUrl)) {
            jsonOb.put("callbackurl", callBackUrl);
        }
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
                // On a result error the raw code is also placed in message, so callers can read it
                // without parsing extMessage.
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
     * Three-argument create: the same command, hex check and respCode 1124, without callbackurl.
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
                // As in the callback form, the raw result code is copied into message on this
                // path.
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
     * Deletes one VSM after the version gate, expecting respCode 1125; callbackurl is added only
     * for a non-null, non-empty URL, and a non-hex result code throws NumberFormatException before
     * the codes are compared.
     */
    @Override
    public OpsApiResult<Void> deleteVsm(String requestId, String vsmId, String callBackUrl) {
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<Void>();
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);
        // An empty callback string behaves exactly like the two-argument deleteVsm.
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

    /**
     * 封装硬件服务管理接口
     *
     */

    public OpsApiResult<Void> deleteVsm(String requestId, String vsmId) {
        // Two-argument delete: the same gate, command and code as the callback form, but
        // callbackurl is never sent.
        if (hsmcsVersion == null) {
            hsmcsVersion = getHsmVersion(requestId);
        }
        try {
            if (hsmcsVersion == null) {
                throw new HsmException("Authentication failed ! ");
            } else if (compareVersion(hsmcsVersion, "HS0.00.37") < 0) {
                throw new HsmException("Hsm ControllerServer version is too low, please upgrade to the latest version !");
            }
        } catch (Exception ex) {
            throw new HsmException(ex.getMessage(), ex);
        }
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmid", vsmId);

        HsmCommand hsmCmd = new HsmCommand(HsmCommand.HSM_CMD_DELETE_VSM, jsonOb);

        byte[] res = hsmSock.communicateHsm(hsmCmd.getBytes(), isCertificationBy, random);

        Map<String, String> resultMap = new HashMap<String, String>();

        try {
            resultMap = getHsmResult(res);
            String respCode = resultMap.get("respCode");
            String resultCode = resultMap.get("resultCode");
            String message = resultMap.get("message");

            // As in createVsm, result-code text that is not hex throws NumberFormatException
            // before the codes are checked.
            Integer.parseInt(resultCode, 16);
            if (!"1125".equalsIgnoreCase(respCode)) {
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

    /**
     * Requests monitor data through the reporter command with type 1 and expects respCode 0105;
     * getHsmLog and getVsmLog send the same command with type 2. Example: vsmType 1 sends the
     * vsmid, while 0 or 2 leave it out.
     */
    public OpsApiResult<Void> getMonitorInfo(String requestId, int vsmType, String vsmId) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("vsmtype", vsmType);
        // type 1 is what separates this request from the log requests that share the command.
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

    /**
     * Turns the RESTful service on or off with respCode 112b. Example: 0 and 1 go out as given,
     * while 5 or -1 are sent as 1.
     */
    public OpsApiResult<Void> manageRestful(String requestId, int option) {
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        // 参数值只能为0或1, 其他值按1处理
        if (option != 0 && option != 1) {
            // Rewriting the parameter keeps the request to the two values the HSM is sent from
            // this method.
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

            if (!"112b".equalsIgnoreCase(respCode)) {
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

    /*
     * 查询VSM设备信息
     * @param requestId 请求编号
     * @param vsmId VSM编号
     */
    @Deprecated
    public OpsApiResult<VsmInfoAllResult> getVsmInfoAll(String requestId, String vsmId) {
        // Deprecated full VSM query with respCode 0104. Unlike getVsmInfo, it reads the kind from
        // mode, where 1 is EVSM, 2 GVSM, 3 SVSM and 4 XVSM; 0 and other values leave the type
        // unset. Both IOException and JSONException are wrapped as HsmException.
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
                    
                    JSONObject jso = JSON.parseObject(message);
                    vsmInfoAllResult.setVsmid(jso.getString("vsmid") == null ? "" : jso.getString("vsmid"));
                    vsmInfoAllResult.setIp(jso.getString("ip") == null ? "" : jso.getString("ip"));
                    vsmInfoAllResult.setVersion(jso.getString("version") == null ? "" : jso.getString("version"));
                    vsmInfoAllResult.setStatus(jso.getString("status") == null ? "" : jso.getString("status"));
                    vsmInfoAllResult.setToken(jso.getString("token") == null ? "" : jso.getString("token"));
                    vsmInfoAllResult.setGateway(jso.getString("gateway") == null ? "" : jso.getString("gateway"));
                    vsmInfoAllResult.setMask(jso.getString("mask") == null ? "" : jso.getString("mask"));
                    vsmInfoAllResult.setLog_level(jso.getIntValue("log_level"));

                    // These mode numbers are a different scale from the type codes getVsmInfo
                    // maps, e.g. 2 here is GVSM, while getVsmInfo uses 0x21 for it.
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
                    
                    // serialNo and resNum are copied without a default, so they may be null,
                    // unlike the strings above.
                    vsmInfoAllResult.setSerialNo(jso.getString("serialNo"));
                    vsmInfoAllResult.setResNum(jso.getInteger("resNum"));
                    vsmInfoAllResult.setDigest(jso.getString("digest") == null ? "" : jso.getString("digest"));
                    vsmInfoAllResult.setVlan_tag(jso.getString("vlan_tag") == null ? "" : jso.getString("vlan_tag"));
                    vsmInfoAllResult.setDigest_key(jso.getString("digest_key") == null ? "" : jso.getString("digest_key"));

                    JSONObject extensions = jso.getJSONObject("extensions");
                    
                    // Same fallback as getVsmInfo: the top-level value unless missing or 0, then
                    // the one in extensions, otherwise 0.
                    int communication = 0;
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
    	
    	// Deprecated full HSM query with respCode 0102. It covers the getHsmInfo fields plus
    	// resource counts, log-server settings and the image upload period. Like getHsmInfo, it
    	// needs sls, ntp and image objects in a success reply.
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
                    // vsmids is passed on without a null check, so a missing array is left to
                    // JSONArray.toJavaObject.
                    List<String> vsmIds = JSONArray.toJavaObject(vsmidArray, List.class);
                    hsmInfoAllResult.setVsmIds(vsmIds);
                    
                    hsmInfoAllResult.setCardserver_version(jso.getString("cardserver-version") == null ? "" : jso.getString("cardserver-version"));
                    hsmInfoAllResult.setOs_version(jso.getString("os-version") == null ? "" : jso.getString("os-version"));
                    hsmInfoAllResult.setConfig_version(jso.getString("config-version") == null ? "" : jso.getString("config-version"));
                    hsmInfoAllResult.setIp(jso.getString("ip") == null ? "" : jso.getString("ip"));
                    hsmInfoAllResult.setStatus(jso.getString("status") == null ? "" : jso.getString("status"));
                    hsmInfoAllResult.setHsmcs_version(jso.getString("hsmcs-version") == null ? "" : jso.getString("hsmcs-version"));

                    JSONArray dnsArray = jso.getJSONArray("dns");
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
                    
                    JSONObject slsJso = jso.getJSONObject("sls");
                    hsmInfoAllResult.setSlsAccessKey(slsJso.getString("slsaccesskey"));
                    hsmInfoAllResult.setSlsEndpoint(slsJso.getString("slsendpoint"));
                    hsmInfoAllResult.setSlsLogstore(slsJso.getString("slslogstore"));
                    hsmInfoAllResult.setSlsSecretKey(slsJso.getString("slssecretkey"));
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
                    // The reply's runtime field is the one stored as the up time.
                    hsmInfoAllResult.setUpTime(jso.getIntValue("runtime"));
                    hsmInfoAllResult.setLogServerType(jso.getIntValue("logServerType"));
                    hsmInfoAllResult.setLogServerAddr(jso.getString("logServerAddr") == null ? "" : jso.getString("logServerAddr"));
                    hsmInfoAllResult.setUploadImgFlg(jso.getIntValue("uploadImgFlg"));
                    
                    JSONObject image = jso.getJSONObject("image");
                    hsmInfoAllResult.setImageUploaderUrl(image.getString("url"));
                    // Missing uploadperiod reads as 0 through getIntValue.
                    hsmInfoAllResult.setUploadperiod(image.getIntValue("uploadperiod"));
                    
                    hsmInfoAllResult.setRestful_status(jso.getIntValue("restful-status"));
                    
                    JSONObject vsmlicense = jso.getJSONObject("vsmlicense");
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
            throw new HsmException(e.getMessage(), e);
        }

        return opsApiResult;
    }

    @Deprecated
    public OpsApiResult<Void> configReporter(String requestId, int logServerType, String logServerAddr, SLSResult sls, int uploadImgFlg) {
        // Deprecated reporter configuration with respCode 0103; on a result error the raw code
        // also goes into message.
        OpsApiResult<Void> opsApiResult = new OpsApiResult<>();

        // 组走调用ControllerServer 接口参数
        JSONObject jsonOb = new JSONObject();
        jsonOb.put("requestid", requestId);
        jsonOb.put("logServerType", logServerType);
        jsonOb.put("logServerAddr", logServerAddr);
        // The SLSResult is put in as an object, left to the JSON encoding of the command; a null
        // sls is put in as it is.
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


    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#getMonitor(java.lang.String, int, java.lang.String)
     */
    @Override
    public OpsApiResult<Void> getMonitor(String requestId, int vsmType, String vsmId) {
    	// Monitor query through HSM_CMD_MONITOR with respCode 0202. Like getMonitorInfo, vsmType 0
    	// or 2 leaves vsmid out and type is 1; on a result error the raw code is copied into
    	// message.
    	OpsApiResult<Void> opsApiResult =new OpsApiResult<>();

    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("vsmtype", vsmType);
    	if(vsmType != 0 && vsmType != 2)
    	{
    		jsonOb.put("vsmid", vsmId);
    	}	  
    	jsonOb.put("type", 1);

 
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_MONITOR,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"0202".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            	opsApiResult.setMessage( resultCode);
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	opsApiResult.setMessage(message);
            }
            
            
    		// The return sits inside the try, so every path that does not throw returns from here.
    		return 	opsApiResult;
	
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}

    }


	
    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#importLicenseFile(java.lang.String, java.lang.String)
     */
    @Override
	@Deprecated
    public OpsApiResult<Void> importLicenseFile(String requestId, String license) {
    	// Deprecated license import: the license text is sent as given and respCode 112c is
    	// expected; on success the reply text goes into message.
    	OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
    	
    	
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("license", license);  
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_IMPORT_LICENSE_FILE,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"112c".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	opsApiResult.setMessage(message);
            }
            
            
    		return 	opsApiResult;
	
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}

        
    }

	

    public OpsApiResult<HsmVlanResult> manageHsmVlan(String requestId, String operation, int tag) {

    	// Applies a VLAN operation and expects respCode 1127. The returned vlan_tag is parsed back
    	// into an int, so a success reply without it throws NumberFormatException, which this
    	// method does not catch.
    	OpsApiResult<HsmVlanResult> opsApiResult =new OpsApiResult<>();
    	HsmVlanResult hsmVlanResult = new HsmVlanResult();
    	
    	
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("operation", operation);  
    	// The tag goes out as decimal text, e.g. 100 as "100", not as a JSON number.
    	jsonOb.put("tag", Integer.toString(tag));
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_MANAGE_HSM_VLAN,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            // Here it is the response code, not the result code, that must be hex text; otherwise
            // NumberFormatException leaves the method before any check.
            Integer.parseInt(respCode, 16);
            if (!"1127".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	
            	JSONObject jso = JSON.parseObject(message);
            	hsmVlanResult.setOperation(jso.getString("operation"));
            	hsmVlanResult.setStatus(jso.getString("status"));
            	// Example: a vlan_tag of "100" gives 100.
            	hsmVlanResult.setVlan_tag(Integer.parseInt(jso.getString("vlan_tag")));
        
            	opsApiResult.setResult(hsmVlanResult);
            }
            
            
    		return 	opsApiResult;
	
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}

    	
    }



	@Override
	@Deprecated
	public OpsApiResult<MonitorLogFileResult> getMonitorLogFile(String requestId) {

    	// Deprecated hardware monitor log query with respCode 112D. On success the reply's
    	// requestid and monlog_url are copied into the result.
    	OpsApiResult<MonitorLogFileResult> opsApiResult =new OpsApiResult<>();
    	MonitorLogFileResult hardwareMonitorLogResult = new MonitorLogFileResult();
    	
    	
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId); 
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_GET_HARDWARE_MONITOR_LOG,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"112D".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	
            	JSONObject jso = JSON.parseObject(message);
            	// The requestid stored here is the one echoed in the reply, not the caller's
            	// argument, though the result's own requestId uses the argument.
            	hardwareMonitorLogResult.setRequestid(jso.getString("requestid"));
            	hardwareMonitorLogResult.setMonlog_url(jso.getString("monlog_url"));
            	opsApiResult.setResult(hardwareMonitorLogResult);
            }
            
            
    		return 	opsApiResult;
			
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
	}




	@Override
	@Deprecated
	public OpsApiResult<Void> configLogLevel(String requestId, int vsmType, int logLevel, String vsmid) {
       
    	// Deprecated log-level setting with respCode 112e. All four values are sent as given.
    	OpsApiResult<Void> opsApiResult=new OpsApiResult<>();

    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("vsm_type", vsmType);
        jsonOb.put("log_level", logLevel);
        // vsmid is always sent, whatever vsmType is, unlike the monitor requests that drop it for
        // types 0 and 2.
        jsonOb.put("vsmid", vsmid);    
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_CONFIG_LOG_LEVEL,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
		try {
			resultMap = getHsmResult(res);
			String respCode = resultMap.get("respCode");
			String resultCode = resultMap.get("resultCode");
			String message = resultMap.get("message");
			
			if (!"112e".equalsIgnoreCase(respCode)) {

				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【" + respCode + "】");

			} else if (!"0000".equalsIgnoreCase(resultCode)) {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【" + resultCode + "】");
			} else {
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}

			return opsApiResult;

		} catch (IOException e) {

			throw new HsmException(e.getMessage(), e);
		}
	}
 

	/* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#configNginxServer(java.lang.String, int)
     */
    @Override
    public OpsApiResult<Void> configNginxServer(String requestId, int option) {
    	
		// Switches the nginx service with respCode 112f. option is sent unchanged, with none of
		// the 0-or-1 rewriting that manageRestful does.
		OpsApiResult<Void> opsApiResult=new OpsApiResult<>();
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("option", option);    	
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_CONFIG_NGINX_SERVER,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"112f".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	opsApiResult.setMessage(message);
            }
            
            
    		return 	opsApiResult;
        
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
    }

    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#configReporterServer(java.lang.String, int)
     */
    @Override
    public OpsApiResult<Void> configReporterServer(String requestId, int option) {
    	
		// Switches the reporter service with respCode 1130; option is sent unchanged.
		OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
		
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	jsonOb.put("option", option);    	
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_CONFIG_REPORTER_SERVER,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"1130".equalsIgnoreCase(respCode))
            {
            	
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(503);
            	opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	opsApiResult.setRequestId(requestId);
            	opsApiResult.setStatus(200);
            	opsApiResult.setMessage(message);
            }
            
            
    		return 	opsApiResult;
        
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
    }

    /* (non-Javadoc)
     * @see com.torbenia.api.HsmOpsApi#deleteCHSMPubKey(java.lang.String)
     */
    @Override
    public OpsApiResult<Void> deleteCHSMPubKey(String requestId) {
    	
		// Deletes the stored CHSM public key with respCode 0024. Only requestid is sent.
		OpsApiResult<Void> hsmResultOpsApiResult =new OpsApiResult<>();
    	JSONObject jsonOb= new JSONObject();
    	jsonOb.put("requestid", requestId);
    	
    	HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_DELETE_CHSM_PUBLICK_KEY,jsonOb);
    	byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);
    	
        
        Map<String,String> resultMap=new HashMap<String,String>();
        try {
        	resultMap=getHsmResult(res);
            
            String respCode = resultMap.get("respCode");
            String resultCode =resultMap.get("resultCode");
            String message =resultMap.get("message");
            
            if (!"0024".equalsIgnoreCase(respCode))
            {
            	
            	hsmResultOpsApiResult.setRequestId(requestId);
            	hsmResultOpsApiResult.setStatus(503);
            	hsmResultOpsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");
            	
            }
            else if(!"0000".equalsIgnoreCase(resultCode))
            {
            	hsmResultOpsApiResult.setRequestId(requestId);
            	hsmResultOpsApiResult.setStatus(503);
            	hsmResultOpsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
            }
            else
            {
            	hsmResultOpsApiResult.setRequestId(requestId);
            	hsmResultOpsApiResult.setStatus(200);
            	hsmResultOpsApiResult.setMessage(message);
            }
            
            
    		return 	hsmResultOpsApiResult;
        
		} catch (IOException e) {
			
			throw new HsmException(e.getMessage(), e);
		}
    }

	@Override
	public OpsApiResult<Void> getHsmLog(String requestId) {


		// Requests HSM logs through the reporter command with vsmtype 2 and type 2 and no vsmid,
		// expecting respCode 0105; on a result error the raw code is copied into message.
		OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
		JSONObject jsonOb= new JSONObject();
		jsonOb.put("requestid",requestId);
		// vsmtype 2 matches the case in which getMonitorInfo also leaves vsmid out.
		jsonOb.put("vsmtype",2);
		jsonOb.put("type",2);
		HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_REPOTER,jsonOb);
		byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);

		Map<String,String> resultMap=new HashMap<String,String>();
		try {
			resultMap=getHsmResult(res);

			String respCode = resultMap.get("respCode");
			String resultCode =resultMap.get("resultCode");
			String message =resultMap.get("message");

			if (!"0105".equalsIgnoreCase(respCode))
			{

				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");

			}
			else if(!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
				opsApiResult.setMessage( resultCode);
			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}


			return 	opsApiResult;

		} catch (IOException e) {

			throw new HsmException(e.getMessage(), e);
		}
	}

	@Override
	public OpsApiResult<Void> getVsmLog(String requestId, String vsmId) {
		// Requests one VSM's logs through the reporter command with vsmtype 1, type 2 and the
		// vsmid, expecting respCode 0105; on a result error the raw code is copied into message.
		OpsApiResult<Void> opsApiResult =new OpsApiResult<>();
		JSONObject jsonOb= new JSONObject();
		jsonOb.put("requestid",requestId);
		// vsmtype 1 is one of the types for which the vsmid is included.
		jsonOb.put("vsmtype",1);
		jsonOb.put("type",2);
		jsonOb.put("vsmid",vsmId);
		HsmCommand hsmCmd=new HsmCommand(HsmCommand.HSM_CMD_REPOTER,jsonOb);
		byte[] res =hsmSock.communicateHsm(hsmCmd.getBytes(),isCertificationBy, random);

		Map<String,String> resultMap=new HashMap<String,String>();
		try {
			resultMap=getHsmResult(res);

			String respCode = resultMap.get("respCode");
			String resultCode =resultMap.get("resultCode");
			String message =resultMap.get("message");

			if (!"0105".equalsIgnoreCase(respCode))
			{

				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server响应错误，响应码【"+ respCode +"】");

			}
			else if(!"0000".equalsIgnoreCase(resultCode))
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(503);
				opsApiResult.setExtMessage("HSMController server返回错误，错误码【"+ resultCode +"】");
				opsApiResult.setMessage( resultCode);
			}
			else
			{
				opsApiResult.setRequestId(requestId);
				opsApiResult.setStatus(200);
				opsApiResult.setMessage(message);
			}


			return 	opsApiResult;

		} catch (IOException e) {

			throw new HsmException(e.getMessage(), e);
		}
	}

}
