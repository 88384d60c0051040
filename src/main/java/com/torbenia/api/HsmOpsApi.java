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
     * @param alg
     * @return
     */
    OpsApiResult<HsmPkFingerprintResult> getHsmPkFingerprint(String requestId, String alg);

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
     * @param alg
     * @param sign
     * @return
     */
    OpsApiResult<Void> importHsmImage(String requestId, String alg, String sign);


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
     * @param ip
     * @param mask
     * @param gateway
     * @param dnsList
     * @param ip6
     * @param ip6hlen
     * @param gateway6
     * @return
     */
    OpsApiResult<Void> configHsmNetwork(String requestId, String ip, String mask, String gateway,
                                        String[] dnsList, String ip6, String ip6hlen, String gateway6);

    /**
     * restart the hsm.
     * @param requestId
     * @return
     */
    OpsApiResult<Void> restartHsm(String requestId);

    /**
     * Overload of restartHsm that adds a callback url; the one-argument form above takes none.
     */
    OpsApiResult<Void> restartHsm(String requestId,String callbackUrl);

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
     * @param cmd
     * @param sign
     * @return
     */
    OpsApiResult<String> getHsmDebugInfo(String requestId, String cmd, String sign);

    /**
     * get the log of the device.
     * @param requestId
     * @return
     */
    OpsApiResult<Void> getHsmLogInfo(String requestId);


    /**
     * This upgradeHsm takes only version and digest; the overload below takes a package version,
     * package url, digest and callback url.
     */
    OpsApiResult<Void> upgradeHsm(String requestId, String version, String digest);

    OpsApiResult<Void> upgradeHsm(String requestId, String packVersion, String packUrl, String digest, String callbackUrl);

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
     * Overload that adds a callback url; the same two-form pattern repeats for start, stop,
     * restart, destroy and delete.
     */
    OpsApiResult<Void> resetVsm(String requestId, String vsmId, String callbackUrl);

    /**
     * IPv6 prefix length arrives as the string ip6hlen, while flag, the ip type, is an int.
     */
    OpsApiResult<Void> configVsmNetwork(String requestId, String vsmId, String ip, String mask, String gateway,String ipv6,String ip6hlen,String gateway6,int flag);
    OpsApiResult<Void> startVsm (String requestId, String vsmId);
    OpsApiResult<Void>  startVsm (String requestId, String vsmId,String callbackUrl);
    OpsApiResult<Void> stopVsm (String requestId, String vsmId);
    OpsApiResult<Void>  stopVsm (String requestId, String vsmId,String callbackUrl);
    OpsApiResult<Void> restartVsm(String requestId, String vsmId);
    OpsApiResult<Void> restartVsm(String requestId, String vsmId,String callbackUrl);
    /**
     * Deprecated; the three-argument destroyVsm below, with a callback url, is the form to use.
     */
    @Deprecated
    OpsApiResult<Void> destroyVsm(String requestId, String vsmId);
    OpsApiResult<Void> destroyVsm(String requestId, String vsmId,String callbackUrl);
    OpsApiResult<Void> recoverVsm(String requestId, String vsmId);
    /**
     * The short form has no image url or callback url; the long form below takes both.
     */
    OpsApiResult<Void> importVsmImage (String requestId, String vsmId, String sign, int format);
    OpsApiResult<Void> importVsmImage (String requestId, String vsmId, String imageUrl, String sign, int format, String callbackUrl);
    OpsApiResult<Void> exportVsmImage (String requestId, String vsmId, int format);
    /**
     * Adds a callback url to the export.
     */
    OpsApiResult<Void> exportVsmImage (String requestId, String vsmId, int format,String callbackUrl);
    OpsApiResult<Void> getVsmLogInfo (String requestId, String vsmId);
    OpsApiResult<Void> upgradeVsm (String requestId, String vsmId,String version, String digest);
    /**
     * Long form takes a package version and url, alg as an int, the digest and a callback url.
     */
    OpsApiResult<Void> upgradeVsm(String requestId, String vsmId,String packVersion, String packUrl,int alg, String digest,String callbackUrl);
    OpsApiResult<VsmListResult> getVsmList (String requestId);
    /**
     * Overload carrying a callback url; the next one omits it.
     */
    OpsApiResult<Void> createVsm (String requestId, String vsm_type, int res_unit,String callBackUrl);
    OpsApiResult<Void> createVsm (String requestId, String vsm_type, int res_unit);
    OpsApiResult<Void> deleteVsm (String requestId, String vsmId,String callBackUrl);
    OpsApiResult<Void> deleteVsm (String requestId, String vsmId);
    /**
     * getMonitorInfo and getMonitor below share the same parameter list; callers must pick by
     * name.
     */
    OpsApiResult<Void> getMonitorInfo (String requestId, int vsmType, String vsmId);
    OpsApiResult<Void> manageRestful (String requestId, int option);
    OpsApiResult<VsmInfoAllResult> getVsmInfoAll(String requestId,String vsmId);
    /**
     * Takes the SLS settings as an SLSResult, the same type getSlsInfo returns.
     */
    OpsApiResult<Void> configReporter(String requestId, int logServerType,String logServerAddr,SLSResult sls,int uploadImgFlg);
    OpsApiResult<Void> getMonitor (String requestId, int vsmType, String vsmId);
    OpsApiResult<Void> importLicenseFile (String requestId, String license);
    OpsApiResult<HsmVlanResult> manageHsmVlan (String requestId, String operation, int tag);
    OpsApiResult<MonitorLogFileResult> getMonitorLogFile (String requestId);
    OpsApiResult<Void> configLogLevel (String requestId, int vsmType, int logLevel, String vsmid);
    /**
     * configReporterServer below also takes its 0/1 switch as a parameter named option.
     */
    OpsApiResult<Void> configNginxServer(String requestId, int option);
    OpsApiResult<Void> configReporterServer(String requestId, int option);
    OpsApiResult<Void> deleteCHSMPubKey(String requestId);

    /**
     * Same parameters as getHsmLogInfo above, but a separate method.
     */
    OpsApiResult<Void> getHsmLog (String requestId);
    OpsApiResult<Void> getVsmLog (String requestId,String vsmId);
}
