/*
 * Interactive console driver that connects to one HSM through the HsmOpsApi interface and lets an
 * operator call its management operations one at a time. main reads the device address and an
 * optional base64 key pair from standard input, builds an HsmOpsApiImpl from them and calls
 * connect before any operation is offered. A loop then shows a numbered menu, reads a choice,
 * makes a fresh random request id and sends exactly one API call. On status 200 it prints the
 * result, mostly as fastjson JSON; otherwise it prints the extended message on standard error. The
 * single connection is shared by every round and is closed after the loop ends.
 */
package com.torbenia.test;

import com.alibaba.fastjson.JSONObject;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.FileUploadAddrAndVerificationCode;
import com.torbenia.api.result.common.TimeConsumingTaskStatus;
import com.torbenia.api.result.hsm.HsmInfoResult;
import com.torbenia.api.result.hsm.HsmPkFingerprintResult;
import com.torbenia.api.result.hsm.HsmStatusAllResult;
import com.torbenia.api.result.hsm.HsmStatusResult;
import com.torbenia.api.result.vsm.VsmInfoResult;
import com.torbenia.api.result.vsm.VsmListResult;
import com.torbenia.api.result.vsm.VsmStatusResult;
import com.torbenia.impl.HsmOpsApiImpl;

import java.io.IOException;
import java.util.Scanner;
import java.util.UUID;

/**
 * 控制api被动模式测试
 *
 */
@SuppressWarnings("Duplicates")
public class TestMain_passive {

    /**
     * Runs the whole session on one thread. Nothing here catches InputMismatchException or
     * NoSuchElementException from the Scanner, so a non-numeric token where a number is expected,
     * or the end of input, ends main by exception and skips the close call at the bottom.
     */
    public static void main(String[] args) {

        System.out.println( "管控api被动模式测试 ---- ");
        System.out.println("请输入您要连接的HSM的ip地址(例如：192.168.0.1):");
        // One Scanner serves every prompt in the session. Because values are read with next and
        // nextInt, each answer is a single whitespace-delimited token, so an address, key or id
        // that contains a space is split, and its remainder is consumed by the following prompt.
        Scanner sc = new Scanner(System.in);
        // The address is taken as typed, with no format check here, and is handed unchanged to the
        // HsmOpsApiImpl constructor.
        String ip = sc.next();

        System.out.println("是否身份认证（请输入Y / N）");
        String isAuthentication = sc.next();
        String base64PrivateKey = null;
        String base64PublicKey = null;
        // Keys are asked for only when the answer is Y in either case. For N, or any other answer,
        // both stay null, and the check below decides whether the program continues.
        if("Y".equalsIgnoreCase(isAuthentication)){
            System.out.println("请输入身份认证私钥（base64编码）：");
            base64PrivateKey = sc.next();
            System.out.println("请输入身份认公钥（base64编码）：");
            base64PublicKey = sc.next();
        }

        // The boolean mirrors the same case-insensitive Y test, so authentication is true exactly
        // when the two key strings were read. For N it is false and the keys are null.
        boolean authentication = false;
        if("Y".equalsIgnoreCase(isAuthentication)){
            authentication = true;
        }
        // These are plain aliases of the values read above. They add no conversion or decoding
        // before the keys reach the constructor.
        String privateKey = base64PrivateKey;
        String publicKey = base64PublicKey;


        // Any answer other than Y or N, in either case, ends main before it connects.
        if(!("Y".equalsIgnoreCase(isAuthentication) || "N".equalsIgnoreCase(isAuthentication))){
            System.out.println("非法输入，连接关闭！");
            return;
        }
        // All four values go to the implementation together. No operation on hsmOpsApi may be
        // called before connect succeeds, which is why connect comes first and its failure returns
        // early.
        HsmOpsApi hsmOpsApi = new HsmOpsApiImpl(ip, authentication, privateKey, publicKey);
        try {
            // If connect throws HsmException, the stack trace is printed and main returns before
            // the menu is shown, so no request is ever sent on a connection that failed to open.
            hsmOpsApi.connect();
        } catch (HsmException h){
            h.printStackTrace();
            return;
        }
        // This message is printed only after connect has returned without an exception. At that
        // point the connection is already usable by the loop below.
        System.out.println("正在建立连接。。。");

        // The connection is made once and reused for every round. No menu item quits, so the loop
        // runs until 10000 choices have been handled, after which the connection is closed, or
        // until reading input throws.
        for(int i = 0;i<10000;i++){
            System.out.println("请选择以下测试方法的编号：");
            System.out.println("1:获取HSM的详细信息");
            System.out.println("2:获取HSM状态");
            System.out.println("3:获取HSM所有状态，包括所有VSM的状态");
            System.out.println("4:获取VSM列表");
            System.out.println("5:配置HSM的网络信息");
            System.out.println("6:配置NTP服务地址");
            System.out.println("7:配置HSM日期");
            System.out.println("8:升级HSM");
            System.out.println("9:重启HSM");
            System.out.println("10:获取VSM的信息");
            System.out.println("11:获取VSM状态");
            System.out.println("12:配置VSM的网络信息");
            System.out.println("16:配置VSM的Token");
            System.out.println("17:导出VSM数据影像或密钥");
            System.out.println("18:导入VSM数据影像或密钥");
            System.out.println("19:升级VSM");
            System.out.println("20:启动VSM");
            System.out.println("21:停止VSM");
            System.out.println("22:重启VSM");
            System.out.println("23:重置VSM");
            System.out.println("24:创建VSM");
            System.out.println("25:删除VSM");
            System.out.println("26:获取耗时任务状态");
            System.out.println("27:获取文件上传地址及验证码");
            System.out.println("28:配置HSM中的签名公钥");
            System.out.println("29:获取HSM中公钥的指纹");
            System.out.println("30:获取监控信息");

            System.out.println("31:管理restful服务");
            System.out.println("32:启停nginx服务");
            System.out.println("33:启停report服务");
            System.out.println("34:删除HSM的公钥");
            System.out.println("35:获取HSM的日志");
            System.out.println("36:获取VSM的日志");


            // The menu number is read as an int. Numbers 13 to 15, and any other value not listed,
            // reach the default branch, which uses up one of the loop's rounds without sending
            // anything.
            int chose = sc.nextInt();
            // Each round makes its own random UUID, so every call carries a distinct id. That id
            // is printed with both success and failure lines, and option 26 takes such an id from
            // the operator to query a task by it.
            String requestId= UUID.randomUUID().toString();
            // Every case follows one pattern: gather inputs, make one call, then check getStatus
            // against 200. getResult or the JSON of the wrapper is read only on 200; on any other
            // status, getExtMessage is printed to standard error instead.
            switch (chose){
                case 1:
                    System.out.println("获取Hsm详细信息");

                    // The typed HsmInfoResult payload is read only after the 200 check, then
                    // serialized whole with fastjson, so the output shows whatever properties the
                    // result object exposes.
                    OpsApiResult<HsmInfoResult> getHsmResult = hsmOpsApi.getHsmInfo(requestId);
                    if(getHsmResult.getStatus() == 200){
                        System.out.println("【getHsmInfo success】 requestId =" + requestId);
                        HsmInfoResult hsmInfoResult = getHsmResult.getResult();
                        String hsmInfo = JSONObject.toJSONString(hsmInfoResult);
                        System.out.println(hsmInfo);

                    }else {
                        System.err.println("getHsmInfo fail :" + getHsmResult.getExtMessage() + "  requestId =" + requestId);
                    }
                    break;

                case 2:
                    System.out.println("获取HSM状态");
                    OpsApiResult<HsmStatusResult> opsApiResult2 = hsmOpsApi.getHsmStatus(requestId);
                    if(opsApiResult2.getStatus() == 200){
                        System.out.println("【getHsmStatus success】requestId =" + requestId);
                        HsmStatusResult hsmStatusResult = opsApiResult2.getResult();
                        // Only the status property of the payload is printed here, unlike options
                        // 1 and 3, which print the entire result object as JSON.
                        System.out.println("status:"+hsmStatusResult.getStatus());
                    }else {
                        System.err.println("getHsmStatus fail :" + opsApiResult2.getExtMessage() + "requestId =" + requestId);

                    }
                    break;
                case 3:
                    System.out.println("获取HSM所有状态，包括所有VSM的状态");

                    // This call returns the HSM status together with every VSM status in one
                    // result. The combined object is printed as a single JSON string.
                    OpsApiResult<HsmStatusAllResult> opsApiResult3 = hsmOpsApi.getHsmAllStatus(requestId);
                    if(opsApiResult3.getStatus() == 200){
                        System.out.println("【getHsmInfo success】requestId =" + requestId);
                        HsmStatusAllResult hsmStatusAllResult = opsApiResult3.getResult();
                        String allStatus = JSONObject.toJSONString(hsmStatusAllResult);
                        System.out.println(allStatus);
                    }else {
                        System.err.println("getHsmInfo fail :" + opsApiResult3.getExtMessage() + "requestId =" + requestId);

                    }

                    break;
                case 4:
                    System.out.println("获取Vsm列表");
                    // The VSM list is printed as JSON. This is a handy way to learn the VSM ids
                    // that the later options ask for.
                    OpsApiResult<VsmListResult> result4 = hsmOpsApi.getVsmList(requestId);
                    if(result4.getStatus() == 200){
                        System.out.println("【getVsmList success】 requestId =" + requestId);
                        VsmListResult vsmListResult = result4.getResult();
                        String vsmList = JSONObject.toJSONString(vsmListResult);
                        System.out.println(vsmList);

                    }else {
                        System.err.println("getVsmList fail :" + result4.getExtMessage() + "  requestId =" + requestId);

                    }
                    break;
                case 5:
                    System.out.println("配置HSM的网络信息");
                    System.out.println("请选择要配置的类型：1-仅配置ipv4；2-仅配置ipv6；3-同时配置");
                    // The sub-choice decides which address fields are read. 1 reads the five IPv4
                    // values, 2 reads the three IPv6 values, and 3 reads all eight. Any other
                    // number leaves every field null, and configHsmNetwork is still called with
                    // them.
                    int type = sc.nextInt();
                    // These start as null, not as empty strings, so a family that is not chosen
                    // reaches configHsmNetwork as null. Option 12 uses empty strings for the same
                    // case.
                    String hsmip = null;
                    String mask = null;
                    String gatway = null;
                    String dns1 = null;
                    String dns2 = null;
                    String hsmipv6 = null;
                    String mask_v6 = null;
                    String gatway_v6 = null;
                    if(type == 1){
                        System.out.println("请输入HSM的ip(配置完成后，重启设备生效)：");
                        hsmip = sc.next();
                        System.out.println("请输入HSM的子网掩码：");
                        mask = sc.next();
                        System.out.println("请输入HSM的默认网关：");
                        gatway = sc.next();
                        System.out.println("请输入HSM的首选DNS地址：");
                        dns1 = sc.next();
                        System.out.println("请输入HSM的备选DNS地址：");
                        dns2 = sc.next();
                    }
                    else if(type == 2){
                        System.out.println("请输入HSM的ipv6 的ip(配置完成后，重启设备生效)：");
                        hsmipv6 = sc.next();
                        System.out.println("请输入HSM的ipv6子网掩码：");
                        mask_v6 = sc.next();
                        System.out.println("请输入HSM的ipv6默认网关：");
                        gatway_v6 = sc.next();

                    }
                    else if(type == 3){
                        System.out.println("请输入HSM的ip(配置完成后，重启设备生效)：");
                        hsmip = sc.next();

                        System.out.println("请输入HSM的子网掩码：");
                        mask = sc.next();

                        System.out.println("请输入HSM的默认网关：");
                        gatway = sc.next();
                        System.out.println("请输入HSM的首选DNS地址：");
                        dns1 = sc.next();
                        System.out.println("请输入HSM的备选DNS地址：");
                        dns2 = sc.next();

                        System.out.println("请输入HSM的ipv6 的ip(配置完成后，重启设备生效)：");
                        hsmipv6 = sc.next();

                        System.out.println("请输入HSM的ipv6子网掩码：");
                        mask_v6 = sc.next();

                        System.out.println("请输入HSM的ipv6默认网关：");
                        gatway_v6 = sc.next();
                    }

                    String[] dns ;
                    // Types 1 and 3 always read both DNS entries, so either both are null or both
                    // are set. For example, type 2 leaves dns1 and dns2 null and sends new
                    // String[0]; type 1 sends a two-element array in primary-then-backup order.
                    if(null == dns1 && null == dns2){
                        dns = new String[0];
                    }else{
                        dns =new String[]{dns1,dns2};
                    }

                    // Arguments go in a fixed order: IPv4 address, mask and gateway, then the DNS
                    // array, then IPv6 address, mask and gateway. Swapping any two same-typed
                    // strings here would still compile but send the wrong field.
                    OpsApiResult<Void> result5 = hsmOpsApi.configHsmNetwork(requestId,
                            hsmip, mask, gatway, dns, hsmipv6, mask_v6, gatway_v6);
                    if(result5.getStatus() == 200){
                        System.out.println("【configHsmNetwork success】requestId =" + requestId);
                        // The call returns a Void result, so there is no payload to extract. The
                        // whole OpsApiResult wrapper is serialized instead, and the same is done
                        // for the other configuration and control options.
                        System.out.println(JSONObject.toJSONString(result5));
                    }else {
                        System.err.println("configHsmNetwork fail ："+result5.getExtMessage()+"requestId =" + requestId);

                    }


                    break;
                case 6:
                    System.out.println("配置NTP服务地址");
                    System.out.println("请输入需要配置NTP服务地址：");
                    String addr = sc.next();
                    System.out.println("请输入NTP服务同步周期(单位:分)：");
                    // The sync period is an int in minutes, per the prompt, and is passed
                    // unchecked. Zero or a negative number goes to configHsmNtp as typed.
                    int syncPeriod = sc.nextInt();
                    OpsApiResult<Void> result6 = hsmOpsApi.configHsmNtp(requestId, addr, syncPeriod);
                    if(result6.getStatus() == 200){
                        System.out.println("【configHsmNtp success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result6));
                    }else {
                        System.err.println("configHsmNtp fail ："+result6.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 7:
                    System.out.println("配置HSM日期");
                    System.out.println("请输入日期（如：171019）：");
                    // Date and time are plain strings passed without parsing. The prompts show six
                    // digits for the date, such as 171019, and colon-separated hours, minutes and
                    // seconds for the time, such as 12:12:12.
                    String newDate = sc.next();
                    System.out.println("请输入时间（如：12:12:12）：");
                    String newTime = sc.next();
                    OpsApiResult<Void> result7 = hsmOpsApi.configHsmDate(requestId, newDate, newTime);
                    if(result7.getStatus() == 200){
                        System.out.println("【configHsmDate success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result7));
                    }else {
                        System.err.println("configHsmDate fail ："+result7.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 8:

                    System.out.println("整包升级hsm");
                    System.out.println("请输入版本号：");
                    String version = sc.next();
                    System.out.println("请输入摘要：");
                    String digest = sc.next();
                    // Version and digest are forwarded as typed. Only the returned status shows
                    // whether the device accepted them.
                    OpsApiResult<Void> result8 = hsmOpsApi.upgradeHsm(requestId, version, digest);
                    if(result8.getStatus() == 200){
                        System.out.println("【wholePackageUpgradeHsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result8));
                    }else {
                        System.err.println("wholePackageUpgradeHsm fail ："+result8.getExtMessage()+"requestId =" + requestId);

                    }
                    break;
                case 9:
                    System.out.println("重启HSM");
                    // The only argument is the request id. Since the loop goes on after this call,
                    // later rounds still use the same hsmOpsApi object.
                    OpsApiResult<Void> result9 = hsmOpsApi.restartHsm(requestId);
                    if(result9.getStatus() == 200){
                        System.out.println("【restartHsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result9));
                    }else {
                        System.err.println("restartHsm fail ："+result9.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 10:
                    System.out.println("获取VSM的信息");
                    System.out.println("请输入您要获取的VSM的id");
                    String vsmid = sc.next();
                    // The id is read as a single token and sent as is; an unknown id shows up only
                    // as a non-200 status and its extended message.
                    OpsApiResult<VsmInfoResult> getVsmResult = hsmOpsApi.getVsmInfo(requestId, vsmid);
                    if(getVsmResult.getStatus() == 200){
                        System.out.println("【getVsmInfo success】requestId =" + requestId);
                        VsmInfoResult vsmInfoResult = getVsmResult.getResult();
                        String vsmInfo = JSONObject.toJSONString(vsmInfoResult);
                        System.out.println(vsmInfo);
                    }else {
                        System.err.println("getVsmInfo fail :" + getVsmResult.getExtMessage() + "requestId =" + requestId);

                    }

                    break;
                case 11:
                    System.out.println("获取VSM状态：");
                    System.out.println("请输入您要获取的VSM的id：");
                    String vsmid1 = sc.next();
                    OpsApiResult<VsmStatusResult> opsApiResult11 = hsmOpsApi.getVsmStatus(requestId, vsmid1);
                    if(opsApiResult11.getStatus() == 200){
                        System.out.println("【getVsmStatus success】requestId =" + requestId);
                        VsmStatusResult vsmStatusResult = opsApiResult11.getResult();
                        System.out.println("status:"+vsmStatusResult.getStatus());

                    }else {
                        System.err.println("getVsmStatus fail :" + opsApiResult11.getExtMessage() + "requestId =" + requestId);

                    }


                    break;
                case 12:
                    System.out.println("配置VSM的网络信息");
                    System.out.println("请输入要配置网络的VSM的ID：");
                    String vsmid7 = sc.next();
                    System.out.println("请选择配置ip的类型：3-服务和管理一起配置为同一ipv4(默认); 6-服务和管理一起配置为同一ipv6");
                    // ipFlg picks the address family. 3 fills the IPv4 trio, 6 fills the IPv6
                    // trio, and the family not chosen keeps its empty-string defaults.
                    int ipFlg = sc.nextInt();
                    String vsmIp = "";
                    String subnetmask= "";
                    String gateway = "";
                    String ipv6 = "";
                    String ipv6prefix= "";
                    String gateway6 = "";
                    if(ipFlg == 3){
                        System.out.println("请输入VSM的IP地址：");
                        vsmIp = sc.next();
                        System.out.println("请输入VSM的子网掩码：");
                        subnetmask = sc.next();
                        System.out.println("请输入VSM的默认网关:");
                        gateway = sc.next();
                    }else if(ipFlg ==6){
                        System.out.println("请输入VSM的IPv6地址：");
                        ipv6 = sc.next();
                        System.out.println("请输入VSM的子网前缀：");
                        ipv6prefix = sc.next();
                        System.out.println("请输入VSM的默认网关6:");
                        gateway6 = sc.next();
                    }else {
                        // For any other number, this break leaves only the switch, not the for
                        // loop. No request is sent, and the next round shows the menu again with a
                        // new request id.
                        System.out.println("请输入正确的选项");
                        break;
                    }

                    // ipFlg is passed as the last argument so that configVsmNetwork receives both
                    // the chosen family and all six strings, three of which are empty.
                    OpsApiResult<Void> result12 = hsmOpsApi.configVsmNetwork(requestId, vsmid7, vsmIp, subnetmask, gateway, ipv6, ipv6prefix, gateway6, ipFlg);
                    if(result12.getStatus() == 200){
                        System.out.println("【configVsmNetwork success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result12));
                    }else {
                        System.err.println("configVsmNetwork fail ："+result12.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 16:
                    System.out.println("配置VSM的Token");
                    System.out.println("请输入您要配置的VSM的id：");
                    String vsmid2 = sc.next();
                    System.out.println("请输入您要配置的VSM的token：");
                    // The token is read as one whitespace-free string and passed unchanged to
                    // configVsmToken.
                    String token = sc.next();
                    OpsApiResult<Void> result16 = hsmOpsApi.configVsmToken(requestId, vsmid2, token);
                    if(result16.getStatus() == 200){
                        System.out.println("【configVsmToken success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result16));
                    }else {
                        System.err.println("configVsmToken fail ："+result16.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 17:

                    System.out.println("导出VSM数据影像或密钥");
                    System.out.println("请输入您要导出的VSM的id：");
                    String vsmid5 = sc.next();
                    System.out.println("请选择要导出的内容：1-影像(默认); 2-密钥");
                    int format1 = sc.nextInt();
                    // Every value except 2 is turned into 1. For example, entering 0 or 5 exports
                    // the image, and only 2 selects keys.
                    if(format1 != 2){
                        format1 = 1;
                    }
                    OpsApiResult<Void> result17 = hsmOpsApi.exportVsmImage(requestId, vsmid5, format1);
                    if(result17.getStatus() == 200){
                        System.out.println("【exportVsmImage success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result17));
                    }else {
                        System.err.println("exportVsmImage fail ："+result17.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 18:
                    System.out.println("导入VSM数据影像或密钥");
                    System.out.println("请输入您要导入的VSM的id：");
                    String vsmid4 = sc.next();
                    System.out.println("VSM影像数字签名:");
                    String sign = sc.next();
                    System.out.println("请选择要导入的内容：1-影像(默认); 2-密钥");
                    int format = sc.nextInt();
                    // Same coercion as option 17: anything but 2 becomes 1. The signature read
                    // above is sent in both modes.
                    if(format != 2){
                        format = 1;
                    }
                    OpsApiResult<Void> result18 = hsmOpsApi.importVsmImage(requestId, vsmid4, sign, format);
                    if(result18.getStatus() == 200){
                        System.out.println("【importVsmImage success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result18));
                    }else {
                        System.err.println("importVsmImage fail ："+result18.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 19:

                    System.out.println("整包升级vsm");

                    System.out.println("请输入的VSM的ID：");
                    String  vsmid14 = sc.next();
                    System.out.println("请输入版本号：");
                    String version14 = sc.next();
                    System.out.println("请输入摘要：");
                    String digest14 = sc.next();
                    OpsApiResult<Void> result19 = hsmOpsApi.upgradeVsm(requestId, vsmid14, version14, digest14);
                    if(result19.getStatus() == 200){
                        System.out.println("【wholePackageUpgradeVsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result19));
                    }else {
                        System.err.println("wholePackageUpgradeVsm fail ："+result19.getExtMessage()+"requestId =" + requestId);

                    }
                    break;
                case 20:
                    System.out.println("启动VSM");
                    System.out.println("请输入的VSM的ID：");
                    String  vsmid8 = sc.next();
                    OpsApiResult<Void> result20 = hsmOpsApi.startVsm(requestId, vsmid8);
                    if(result20.getStatus() == 200){
                        System.out.println("【startVsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result20));
                    }else {
                        System.err.println("startVsm fail ："+result20.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 21:
                    System.out.println("停止VSM");
                    System.out.println("请输入的VSM的ID：");
                    String  vsmid9 = sc.next();
                    OpsApiResult<Void> result21 = hsmOpsApi.stopVsm(requestId, vsmid9);
                    if(result21.getStatus() == 200){
                        System.out.println("【stopVsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result21));
                    }else {
                        System.err.println("stopVsm fail ："+result21.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 22:
                    System.out.println("重启VSM");
                    System.out.println("请输入的VSM的ID：");
                    String  vsmid10 = sc.next();
                    OpsApiResult<Void> result22 = hsmOpsApi.restartVsm(requestId,vsmid10);
                    if(result22.getStatus() == 200){
                        System.out.println("【restartVsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result22));
                    }else {
                        System.err.println("restartVsm fail ："+result22.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 23:
                    System.out.println("重置VSM");
                    System.out.println("请输入您要重置的VSM的id：");
                    String vsmid3 = sc.next();
                    OpsApiResult<Void> result23 = hsmOpsApi.resetVsm(requestId, vsmid3);
                    if(result23.getStatus() == 200){
                        System.out.println("【resetVsm success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result23));
                    }else {
                        System.err.println("resetVsm fail ："+result23.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 24:
                    System.out.println("创建VSM");
                    System.out.println("请输入的VSM的类型-E(EVSM);G(GVSM);S(SVSM)：");
                    String  vsmType = sc.next();
                    System.out.println("请输入的VSM的占用资源数：");
                    // The VSM type is one letter per the prompt and is not checked here. The
                    // resource count is an int and goes to createVsm as entered.
                    int  resouces= sc.nextInt();
                    OpsApiResult<Void> result24 = hsmOpsApi.createVsm(requestId, vsmType, resouces);
                    if(result24.getStatus() == 200){
                        System.out.println("【CreateVsm success】requestId =" + requestId+",result:"+JSONObject.toJSONString(result24));
                        System.out.println(JSONObject.toJSONString(result24));
                    }else {
                        System.err.println("CreateVsm fail ："+result24.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 25:
                    System.out.println("删除VSM");
                    System.out.println("请输入的VSM的ID：");
                    String  vsmid43 = sc.next();
                    // The VSM is named by id alone. This menu asks for no confirmation before
                    // sending the delete request.
                    OpsApiResult<Void> result25 = hsmOpsApi.deleteVsm(requestId, vsmid43);
                    if(result25.getStatus() == 200){
                        System.out.println("【deleteVsm success】requestId =" + requestId+",result:"+JSONObject.toJSONString(result25));
                        System.out.println(JSONObject.toJSONString(result25));
                    }else {
                        System.err.println("deleteVsm fail ："+result25.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 26:
                    System.out.println("获取耗时任务状态");
                    System.out.println("请输入任务的requestid：");
                    String result_requestid = sc.next();

                    // The first argument is this round's own new id. The second is the id of an
                    // earlier request whose task status is wanted, for example an id printed after
                    // an upgrade in option 8 or 19.
                    OpsApiResult<TimeConsumingTaskStatus> opsApiResult27 = hsmOpsApi.getTaskStatus(requestId,result_requestid);
                    if(opsApiResult27.getStatus() == 200){
                        System.out.println("【getTimeConsumingTaskStatus success】requestId =" + requestId);
                        TimeConsumingTaskStatus timeConsumingTaskStatus = opsApiResult27.getResult();
                        String timeConsumingTaskStatusInfo = JSONObject.toJSONString(timeConsumingTaskStatus);
                        System.out.println(timeConsumingTaskStatusInfo);
                        System.out.println(JSONObject.toJSONString(opsApiResult27));
                    }else {
                        System.err.println("getTimeConsumingTaskStatus fail ："+opsApiResult27.getExtMessage()+"requestId =" + requestId);

                    }


                    break;
                case 27:
                    System.out.println("获取文件上传地址及验证码");
                    OpsApiResult<FileUploadAddrAndVerificationCode> opsApiResult28 = hsmOpsApi.getUploadUrlAndIdentify(requestId);
                    if(opsApiResult28.getStatus() == 200){
                        System.out.println("【getFileUploadAddrAndVerificationCode success】requestId =" + requestId);
                        FileUploadAddrAndVerificationCode fileUploadAddrAndVerificationCode = opsApiResult28.getResult();

                        // The upload address and the identify code are printed on their own lines.
                        // The full wrapper is then printed again as JSON.
                        System.out.println("url:"+fileUploadAddrAndVerificationCode.getUrl());
                        System.out.println("identify:"+fileUploadAddrAndVerificationCode.getIdentify());
                        System.out.println(JSONObject.toJSONString(opsApiResult28));
                    }else {
                        System.err.println("getFileUploadAddrAndVerificationCode fail :" + opsApiResult28.getExtMessage() + "requestId =" + requestId);
                    }

                    break;
                case 28:
                    System.out.println("配置HSM中的签名公钥(可指定2个)");
                    System.out.println("请输入第一个签名公钥(base64编码)：");
                    String pks1 = sc.next();
                    System.out.println("请输入第二个签名公钥(base64编码)：");
                    String pks2 = sc.next();
                    // Both keys are always sent, so the array length is 2; this menu offers no way
                    // to send just one key.
                    String[] pks = new String[]{pks1,pks2};

                    OpsApiResult<Void> result29 = hsmOpsApi.configHsmPk(requestId, pks);
                    if(result29.getStatus() == 200){
                        System.out.println("【conifgHsmPk success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result29));
                    }else {
                        System.err.println("conifgHsmPk fail ："+result29.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 29:
                    System.out.println("获取HSM中公钥的指纹");
                    System.out.println("请输入指纹算法（sm3）：");
                    // The algorithm name is sent as typed, for example sm3 as the prompt suggests.
                    // The fingerprint result is then printed as JSON.
                    String alg3 = sc.next();
                    OpsApiResult<HsmPkFingerprintResult> opsApiResult30 = hsmOpsApi.getHsmPkFingerprint(requestId, alg3);
                    if(opsApiResult30.getStatus() == 200){
                        System.out.println("【getHsmPkFingerprint success】requestId =" + requestId);
                        HsmPkFingerprintResult hsmPkFingerprintResult = opsApiResult30.getResult();
                        String hsmPK = JSONObject.toJSONString(hsmPkFingerprintResult);
                        System.out.println(hsmPK);
                    }else {
                        System.err.println("getHsmPkFingerprint fail :" + opsApiResult30.getExtMessage() + "requestId =" + requestId);

                    }
                    break;


                case 30:
                    System.out.println("获取监控信息");
                    System.out.println("请选择要获取的日志类型：1-vsm;2-hsm;");
                    // Only isVsm equal to 1 asks for a VSM id. Any other value keeps vsmid44 as an
                    // empty string, and that empty id is passed along with isVsm unchanged.
                    int isVsm = sc.nextInt();
                    String vsmid44 = "";
                    if(isVsm == 1){
                        System.out.println("请输入的VSM的ID：");
                        vsmid44 = sc.next();
                    }
                    OpsApiResult<Void> result31 = hsmOpsApi.getMonitorInfo(requestId, isVsm, vsmid44);
                    if(result31.getStatus() == 200){
                        System.out.println("【getRepoterLog success】requestId =" + requestId+",result:"+JSONObject.toJSONString(result31));
                    }else {
                        System.err.println("getRepoterLog fail ："+result31.getExtMessage()+"requestId =" + requestId);

                    }


                    break;
                case 31:
                    System.out.println("管理restful服务");
                    System.out.println("请选择操作项：0-关闭；1-启动/重启（其他输入默认此项）");
                    // The option is passed through unchanged. Unlike options 17 and 18, values
                    // other than 0 or 1 are not mapped here, so any default the prompt describes
                    // is left to manageRestful.
                    int option = sc.nextInt();
                    OpsApiResult<Void> result32 = hsmOpsApi.manageRestful(requestId, option);
                    if(result32.getStatus() == 200){
                        System.out.println("【manageRestful success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result32));
                    }else {
                        System.err.println("manageRestful fail ："+result32.getExtMessage()+"requestId =" + requestId);

                    }

                    break;
                case 32:
                    System.out.println("启停Nginx服务");
                    System.out.println("请选择操作项：0-关闭；1-启动/重启");
                    // As with option 31, the int choice goes straight to configNginxServer with no
                    // range check in this code.
                    int option33 = sc.nextInt();
                    OpsApiResult<Void> result33 =  hsmOpsApi.configNginxServer(requestId,option33);
                    if(result33.getStatus() == 200){
                        System.out.println("【manageRestful success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result33));
                    }else {
                        System.err.println("manageRestful fail ："+result33.getExtMessage()+"requestId =" + requestId);
                    }

                    break;
                case 33:
                    System.out.println("启停report服务");
                    System.out.println("请选择操作项：0-关闭；1-启动/重启");
                    // The choice is forwarded unchanged to configReporterServer.
                    int option34 = sc.nextInt();
                    OpsApiResult<Void> result34 = hsmOpsApi.configReporterServer(requestId,option34);
                    if(result34.getStatus() == 200){
                        System.out.println("【manageRestful success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result34));
                    }else {
                        System.err.println("manageRestful fail ："+result34.getExtMessage()+"requestId =" + requestId);
                    }
                    break;
                case 34:
                    System.out.println("删除HSM的公钥");
                    // Only the request id is sent. There is no prompt and no confirmation before
                    // the delete call.
                    OpsApiResult<Void> result35 = hsmOpsApi.deleteCHSMPubKey(requestId);
                    if(result35.getStatus() == 200){
                        System.out.println("【manageRestful success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result35));
                    }else {
                        System.err.println("manageRestful fail ："+result35.getExtMessage()+"requestId =" + requestId);
                    }
                    break;
                case 35:
                    System.out.println("获取HSM的日志");

                    // The log call returns a Void result, so the serialized wrapper is all that is
                    // printed on success.
                    OpsApiResult<Void> result36 = hsmOpsApi.getHsmLogInfo(requestId);
                    if(result36.getStatus() == 200){
                        System.out.println("【manageRestful success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result36));
                    }else {
                        System.err.println("manageRestful fail ："+result36.getExtMessage()+"requestId =" + requestId);
                    }

                    break;
                case 36:
                    System.out.println("获取VSM的日志");
                    System.out.println("请输入VSMID：");
                    String vsmid37 = sc.next();
                    // The VSM id is read as one token and sent with this round's request id.
                    OpsApiResult<Void> result37 = hsmOpsApi.getVsmLogInfo(requestId,vsmid37);
                    if(result37.getStatus() == 200){
                        System.out.println("【manageRestful success】requestId =" + requestId);
                        System.out.println(JSONObject.toJSONString(result37));
                    }else {
                        System.err.println("manageRestful fail ："+result37.getExtMessage()+"requestId =" + requestId);
                    }
                    break;

                default:
                    // An unknown number only prints this hint. The round still counts toward the
                    // loop's 10000-round limit.
                    System.out.println("请输入正确的数字选项！");

                    break;
            }

        }

        try {
            // This is reached only after the loop has run all its rounds. An IOException from
            // close is printed rather than rethrown, so main ends normally either way.
            hsmOpsApi.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
