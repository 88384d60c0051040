/*
 * Runs an interactive console client that connects to a security module through HsmOpsApi and lets
 * an operator call its management operations one menu number at a time. main first reads the
 * target address and a Y/N authentication answer, with a key pair when the answer is Y. It builds
 * an HsmOpsApiImpl from these values and calls connect before any request. Each loop pass prints
 * the menu, reads a number, creates a fresh UUID request id, reads that operation's arguments from
 * the same Scanner and makes one API call. A status of 200 on the returned OpsApiResult counts as
 * success and its content is printed, mostly as fastjson JSON; any other status sends
 * getExtMessage to standard error.
 */
package com.torbenia.test;

import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.hsm.HsmInfoResult;
import com.torbenia.api.result.hsm.HsmPkFingerprintResult;
import com.torbenia.api.result.hsm.HsmStatusAllResult;
import com.torbenia.api.result.hsm.HsmStatusResult;
import com.torbenia.api.result.hsm.SLSResult;
import com.torbenia.api.result.vsm.VsmInfoResult;
import com.torbenia.api.result.vsm.VsmListResult;
import com.torbenia.api.result.vsm.VsmStatusResult;
import com.torbenia.impl.HsmOpsApiImpl;

import java.io.IOException;
import java.util.Scanner;
import java.util.UUID;

/**
 * 管控api 的测试方法
 */
public class TestMain_Active {

    /**
     * args is never read; every value comes from standard input through the single Scanner created
     * below, so the program needs an interactive console or a piped script of answers in prompt
     * order.
     */
    public static void main(String[] args) {

        System.out.println("管控api主动模式测试 ---- ");
        System.out.println("请输入您要连接的HSM的ip地址(例如：192.168.0.1):");
        // Every later read shares this Scanner. next returns one whitespace-separated token, so a
        // value can never contain spaces, and extra tokens typed on one line are consumed by the
        // following prompts in order.
        Scanner sc = new Scanner(System.in);
        // The address is taken as typed, with no format check here; it goes straight to the
        // HsmOpsApiImpl constructor below.
        String ip = sc.next();

        // Both keys stay null unless the answer is Y, so with authentication off the constructor
        // receives null key strings.
        String base64PrivateKey = null;
        String base64PublicKey = null;
        System.out.println("是否身份认证（请输入Y / N）");
        // The comparison is case-insensitive, so y and Y both enable authentication, and n and N
        // both disable it.
        String isAuthentication = sc.next();
        // Only a Y answer triggers the two extra prompts; the private key is read first and then
        // the public key, each as one base64 token.
        if ("Y".equalsIgnoreCase(isAuthentication)) {
            System.out.println("请输入身份认证私钥（base64编码）：");
            base64PrivateKey = sc.next();
            System.out.println("请输入身份认公钥（base64编码）：");
            base64PublicKey = sc.next();
        }
        //是否启用双向认证连接，如果启用，则为true，否则为false
        boolean authentication = false;
        // authentication is true exactly when keys were read above, so the flag and the key values
        // passed to the constructor always agree.
        if ("Y".equalsIgnoreCase(isAuthentication)) {
            authentication = true;
        }
        String privateKey = base64PrivateKey;
        String publicKey = base64PublicKey;

        // Any answer other than Y or N, in either case, ends main before it connects.
        if (!("Y".equalsIgnoreCase(isAuthentication))&&!("N".equalsIgnoreCase(isAuthentication))) {
            // This exit happens before any object is built or connected, so nothing needs closing.
            System.out.println("非法输入，连接关闭！");
            return;
        }
        // The client is only constructed after the answer has been validated; it receives the
        // address, the flag and the two keys, which are null when authentication is off.
        HsmOpsApi hsmOpsApi = new HsmOpsApiImpl(ip, authentication, privateKey, publicKey);
        try {
            // connect must succeed before any menu call is made. On HsmException the stack trace
            // is printed and main returns without entering the loop or calling close.
            hsmOpsApi.connect();
        } catch (HsmException h) {
            h.printStackTrace();
            return;
        }

        // This message is printed after connect has already returned, so it appears only once a
        // connection attempt has succeeded.
        System.out.println("正在建立连接...");
        // There is no quit option. The loop ends after 10000 menu choices, which closes the
        // connection, or when a Scanner call throws.
        for (int i = 0; i < 10000; i++) {
            System.out.println("请选择以下测试方法的编号：");
            System.out.println("1:获取HSM的详细信息");
            System.out.println("2:获取HSM状态");
            System.out.println("3:获取HSM所有状态，包括所有VSM的状态");
            System.out.println("4:获取VSM列表");

            System.out.println("5:配置HSM的网络信息");
            System.out.println("6:配置NTP服务地址");
            System.out.println("7:配置HSM日期");
            System.out.println("8:配置数据影像上传地址");

            System.out.println("9:升级HSM");
            System.out.println("10:重启HSM");

            System.out.println("11:获取VSM的信息");
            System.out.println("12:获取VSM状态");
            System.out.println("13:配置VSM的网络信息");
            System.out.println("17:配置VSM的Token");
            System.out.println("18:导出VSM数据影像或密钥");
            System.out.println("19:导入VSM数据影像或密钥");
            System.out.println("20:升级VSM");
            System.out.println("21:启动VSM");
            System.out.println("22:停止VSM");
            System.out.println("23:重启VSM");
            System.out.println("24:重置VSM");
            System.out.println("25:创建VSM");
            System.out.println("26:删除VSM");
            System.out.println("28:配置HSM中的签名公钥");
            System.out.println("29:获取HSM中公钥的指纹");
            System.out.println("30:获取监控信息");
            System.out.println("31:管理restful服务");
            System.out.println("32:删除HSM公钥");
            System.out.println("33:启停Nginx服务");
            System.out.println("34:启停reporter服务");
            System.out.println("35:配置日志上送地址");
            // nextInt throws InputMismatchException on a non-numeric token. Nothing catches it, so
            // main ends there and the close call after the loop is never reached.
            int chose = sc.nextInt();
            // A new random id is made on every pass and sent with that pass's request. The same id
            // is printed in the success or failure line, so console output can be matched to a
            // single call.
            String requestId = UUID.randomUUID().toString();
            switch (chose) {
                case 1:
                    System.out.println("获取Hsm详细信息");
                    // The response carries a status and a payload. Only the payload from getResult
                    // is serialized to JSON here, not the wrapper.
                    OpsApiResult<HsmInfoResult> getHsmResult = hsmOpsApi.getHsmInfo(requestId);
                    if (getHsmResult.getStatus() == 200) {
                        System.out.println("【getHsmInfo success】 requestId =" + requestId);
                        HsmInfoResult hsmInfoResult = getHsmResult.getResult();
                        String hsmInfo = JSONObject.toJSONString(hsmInfoResult);
                        System.out.println(hsmInfo);
                    } else {
                        System.err.println("getHsmInfo fail :" + getHsmResult.getExtMessage() + "  requestId =" + requestId);
                    }
                    break;
                case 2:
                    System.out.println("获取HSM状态");
                    // Unlike case 1, only the status field of the payload is printed, not the
                    // whole object.
                    OpsApiResult<HsmStatusResult> opsResult = hsmOpsApi.getHsmStatus(requestId);
                    if (opsResult.getStatus() == 200) {
                        System.out.println("【getHsmStatus success】" + "requestId =" + requestId);
                        HsmStatusResult hsmStatusResult = opsResult.getResult();
                        System.out.println("status:" + hsmStatusResult.getStatus());
                    } else {
                        System.err.println("getHsmStatus fail :" + opsResult.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 3:
                    System.out.println("获取HSM所有状态，包括所有VSM的状态");
                    // The whole payload, which includes the module and its VSM states, is
                    // serialized to JSON with fastjson.
                    OpsApiResult<HsmStatusAllResult> allStatusResult = hsmOpsApi.getHsmAllStatus(requestId);
                    if (allStatusResult.getStatus() == 200) {
                        System.out.println("【getHsmInfo success】" + "requestId =" + requestId);
                        HsmStatusAllResult hsmStatusAllResult = allStatusResult.getResult();
                        String allStatus = JSONObject.toJSONString(hsmStatusAllResult);
                        System.out.println(allStatus);
                    } else {
                        System.err.println("getHsmInfo fail :" + allStatusResult.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 4:
                    System.out.println("获取Vsm列表");
                    // No arguments beyond the request id are needed; the list payload is printed
                    // as JSON.
                    OpsApiResult<VsmListResult> listResult = hsmOpsApi.getVsmList(requestId);
                    if (listResult.getStatus() == 200) {
                        System.out.println("【getVsmList success】 requestId =" + requestId);
                        VsmListResult vsmListResult = listResult.getResult();
                        String vsmList = JSONObject.toJSONString(vsmListResult);
                        System.out.println(vsmList);
                    } else {
                        System.err.println("getVsmList fail :" + listResult.getExtMessage() + "  requestId =" + requestId);
                    }
                    break;
                case 5:
                    System.out.println("配置HSM的网络信息");
                    System.out.println("请选择要配置的类型：1-仅配置ipv4；2-仅配置ipv6；3-同时配置");
                    // tp chooses which groups of fields are read. Any value other than 1, 2 or 3
                    // reads nothing, so every field below stays null and the API is still called.
                    int tp = sc.nextInt();
                    // These start as null rather than empty strings, so fields that were not asked
                    // for reach configHsmNetwork as null.
                    String ipv4 = null;
                    String mask = null;
                    String gateway = null;
                    String dns1 = null;
                    String dns2 = null;
                    String ipv6 = null;
                    String ipv6PrefixLength = null;
                    String ipv6Gateway = null;
                    if (tp == 1) {
                        System.out.println("请输入HSM的ip(配置完成后，重启设备生效)：");
                        ipv4 = sc.next();
                        System.out.println("请输入HSM的子网掩码：");
                        mask = sc.next();
                        System.out.println("请输入HSM的默认网关：");
                        gateway = sc.next();
                        System.out.println("请输入HSM的首选DNS地址：");
                        dns1 = sc.next();
                        System.out.println("请输入HSM的备选DNS地址：");
                        dns2 = sc.next();
                    } else if (tp == 2) {
                        System.out.println("请输入HSM的ipv6 的ip(配置完成后，重启设备生效)：");
                        ipv6 = sc.next();
                        System.out.println("请输入HSM的ipv6子网掩码：");
                        ipv6PrefixLength = sc.next();
                        System.out.println("请输入HSM的ipv6默认网关：");
                        // With tp 2 only the three ipv6 values are set; the ipv4 fields and both
                        // DNS entries remain null.
                        ipv6Gateway = sc.next();      //ipv6网关
                    } else if (tp == 3) {
                        // tp 3 asks for both groups in sequence: the five ipv4 values first, then
                        // the three ipv6 values.
                        System.out.println("请输入HSM的ip(配置完成后，重启设备生效)：");
                        ipv4 = sc.next();
                        System.out.println("请输入HSM的子网掩码：");
                        mask = sc.next();
                        System.out.println("请输入HSM的默认网关：");
                        gateway = sc.next();
                        System.out.println("请输入HSM的首选DNS地址：");
                        dns1 = sc.next();
                        System.out.println("请输入HSM的备选DNS地址：");
                        dns2 = sc.next();

                        System.out.println("请输入HSM的ipv6 的ip(配置完成后，重启设备生效)：");
                        ipv6 = sc.next();
                        System.out.println("请输入HSM的ipv6子网掩码：");
                        ipv6PrefixLength = sc.next();
                        System.out.println("请输入HSM的ipv6默认网关：");
                        ipv6Gateway = sc.next();      //ipv6网关
                    }

                    String[] dns;
                    // dns1 and dns2 are always read together, so they are either both null or both
                    // set. For example, tp 2 leaves both null and gives an empty array, while tp 1
                    // gives an array of length two holding the primary and then the secondary
                    // address.
                    if (null == dns1 && null == dns2) {
                        dns = new String[0];
                    } else {
                        dns = new String[]{dns1, dns2};
                    }

                    // result is declared here, but its scope is the whole switch block, so later
                    // cases assign to it without declaring it; moving or removing this declaration
                    // would stop them compiling.
                    OpsApiResult<Void> result = hsmOpsApi.configHsmNetwork(requestId, ipv4, mask, gateway, dns,ipv6,ipv6PrefixLength,ipv6Gateway);
                    if (result.getStatus() == 200) {
                        System.out.println("【configHsmNetwork success】" + "requestId =" + requestId);
                        // Every outcome of this call is printed as the serialized OpsApiResult
                        // itself, because its Void type carries no payload worth extracting.
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("configHsmNetwork fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 6:
                    System.out.println("配置NTP服务地址");
                    System.out.println("请输入需要配置NTP服务地址：");
                    String addr = sc.next();
                    System.out.println("请输入NTP服务同步周期(单位:分)：");
                    // The period is read as an integer number of minutes and passed unchanged; a
                    // non-numeric token ends main through the uncaught InputMismatchException.
                    int syncPeriod = sc.nextInt();
                    result = hsmOpsApi.configHsmNtp(requestId, addr, syncPeriod);
                    if (result.getStatus() == 200) {
                        System.out.println("【configHsmNtp success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("configHsmNtp fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 7:
                    System.out.println("配置HSM日期");
                    System.out.println("请输入日期（如：171019）：");
                    // Date and time are passed as the raw strings typed, for example 171019 and
                    // 12:12:12, with no parsing or validation here.
                    String newDate = sc.next();
                    System.out.println("请输入时间（如：12:12:12）：");
                    String newTime = sc.next();
                    result = hsmOpsApi.configHsmDate(requestId, newDate, newTime);
                    if (result.getStatus() == 200) {
                        System.out.println("【configHsmDate success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("configHsmDate fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 8:
                    System.out.println("配置数据影像上传地址");
                    System.out.println("请输入数据影像上传地址：");
                    String url = sc.next();
                    System.out.println("请输入数据影像上传周期（单位：秒）：");
                    // The upload period is an integer in seconds and is sent unchanged together
                    // with the URL.
                    int time = sc.nextInt();
                    result = hsmOpsApi.configImageUploadUrl(requestId, url, time);
                    if (result.getStatus() == 200) {
                        System.out.println("【configHsmImageUploader success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("configHsmImageUploader fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 9:
                    System.out.println("升级HSM");
                    System.out.println("请输入版本号：");
                    // version, packUrl, digest and callbackUrl are declared in this case, and
                    // cases 10, 18 to 24 and 25 to 26 reassign them because they share the switch
                    // block's scope.
                    String version = sc.next();
                    System.out.println("请输入升级包下载的地址：");
                    String packUrl = sc.next();
                    System.out.println("请输入摘要：");
                    String digest = sc.next();
                    System.out.println("请输入回调地址：");
                    String callbackUrl = sc.next();
                    // The four strings are forwarded in prompt order: version, package URL, digest
                    // and callback URL.
                    result = hsmOpsApi.upgradeHsm(requestId, version, packUrl, digest, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【wholePackageUpgradeHsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("wholePackageUpgradeHsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 10:
                    System.out.println("重启HSM");
                    System.out.println("请输入回调地址：");
                    // callbackUrl is reused from case 9's declaration; only the assignment happens
                    // here.
                    callbackUrl = sc.next();
                    result = hsmOpsApi.restartHsm(requestId, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【restartHsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("restartHsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 11:
                    System.out.println("获取VSM的信息");
                    System.out.println("请输入您要获取的VSM的id");
                    // vsmid is declared in this case and reused by the later VSM cases, each of
                    // which assigns it before use.
                    String vsmid = sc.next();
                    OpsApiResult<VsmInfoResult> vsminfoResult = hsmOpsApi.getVsmInfo(requestId, vsmid);
                    if (vsminfoResult.getStatus() == 200) {
                        System.out.println("【getVsmInfo success】" + "requestId =" + requestId);
                        VsmInfoResult vsmInfoResult = vsminfoResult.getResult();
                        String vsmInfo = JSONObject.toJSONString(vsmInfoResult);
                        System.out.println(vsmInfo);
                    } else {
                        System.err.println("getVsmInfo fail :" + vsminfoResult.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 12:
                    System.out.println("获取VSM状态：");
                    System.out.println("请输入您要获取的VSM的id：");
                    vsmid = sc.next();
                    // As in case 2, only the status field of the payload is printed.
                    OpsApiResult<VsmStatusResult> vsmStatusOpsResult = hsmOpsApi.getVsmStatus(requestId, vsmid);
                    if (vsmStatusOpsResult.getStatus() == 200) {
                        System.out.println("【getVsmStatus success】" + "requestId =" + requestId);
                        VsmStatusResult vsmStatusResult = vsmStatusOpsResult.getResult();
                        System.out.println("status:" + vsmStatusResult.getStatus());
                    } else {
                        System.err.println("getVsmStatus fail :" + vsmStatusOpsResult.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 13:
                    System.out.println("配置VSM的网络信息");
                    System.out.println("请输入要配置网络的VSM的ID：");
                    vsmid = sc.next();
                    System.out.println("请选择配置ip的类型：3-服务和管理一起配置为同一ip(默认);6-服务和管理一起配置为同一ipv6");
                    // Only 3 and 6 are accepted. Any other value prints a message and breaks out
                    // of the switch before the API call, so nothing is sent.
                    int ipFlg = sc.nextInt();
                    // These default to empty strings, not null, so the group that was not chosen
                    // is sent as empty values. For example, choosing 3 sends the three IPv4 values
                    // plus three empty IPv6 strings.
                    String ip2 = "";
                    String mask2 = "";
                    String gateway2 = "";
                    String ipv62 = "";
                    String  ipv6PrefixLength2 = "";
                    String ipv6Gateway2 = "";
                    if(ipFlg == 3){
                        System.out.println("请输入VSM的IP地址：");
                        ip2 = sc.next();
                        System.out.println("请输入VSM的子网掩码：");
                        mask2 = sc.next();
                        System.out.println("请输入VSM的默认网关:");
                        gateway2 = sc.next();
                    }
                    else if(ipFlg == 6){
                        System.out.println("请输入VSM的IPv6地址：");
                        ipv62 = sc.next();
                        System.out.println("请输入VSM的子网前缀：");
                        ipv6PrefixLength2 = sc.next();
                        System.out.println("请输入VSM的默认网关6:");
                        ipv6Gateway2 = sc.next();
                    }
                    else {
                        System.out.println("请输入正确的选项");
                        break;
                    }

                    // ipFlg is passed through unchanged, so the value the user typed (3 or 6)
                    // reaches the API as is.
                    result = hsmOpsApi.configVsmNetwork(requestId, vsmid, ip2, mask2, gateway2,ipv62,ipv6PrefixLength2 ,ipv6Gateway2,ipFlg);

                    if (result.getStatus() == 200) {
                        System.out.println("【configVsmNetwork success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("configVsmNetwork fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;

                case 17:
                    System.out.println("配置VSM的Token");
                    System.out.println("请输入您要配置的VSM的id：");
                    vsmid = sc.next();
                    System.out.println("请输入您要配置的VSM的token：");
                    // The token is read as a single whitespace-free word and sent as is.
                    String token = sc.next();
                    result = hsmOpsApi.configVsmToken(requestId, vsmid, token);
                    if (result.getStatus() == 200) {
                        System.out.println("【configVsmToken success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("configVsmToken fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 18:
                    System.out.println("导出VSM数据影像或密钥");
                    System.out.println("请输入您要导出的VSM的id：");
                    vsmid = sc.next();
                    System.out.println("请输入您要导出的类型：1，数据影像，2，密钥");
                    // format is declared here and reused by case 19; the value typed is passed
                    // through without checking that it is 1 or 2.
                    int format = sc.nextInt();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    // The export takes the VSM id, the chosen format and a callback URL; success
                    // here only reports the status of this call.
                    result = hsmOpsApi.exportVsmImage(requestId, vsmid, format, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【exportVsmImage success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("exportVsmImage fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 19:
                    System.out.println("导入VSM数据影像或密钥");
                    System.out.println("请输入您要导入的VSM的id：");
                    vsmid = sc.next();
                    System.out.println("请输入VSM数据影像所在地址：");
                    String imageUrl = sc.next();
                    System.out.println("VSM影像数字签名:");
                    String sign = sc.next();
                    System.out.println("要导入的数据类型: 1-影像；2-密钥");
                    format = sc.nextInt();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    // Arguments are sent in prompt order, except that format is passed after the
                    // image URL and signature.
                    result = hsmOpsApi.importVsmImage(requestId, vsmid, imageUrl, sign, format, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【importVsmImage success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("importVsmImage fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 20:
                    System.out.println("升级vsm");
                    System.out.println("请输入的VSM的ID：");
                    vsmid = sc.next();
                    System.out.println("请输入版本号：");
                    version = sc.next();
                    System.out.println("请输入升级包地址：");
                    packUrl = sc.next();
                    System.out.println("请输入摘要：");
                    digest = sc.next();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    // Apart from the literal 1, which is fixed and not read from the user, every
                    // argument comes from the prompts above in order.
                    result = hsmOpsApi.upgradeVsm(requestId, vsmid, version, packUrl, 1, digest, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【wholePackageUpgradeVsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("wholePackageUpgradeVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 21:
                    System.out.println("启动VSM");
                    System.out.println("请输入的VSM的ID：");
                    vsmid = sc.next();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    // Cases 21 to 24 share one pattern: read a VSM id, read a callback URL, then
                    // send one call with the request id.
                    result = hsmOpsApi.startVsm(requestId, vsmid, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【startVsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("startVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 22:
                    System.out.println("停止VSM");
                    System.out.println("请输入的VSM的ID：");
                    vsmid = sc.next();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    result = hsmOpsApi.stopVsm(requestId, vsmid, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【stopVsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("stopVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 23:
                    System.out.println("重启VSM");
                    System.out.println("请输入的VSM的ID：");
                    vsmid = sc.next();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    result = hsmOpsApi.restartVsm(requestId, vsmid, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【restartVsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("restartVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 24:
                    System.out.println("重置VSM");
                    System.out.println("请输入您要重置的VSM的id：");
                    vsmid = sc.next();
                    System.out.println("请输入回调地址：");
                    callbackUrl = sc.next();
                    // resetVsm receives the same three arguments as start, stop and restart; only
                    // the method called differs.
                    result = hsmOpsApi.resetVsm(requestId, vsmid, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【resetVsm success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("resetVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 25:
                    System.out.println("创建VSM");
                    System.out.println("请输入的VSM的类型-E(EVSM);G(GVSM);S(SVSM)：");
                    String vsmType = sc.next();
                    System.out.println("请输入的VSM的占用资源数：");
                    // The resource count must be an integer; the VSM type is sent as the raw
                    // token, so E, G or S are not checked here.
                    int resouces = sc.nextInt();
                    System.out.println("请输入回调地址(空值输入N)：");
                    callbackUrl = sc.next();
                    // Scanner.next can never return an empty token, so typing N or n is the only
                    // way to send an empty callback URL.
                    if ("N".equalsIgnoreCase(callbackUrl)) {
                        callbackUrl = "";
                    }
                    result = hsmOpsApi.createVsm(requestId, vsmType, resouces, callbackUrl);
                    if (result.getStatus() == 200) {
                        // On success the serialized result is printed twice, once inside the
                        // success line and once on its own.
                        System.out.println("【CreateVsm success】" + "requestId =" + requestId + ",result:" + JSONObject.toJSONString(result));
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("CreateVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 26:
                    System.out.println("删除VSM");
                    System.out.println("请输入的VSM的ID：");
                    vsmid = sc.next();
                    System.out.println("请输入回调地址(空值输入N)：");
                    callbackUrl = sc.next();
                    // Same rule as case 25: N or n becomes an empty callback URL, and any other
                    // token is used as the URL.
                    if ("N".equalsIgnoreCase(callbackUrl)) {
                        callbackUrl = "";
                    }
                    result = hsmOpsApi.deleteVsm(requestId, vsmid, callbackUrl);
                    if (result.getStatus() == 200) {
                        System.out.println("【deleteVsm success】" + "requestId =" + requestId + ",result:" + JSONObject.toJSONString(result));
                    } else {
                        System.err.println("deleteVsm fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 28:
                    System.out.println("配置HSM中的签名公钥(可指定2个)");
                    System.out.println("请输入第一个签名公钥(base64编码)：");
                    String pk1 = sc.next();
                    System.out.println("请输入第二个签名公钥(base64编码)：");
                    String pk2 = sc.next();

                    // The array always has exactly two entries, so both keys must be entered even
                    // when only one is wanted.
                    String[] pks = new String[]{pk1, pk2};
                    result = hsmOpsApi.configHsmPk(requestId, pks);
                    if (result.getStatus() == 200) {
                        System.out.println("【conifgHsmPk success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("conifgHsmPk fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 29:
                    System.out.println("获取HSM中公钥的指纹");
                    System.out.println("请输入指纹算法（sm3）：");
                    String alg = sc.next();
                    // The algorithm name is sent as typed; the prompt suggests sm3, but any token
                    // is passed on.
                    OpsApiResult<HsmPkFingerprintResult> fingerprintResult = hsmOpsApi.getHsmPkFingerprint(requestId, alg);
                    if (fingerprintResult.getStatus() == 200) {
                        System.out.println("【getHsmPkFingerprint success】" + "requestId =" + requestId);
                        HsmPkFingerprintResult hsmPkFingerprintResult = fingerprintResult.getResult();
                        String hsmPK = JSONObject.toJSONString(hsmPkFingerprintResult);
                        System.out.println(hsmPK);
                        // On success both the extracted payload and the whole result wrapper are
                        // printed as JSON.
                        System.out.println(JSONObject.toJSONString(fingerprintResult));
                    } else {
                        System.err.println("getHsmPkFingerprint fail :" + fingerprintResult.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 30:
                    System.out.println("获取监控信息");
                    System.out.println("请选择要获取的日志类型：1-vsm;2-hsm;");
                    // Only 1 asks for a VSM id. Any other value, including 2, leaves monitorVsmid
                    // null and still passes that value on unchanged.
                    int isVsm = sc.nextInt();
                    String monitorVsmid = null;
                    if (isVsm == 1) {
                        System.out.println("请输入的VSM的ID：");
                        monitorVsmid = sc.next();
                    }
                    result = hsmOpsApi.getMonitorInfo(requestId, isVsm, monitorVsmid);
                    if (result.getStatus() == 200) {
                        System.out.println("【getRepoterLog success】" + "requestId =" + requestId + ",result:" + JSONObject.toJSONString(result));
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("getRepoterLog fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 31:
                    System.out.println("管理restful服务");
                    System.out.println("请选择操作项：0-关闭；1-启动/重启（其他输入默认此项）");
                    int option = sc.nextInt();
                    // option is declared here and reused by cases 33 and 34; no range check
                    // happens locally, so any integer is sent.
                    result = hsmOpsApi.manageRestful(requestId,option);
                    if (result.getStatus() == 200) {
                        System.out.println("【manageRestful success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("manageRestful fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 32:
                    System.out.println("删除HSM的公钥");
                    // Only the request id is sent; no confirmation prompt comes before the delete
                    // call.
                    result = hsmOpsApi.deleteCHSMPubKey(requestId);
                    if (result.getStatus() == 200) {
                        System.out.println("【manageRestful success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("manageRestful fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 33:
                    System.out.println("启停Nginx服务");
                    System.out.println("请选择操作项：0-关闭；1-启动/重启");
                    option = sc.nextInt();
                    // The same option variable from case 31 is reassigned and forwarded to
                    // configNginxServer unchanged.
                    result = hsmOpsApi.configNginxServer(requestId,option);
                    if (result.getStatus() == 200) {
                        System.out.println("【manageRestful success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("manageRestful fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 34:
                    System.out.println("启停report服务");
                    System.out.println("请选择操作项：0-关闭；1-启动/重启");
                    option = sc.nextInt();
                    // Same pattern as case 33, with the integer forwarded to configReporterServer.
                    result = hsmOpsApi.configReporterServer(requestId,option);
                    if (result.getStatus() == 200) {
                        System.out.println("【manageRestful success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("manageRestful fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                case 35:
                    System.out.println("配置日志上送地址");
                    System.out.println("请选择配置类型：0-sls,1-日志文件服务器,2-syslog服务器");
                    int type = sc.nextInt();
                    // A fresh SLSResult is created on every pass and is never null. Its fields are
                    // filled only when type is 0, so other types send an object with nothing set.
                    SLSResult slsResult = new SLSResult();
                    if (type==0){
                        System.out.println("请输入SSL配置项：");
                        System.out.println("请输入SLS服务地址：");
                        String endpoint = sc.next();
                        slsResult.setSlsendpoint(endpoint);
                        System.out.println("请输入SLS的project名称:");
                        String project = sc.next();
                        slsResult.setSlsproject(project);
                        System.out.println("请输入SLS的logstore名称:");
                        String logstore = sc.next();
                        slsResult.setSlslogstore(logstore);
                        System.out.println("请输入SLS的AccessKey：");
                        String accessKey = sc.next();
                        slsResult.setSlsaccesskey(accessKey);
                        System.out.println("请输入SLS的SecretKey:");
                        String secretKey = sc.next();
                        slsResult.setSlssecretkey(secretKey);
                        System.out.println("请输入SLS的日志上送周期:");
                        // The sync period must be an integer; a non-numeric token ends main
                        // through the uncaught exception.
                        int per = sc.nextInt();
                        slsResult.setSlssyncperiod(per);
                    }
                    String add = "";
                    // Any type other than 0, including values outside 0 to 2, asks for a server
                    // address. With type 0, add stays an empty string.
                    if (type!=0){
                        System.out.println("请输入服务器地址：");
                        add = sc.next();
                    }
                    System.out.println("请选择reporter是否主动导出影像：0-不上传，1-上传");
                    int isExport = sc.nextInt();
                    // For example, type 2 with address host:514 and export 1 sends an empty
                    // SLSResult, while type 0 sends a filled SLSResult and an empty address.
                    result = hsmOpsApi.configReporter(requestId,type,add,slsResult,isExport);
                    if (result.getStatus() == 200) {
                        System.out.println("【manageRestful success】" + "requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result));
                    } else {
                        System.err.println("manageRestful fail ：" + result.getExtMessage() + "requestId =" + requestId);
                    }
                    break;
                default:
                    // Numbers with no case, such as 14 or 27, print this message and still count
                    // toward the 10000-pass limit.
                    System.out.println("请输入正确的数字选项！");
                    break;
            }
        }
        try {
            // This is reached only when all 10000 passes finish; an IOException from close is
            // printed and main then returns.
            hsmOpsApi.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
