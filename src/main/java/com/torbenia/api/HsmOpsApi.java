package com.torbenia.api;

import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.FileUploadAddrAndVerificationCode;
import com.torbenia.api.result.common.MonitorLogFileResult;
import com.torbenia.api.result.common.RandomNumberdResult;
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

/**
 * Operation interface for hsm and vsm management.
 *
 *
 */
public interface HsmOpsApi extends BaseOpsApi {

    /**
     *  get hsm information.
     * @param requestId
     * @return
     */
    OpsApiResult<HsmInfoResult> getHsmInfo (String requestId);

    /**
     * get all hsm information.
     */
    OpsApiResult<HsmInfoAllResult> getHsmInfoAll(String requestId);

    /**
     * get the hsm status.
     * @param requestId
     * @return
     */
    OpsApiResult<HsmStatusResult> getHsmStatus(String requestId);

    /**
     * get all hsm status.
     */
    OpsApiResult<HsmStatusAllResult> getHsmAllStatus(String requestId);

    /**
     * get the public key fingerprint.
     * @param requestId
     * @param securityTag
     * @return
     */
    OpsApiResult<HsmPkFingerprintResult> getHsmPkFingerprint(String requestId, String securityTag);

    /**
     * get a random number .
     * @param bytes the bytes you want
     * @return
     */
    OpsApiResult<RandomNumberdResult> getRandomNumber(int bytes);

    /**
     *  get log server.
     * @param requestId
     * @return
     */
    OpsApiResult<SLSResult> getSlsInfo(String requestId);

    /**
     * config hsm ntp information.
     * @param requestId
     * @param ntpServerAddr
     * @param syncPeriod
     * @return
     */
    OpsApiResult<Void> configHsmNtp (String requestId, String ntpServerAddr, int syncPeriod);

    /**
     * config the address of the image server.
     * @param requestId
     * @param uploadAddr
     * @param uploadPeriod
     * @return
     */
    OpsApiResult<Void> configImageUploadUrl (String requestId, String uploadAddr, int uploadPeriod);

    /**
     * get the address of file server and it's verification code.
     * @param requestId
     * @return
     */
    OpsApiResult<FileUploadAddrAndVerificationCode> getUploadUrlAndIdentify (String requestId);

    /**
     * export hsm image from the card.
     * @param requestId
     * @return
     */
    OpsApiResult<Void> exportHsmImage(String requestId);

    /**
     * export hsm image from the card, with the outcome reported to the callback url.
     * @param requestId
     * @param callbackUrl
     * @return
     */
    OpsApiResult<Void> exportHsmImage(String requestId, String callbackUrl);

    /**
     * import hsm image to the card.
     * @param requestId
     * @param imageUrl
     * @param checksum
     * @return
     */
    OpsApiResult<Void> importHsmImage(String requestId, String imageUrl, String checksum);


    /**
     * config the log server.
     * @param requestId
     * @param slsEndpoint
     * @param slsProject
     * @param slsLogstore
     * @param slsAccessKey
     * @param slsSecretKey
     * @param slsSyncPeriod
     * @return
     */
    OpsApiResult<Void> configHsmSls(String requestId, String slsEndpoint,
                                    String slsProject, String slsLogstore, String slsAccessKey, String slsSecretKey, int slsSyncPeriod);


    /**
     * config hsm network information.
     * @param requestId
     * @param ipAddr
     * @param netMask
     * @param netGateway
     * @param dnsAddrs
     * @param manageVlanTag
     * @param ipv6Addr
     * @param ipv6mask
     * @return
     */
    OpsApiResult<Void> configHsmNetwork(String requestId, String ipAddr, String netMask, String netGateway,
                                        String[] dnsAddrs, String manageVlanTag, String ipv6Addr, String ipv6mask);

    /**
     * restart the hsm.
     * @param requestId
     * @return
     */
    OpsApiResult<Void> restartHsm(String requestId);

    /**
     * Overload of restartHsm that adds an option string; the one-argument form above takes no
     * option.
     */
    OpsApiResult<Void> restartHsm(String requestId,String option);

    /**
     * get the status of the task.
     * @param requestId
     * @param taskId
     * @return
     */
    OpsApiResult<TimeConsumingTaskStatus> getTaskStatus(String requestId, String taskId);


    /**
     * config public keys.
     * @param requestId
     * @param hsmPkList
     * @return
     */
    OpsApiResult<Void> configHsmPk(String requestId, String[] hsmPkList);

    /**
     * verify the cloud service signature.
     * @param requestId
     * @param signature
     * @return
     */
    OpsApiResult<Void> verifySignature(String requestId, String signature);

    /**
     * get debug information.
     * @param requestId
     * @param resType
     * @param potNo
     * @return
     */
    OpsApiResult<String> getHsmDebugInfo(String requestId, String resType, String potNo);

    /**
     * get the log of the device.
     * @param requestId
     * @return
     */
    OpsApiResult<Void> getHsmLogInfo(String requestId);


    /**
     * This upgradeHsm takes only version and image URL; the overload below adds checksum and
     * signature strings.
     */
    OpsApiResult<Void> upgradeHsm(String requestId, String version, String imageUrl);

    OpsApiResult<Void> upgradeHsm(String requestId, String version, String imageUrl, String checksum, String signature);

    /**
     * Date and time are passed as two separate strings; this interface fixes no format for either.
     */
    OpsApiResult<Void> configHsmDate(String requestId, String date, String time);

    /**
     * From here on the VSM calls take a vsmId naming the target, while the HSM calls above take
     * none.
     */
    OpsApiResult<VsmInfoResult> getVsmInfo(String requestId, String vsmId);
    OpsApiResult<VsmStatusResult> getVsmStatus(String requestId, String vsmId);
    OpsApiResult<Void> configVsmToken(String requestId, String vsmId, String ukeyToken);
    OpsApiResult<Void> resetVsm(String requestId, String vsmId);

    /**
     * Overload that adds an option string; the same two-form pattern repeats for start, stop,
     * restart, destroy and delete.
     */
    OpsApiResult<Void> resetVsm(String requestId, String vsmId, String option);

    /**
     * IPv6 prefix length arrives as the string ipv6hlen, while mtu is an int.
     */
    OpsApiResult<Void> configVsmNetwork(String requestId, String vsmId, String vsmIp, String vsmMask, String vsmGateway,String ipv6addr,String ipv6hlen,String ipv6gateway,int mtu);
    OpsApiResult<Void> startVsm (String requestId, String vsmId);
    OpsApiResult<Void>  startVsm (String requestId, String vsmId,String option);
    OpsApiResult<Void> stopVsm (String requestId, String vsmId);
    OpsApiResult<Void>  stopVsm (String requestId, String vsmId,String option);
    OpsApiResult<Void> restartVsm(String requestId, String vsmId);
    OpsApiResult<Void> restartVsm(String requestId, String vsmId,String option);
    /**
     * Deprecated; the three-argument destroyVsm below, with an option string, is the form to use.
     */
    @Deprecated
    OpsApiResult<Void> destroyVsm(String requestId, String vsmId);
    OpsApiResult<Void> destroyVsm(String requestId, String vsmId,String option);
    OpsApiResult<Void> recoverVsm(String requestId, String vsmId);
    /**
     * The short form has no imageType or checksum; the long form below takes imageType as a
     * String.
     */
    OpsApiResult<Void> importVsmImage (String requestId, String vsmId, String imageUrl, int exportType);
    OpsApiResult<Void> importVsmImage (String requestId, String vsmId, String imageUrl, String imageType, int exportType, String checksum);
    OpsApiResult<Void> exportVsmImage (String requestId, String vsmId, int exportType);
    /**
     * Here imageType is a String, as in importVsmImage, but upgradeVsm's imagetype is an int.
     */
    OpsApiResult<Void> exportVsmImage (String requestId, String vsmId, int exportType,String imageType);
    OpsApiResult<Void> getVsmLogInfo (String requestId, String vsmId);
    OpsApiResult<Void> upgradeVsm (String requestId, String vsmId,String vsmversion, String imageUrl);
    /**
     * Long form adds imagetype as an int, plus checksum and signature strings.
     */
    OpsApiResult<Void> upgradeVsm(String requestId, String vsmId,String vsmversion, String imageUrl,int imagetype, String checksum,String signature);
    OpsApiResult<VsmListResult> getVsmList (String requestId);
    /**
     * Overload carrying a vsmlicense string; the next one omits it.
     */
    OpsApiResult<Void> createVsm (String requestId, String vsmId, int reqHsmUnit,String vsmlicense);
    OpsApiResult<Void> createVsm (String requestId, String vsmId, int reqHsmUnit);
    OpsApiResult<Void> deleteVsm (String requestId, String vsmId,String option);
    OpsApiResult<Void> deleteVsm (String requestId, String vsmId);
    /**
     * getMonitorInfo and getMonitor below share the same parameter list; callers must pick by
     * name.
     */
    OpsApiResult<Void> getMonitorInfo (String requestId, int option, String vsmId);
    OpsApiResult<Void> manageRestful (String requestId, int option);
    OpsApiResult<VsmInfoAllResult> getVsmInfoAll(String requestId,String vsmId);
    /**
     * Takes the log server address as an SLSResult, the same type getSlsInfo returns.
     */
    OpsApiResult<Void> configReporter(String requestId, int enable,String fQDN,SLSResult addr,int reportperiod);
    OpsApiResult<Void> getMonitor (String requestId, int option, String vsmId);
    OpsApiResult<Void> importLicenseFile (String requestId, String url);
    OpsApiResult<HsmVlanResult> manageHsmVlan (String requestId, String vlanTag, int option);
    OpsApiResult<MonitorLogFileResult> getMonitorLogFile (String requestId);
    OpsApiResult<Void> configLogLevel (String requestId, int taskNo, int logLevel, String resId);
    /**
     * configReporterServer below also takes its port as a parameter named nginxServerPort.
     */
    OpsApiResult<Void> configNginxServer(String requestId, int nginxServerPort);
    OpsApiResult<Void> configReporterServer(String requestId, int nginxServerPort);
    OpsApiResult<Void> deleteCHSMPubKey(String requestId);

    /**
     * Same parameters as getHsmLogInfo above, but a separate method.
     */
    OpsApiResult<Void> getHsmLog (String requestId);
    OpsApiResult<Void> getVsmLog (String requestId,String vsmId);
}
