package com.torbenia.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;
import com.torbenia.api.result.OpsApiResult;
import com.torbenia.api.result.common.RandomNumberdResult;
import com.torbenia.api.result.common.TimeConsumingTaskStatus;
import com.torbenia.api.result.hsm.HsmInfoAllResult;
import com.torbenia.api.result.hsm.HsmInfoResult;
import com.torbenia.api.result.hsm.SLSResult;
import com.torbenia.api.result.vsm.VsmInfoAllResult;
import com.torbenia.api.result.vsm.VsmInfoResult;
import com.torbenia.util.SM2SignUtil;
import com.torbenia.util.SM2SignUtilTest;

import hsmstub.HsmControllerStub;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * One test a job of ../shared/JOBS.md, through HsmOpsApiImpl connected with SM2 authentication to
 * the stand-in controller, then the rules the jobs rest on.
 */
class HsmOpsApiImplTest {

    /**
     * Static and shared by every test, so VSMs created in one test stay on the controller for the
     * others.
     */
    static HsmControllerStub stub;
    /**
     * Replaced per test: opened in connect and closed in close.
     */
    HsmOpsApi api;

    @BeforeAll
    static void startStub() throws Exception {
        // The version given here is what the controller reports. randomNumberAndVerifySignature
        // and hsmInfoShowsNtpNetworkAndVersion expect it back, and it is high enough for
        // getHsmDebugInfo, which VersionFloorTest shows is refused at HS0.02.07.
        stub = new HsmControllerStub("HS0.02.08");
        stub.start();
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.stop();
    }

    @BeforeEach
    void connect() {
        // Uses the stub's own private and public key, the pair its controller accepts.
        api = connected(true, stub.privateKey, stub.publicKey);
    }

    @AfterEach
    void close() throws Exception {
        // AfterEach runs even when the test fails, so the connection is released either way.
        api.close();
    }

    /**
     * Builds and connects in one step. Tests wrap it in assertThrows to show HsmException for a
     * refused key or a too-low version. With authentication false both keys are passed as null.
     */
    static HsmOpsApi connected(boolean authentication, String privateKey, String publicKey) {
        HsmOpsApi hsm = new HsmOpsApiImpl("127.0.0.1", authentication, privateKey, publicKey);
        hsm.connect();
        return hsm;
    }

    /**
     * A fresh id each call. Tests that poll a task keep the id they started it with, because
     * getTaskStatus looks the task up by that id.
     */
    static String rid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Fails with extMessage as the assertion text when status is not 200, then returns the
     * payload. For Void calls the payload is null and just the status check counts.
     */
    static <T> T ok(OpsApiResult<T> result) {
        assertEquals(200, result.getStatus(), result.getExtMessage());
        return result.getResult();
    }

    /**
     * The new id comes back as JSON in message under vsmid, because the result type is Void. The
     * count 1 is what vsmInfoStatusNetworkAndToken later reads as resNum.
     */
    String createVsm(String type) {
        OpsApiResult<Void> created = api.createVsm(rid(), type, 1);
        ok(created);
        return JSON.parseObject(created.getMessage()).getString("vsmid");
    }

    /**
     * Polls once, with no retry, so the task must already report "success". The url comes from
     * result when there is one, else null.
     */
    String taskUrl(String taskId) {
        TimeConsumingTaskStatus task = ok(api.getTaskStatus(rid(), taskId));
        assertEquals("success", task.getStatus());
        return task.getResult() == null ? null : task.getResult().getUrl();
    }

    @Test
    void connectAndCloseWithoutAuthentication() throws Exception {
        // With authentication off, null keys are accepted and getHsmStatus still answers.
        HsmOpsApi plain = connected(false, null, null);
        assertEquals("running", ok(plain.getHsmStatus(rid())).getStatus());
        plain.close();
    }

    @Test
    void authenticationRefusesAWrongKeyAndSignsEveryLaterRequest() {
        // two signed calls in a row: tn advances
        assertEquals("running", ok(api.getHsmStatus(rid())).getStatus());
        assertEquals("running", ok(api.getHsmStatus(rid())).getStatus());
        // Pairs a private key the controller was never given with the stub's public key. The
        // signatures made while connecting do not verify, and connecting throws HsmException.
        String[] stranger = SM2SignUtilTest.newKeyPair();
        assertThrows(HsmException.class, () -> connected(true, stranger[0], stub.publicKey));
    }

    @Test
    void randomNumberAndVerifySignature() throws Exception {
        // Asks for 24 random bytes. They arrive Base64-encoded, together with the controller
        // version.
        RandomNumberdResult random = ok(api.getRandomNumber(24));
        assertEquals("HS0.02.08", random.getVersion());
        byte[] challenge = Base64.getDecoder().decode(random.getRandom());
        assertEquals(24, challenge.length);
        // A signature over the exact challenge bytes, made with the stub's key, which
        // verifySignature accepts.
        byte[] signature = SM2SignUtil.sm2Sign(stub.privateKey, stub.publicKey, challenge);
        ok(api.verifySignature(rid(), Base64.getEncoder().encodeToString(signature)));
        // 24 zero bytes are not the challenge, so this signature is refused with 503 and code 0102
        // in extMessage rather than an exception.
        byte[] other = SM2SignUtil.sm2Sign(stub.privateKey, stub.publicKey, new byte[24]);
        OpsApiResult<Void> refused = api.verifySignature(rid(), Base64.getEncoder().encodeToString(other));
        assertEquals(503, refused.getStatus());
        assertTrue(refused.getExtMessage().contains("0102"));
    }

    @Test
    void hsmInfoShowsNtpNetworkAndVersion() {
        // NTP address, IPv4 address, DNS list and IPv6 address are read back from getHsmInfo. The
        // NTP period and controller version are read from getHsmInfoAll.
        ok(api.configHsmNtp(rid(), "ntp.test", 30));
        // The DNS servers go as an array and come back in the same order from getDnsList.
        ok(api.configHsmNetwork(rid(), "10.9.0.5", "255.255.0.0", "10.9.0.1", new String[] {"10.9.0.2", "10.9.0.3"},
                "fd00::5", "64", "fd00::1"));
        HsmInfoResult info = ok(api.getHsmInfo(rid()));
        assertEquals("ntp.test", info.getNtpAddr());
        assertEquals("10.9.0.5", info.getIp());
        assertArrayEquals(new String[] {"10.9.0.2", "10.9.0.3"}, info.getDnsList());
        assertEquals("fd00::5", info.getIp6());
        HsmInfoAllResult all = ok(api.getHsmInfoAll(rid()));
        assertEquals(30, all.getNtpSyncPeriod());
        assertEquals("HS0.02.08", all.getHsmcs_version());
    }

    @Test
    void vsmListAndAllStatus() {
        // Type "E". The new VSM starts stopped and shows up in getVsmList, in the all-status map
        // keyed by its id, and in getHsmInfo's vsmIds.
        String id = createVsm("E");
        assertTrue(Arrays.asList(ok(api.getVsmList(rid())).getVsmidList()).contains(id));
        assertEquals("stopped", ok(api.getHsmAllStatus(rid())).getVsmStatusMap().get(id));
        assertTrue(ok(api.getHsmInfo(rid())).getVsmIds().contains(id));
    }

    @Test
    void dateAndDebugInfo() {
        // The date goes as six digits and the time as hh:mm:ss. The debug info then echoes the
        // date string unchanged under hsm.date.
        ok(api.configHsmDate(rid(), "261217", "12:12:12"));
        // Passes at HS0.02.08. Its payload is read from message, not result.
        OpsApiResult<String> debug = api.getHsmDebugInfo(rid(), "state", "sig");
        ok(debug);
        assertEquals("261217", JSON.parseObject(debug.getMessage()).getJSONObject("hsm").getString("date"));
    }

    @Test
    void imageUploadUrlWithAShortPeriodFallsBackTo60() {
        // A period of 30 reads back as 60, while 31 reads back as 31. The url is stored too, and
        // getUploadUrlAndIdentify returns the same url.
        ok(api.configImageUploadUrl(rid(), "ftp://files.test/up", 30));
        HsmInfoAllResult all = ok(api.getHsmInfoAll(rid()));
        assertEquals("ftp://files.test/up", all.getImageUploaderUrl());
        assertEquals(60, all.getUploadperiod());
        ok(api.configImageUploadUrl(rid(), "ftp://files.test/up", 31));
        assertEquals(31, ok(api.getHsmInfoAll(rid())).getUploadperiod());
        assertEquals("ftp://files.test/up", ok(api.getUploadUrlAndIdentify(rid())).getUrl());
    }

    @Test
    void slsAndReporter() {
        // The endpoint and the sync period 90 read back through getSlsInfo.
        ok(api.configHsmSls(rid(), "sls.test", "proj", "store", "ak", "sk", 90));
        SLSResult sls = ok(api.getSlsInfo(rid()));
        assertEquals("sls.test", sls.getSlsendpoint());
        assertEquals(90, sls.getSlssyncperiod());
        // An empty SLSResult goes with reporter type 1. The type, address and last flag then show
        // in getHsmInfoAll as logServerType, logServerAddr and uploadImgFlg.
        ok(api.configReporter(rid(), 1, "log.test", new SLSResult(), 1));
        HsmInfoAllResult all = ok(api.getHsmInfoAll(rid()));
        assertEquals(1, all.getLogServerType());
        assertEquals("log.test", all.getLogServerAddr());
        assertEquals(1, all.getUploadImgFlg());
    }

    @Test
    void upgradeAndRestartHsm() {
        // The request id of this upgrade also names its task, whose message reports the new
        // version.
        String plain = rid();
        ok(api.upgradeHsm(plain, "CS2.0", "digest"));
        assertEquals("HSM upgraded to CS2.0", ok(api.getTaskStatus(rid(), plain)).getMessage());
        // The five-argument form with package url and callback also updates cardserver_version.
        // Both restart forms below are checked just for status 200.
        ok(api.upgradeHsm(rid(), "CS3.0", "ftp://files.test/pkg", "digest", "http://cb.test"));
        assertEquals("CS3.0", ok(api.getHsmInfoAll(rid())).getCardserver_version());
        ok(api.restartHsm(rid()));
        ok(api.restartHsm(rid(), "http://cb.test"));
    }

    @Test
    void hsmImageExportBothFormsAndImport() {
        // Export request ids double as task ids. The plain export's url ends in .img, and the
        // callback form's url contains its own request id.
        String export = rid();
        ok(api.exportHsmImage(export));
        assertTrue(taskUrl(export).endsWith(".img"));
        String withCallback = rid();
        ok(api.exportHsmImage(withCallback, "http://cb.test"));
        assertTrue(taskUrl(withCallback).contains(withCallback));
        ok(api.importHsmImage(rid(), "sm2withsm3", "sig"));
        // An id that names no task gives 503 rather than an exception.
        OpsApiResult<TimeConsumingTaskStatus> unknown = api.getTaskStatus(rid(), "no-such-task");
        assertEquals(503, unknown.getStatus());
    }

    @Test
    void publicKeysFingerprintsAndDeletion() throws Exception {
        // An array with one key throws HsmException, while an array of two (the same key twice) is
        // accepted.
        String[] extra = SM2SignUtilTest.newKeyPair();
        assertThrows(HsmException.class, () -> api.configHsmPk(rid(), new String[] {extra[1]}));
        ok(api.configHsmPk(rid(), new String[] {extra[1], extra[1]}));
        // Expected fingerprint: SM3 over the raw 64-byte public key, as lowercase hex from
        // Hex.toHexString. It must be in the list from getHsmPkFingerprint with "sm3".
        SM3Digest sm3 = new SM3Digest();
        byte[] key = Base64.getDecoder().decode(extra[1]);
        sm3.update(key, 0, key.length);
        byte[] digest = new byte[32];
        sm3.doFinal(digest, 0);
        assertTrue(Arrays.asList(ok(api.getHsmPkFingerprint(rid(), "sm3")).getFingerprints()).contains(Hex.toHexString(digest)));
        // Connecting with the new pair works while its key is installed. After deleteCHSMPubKey
        // one fingerprint remains and the same connect throws.
        connected(true, extra[0], extra[1]).close();
        ok(api.deleteCHSMPubKey(rid()));
        assertEquals(1, ok(api.getHsmPkFingerprint(rid(), "sm3")).getFingerprints().length);
        assertThrows(HsmException.class, () -> connected(true, extra[0], extra[1]));
    }

    @Test
    void hsmAndVsmLogs() {
        String id = createVsm("E");
        // HSM and VSM log exports run as tasks whose url ends in .log. getVsmLog instead returns
        // JSON in message carrying vsm.vsmid.
        String hsmLog = rid();
        ok(api.getHsmLogInfo(hsmLog));
        assertTrue(taskUrl(hsmLog).endsWith(".log"));
        ok(api.getHsmLog(rid()));
        String vsmLog = rid();
        ok(api.getVsmLogInfo(vsmLog, id));
        assertTrue(taskUrl(vsmLog).endsWith(".log"));
        OpsApiResult<Void> log = api.getVsmLog(rid(), id);
        ok(log);
        assertEquals(id, JSON.parseObject(log.getMessage()).getJSONObject("vsm").getString("vsmid"));
    }

    @Test
    void vsmInfoStatusNetworkAndToken() {
        // Type "G" reads back as GVSM from both getVsmInfo and getVsmInfoAll.
        String id = createVsm("G");
        VsmInfoResult info = ok(api.getVsmInfo(rid(), id));
        assertEquals("GVSM", info.getType());
        assertEquals("stopped", ok(api.getVsmStatus(rid(), id)).getStatus());
        // flag 0 is handled as 3: the IPv4 fields
        ok(api.configVsmNetwork(rid(), id, "10.2.0.9", "255.255.255.0", "10.2.0.1", "", "", "", 0));
        // Passes empty IPv4 fields with flag 6. The IPv4 address set by the call before still
        // reads back afterwards.
        ok(api.configVsmNetwork(rid(), id, "", "", "", "fd02::9", "64", "fd02::1", 6));
        ok(api.configVsmToken(rid(), id, "token-1"));
        info = ok(api.getVsmInfo(rid(), id));
        assertEquals("10.2.0.9", info.getIp());
        assertEquals("fd02::9", info.getIp6());
        assertEquals("token-1", info.getToken());
        VsmInfoAllResult all = ok(api.getVsmInfoAll(rid(), id));
        assertEquals("GVSM", all.getType());
        assertEquals(1, all.getResNum());
        assertEquals("10.2.0.9", all.getIp());
    }

    @Test
    void createAndDeleteVsmBothForms() {
        // The callback form of createVsm also returns the id in message. deleteVsm with an empty
        // callback string still removes its VSM.
        String first = createVsm("S");
        OpsApiResult<Void> second = api.createVsm(rid(), "E", 1, "http://cb.test");
        ok(second);
        String secondId = JSON.parseObject(second.getMessage()).getString("vsmid");
        ok(api.deleteVsm(rid(), first));
        ok(api.deleteVsm(rid(), secondId, ""));
        List<String> ids = Arrays.asList(ok(api.getVsmList(rid())).getVsmidList());
        assertFalse(ids.contains(first));
        assertFalse(ids.contains(secondId));
    }

    @Test
    void startStopRestartResetBothForms() {
        // start, stop and restart move the status between running and stopped. The callback forms
        // are checked just for 200, and resetVsm clears the token to the empty string.
        String id = createVsm("E");
        ok(api.startVsm(rid(), id));
        assertEquals("running", ok(api.getVsmStatus(rid(), id)).getStatus());
        ok(api.stopVsm(rid(), id));
        assertEquals("stopped", ok(api.getVsmStatus(rid(), id)).getStatus());
        ok(api.restartVsm(rid(), id));
        assertEquals("running", ok(api.getVsmStatus(rid(), id)).getStatus());
        ok(api.stopVsm(rid(), id, "http://cb.test"));
        ok(api.startVsm(rid(), id, "http://cb.test"));
        ok(api.restartVsm(rid(), id, "http://cb.test"));
        ok(api.configVsmToken(rid(), id, "t"));
        ok(api.resetVsm(rid(), id));
        assertEquals("", ok(api.getVsmInfo(rid(), id)).getToken());
        ok(api.resetVsm(rid(), id, "http://cb.test"));
    }

    @Test
    void destroyBothFormsAndRecover() {
        // After destroyVsm the status is destroyed. recoverVsm brings it back to running rather
        // than stopped, and the callback form destroys it again.
        String id = createVsm("E");
        ok(api.destroyVsm(rid(), id));
        assertEquals("destroyed", ok(api.getVsmStatus(rid(), id)).getStatus());
        ok(api.recoverVsm(rid(), id));
        assertEquals("running", ok(api.getVsmStatus(rid(), id)).getStatus());
        ok(api.destroyVsm(rid(), id, "http://cb.test"));
        assertEquals("destroyed", ok(api.getVsmStatus(rid(), id)).getStatus());
    }

    @Test
    void vsmImageExportImportAndUpgradeBothForms() {
        // The third argument picks what is exported. 2 gives a url containing id-keys, and 1 a url
        // containing id-image.
        String id = createVsm("E");
        String export = rid();
        ok(api.exportVsmImage(export, id, 2));
        assertTrue(taskUrl(export).contains(id + "-keys"));
        String exportWithCallback = rid();
        ok(api.exportVsmImage(exportWithCallback, id, 1, "http://cb.test"));
        assertTrue(taskUrl(exportWithCallback).contains(id + "-image"));
        // The signature string given to importVsmImage reads back as the VSM's digest.
        ok(api.importVsmImage(rid(), id, "sig-1", 1));
        assertEquals("sig-1", ok(api.getVsmInfo(rid(), id)).getDigest());
        ok(api.importVsmImage(rid(), id, "ftp://files.test/img", "sig-2", 1, "http://cb.test"));
        // Each upgradeVsm form sets the version that getVsmInfo then reports.
        ok(api.upgradeVsm(rid(), id, "VSM2.0", "d2"));
        assertEquals("VSM2.0", ok(api.getVsmInfo(rid(), id)).getVersion());
        ok(api.upgradeVsm(rid(), id, "VSM3.0", "ftp://files.test/v", 1, "d3", "http://cb.test"));
        assertEquals("VSM3.0", ok(api.getVsmInfo(rid(), id)).getVersion());
    }

    @Test
    void monitorInfoMonitorAndMonitorLogFile() {
        String id = createVsm("E");
        // Type 1 with a VSM id returns that VSM under vsm in message. Type 2 with a null id
        // returns an hsm object, and getMonitorLogFile echoes its request id as requestid.
        OpsApiResult<Void> info = api.getMonitorInfo(rid(), 1, id);
        ok(info);
        assertEquals(id, JSON.parseObject(info.getMessage()).getJSONObject("vsm").getString("vsmid"));
        OpsApiResult<Void> monitor = api.getMonitor(rid(), 2, null);
        ok(monitor);
        assertNotNull(JSON.parseObject(monitor.getMessage()).getJSONObject("hsm"));
        String logFile = rid();
        assertEquals(logFile, ok(api.getMonitorLogFile(logFile)).getRequestid());
    }

    @Test
    void restfulNginxAndReporterServers() {
        // any option but 0 and 1 is sent as 1
        ok(api.manageRestful(rid(), 0));
        assertEquals(0, ok(api.getHsmInfo(rid())).getRestfulStatus());
        ok(api.manageRestful(rid(), 5));
        assertEquals(1, ok(api.getHsmInfo(rid())).getRestfulStatus());
        // Passing 0 to the nginx and reporter calls sets both status fields in getHsmInfo to 0.
        ok(api.configNginxServer(rid(), 0));
        ok(api.configReporterServer(rid(), 0));
        HsmInfoResult info = ok(api.getHsmInfo(rid()));
        assertEquals(0, info.getNginxStatus());
        assertEquals(0, info.getReporterStatus());
    }

    @Test
    void hsmVlanLogLevelAndLicence() {
        // The vlan tag comes back as a number from manageHsmVlan but as the string "100" from
        // getHsmInfo.
        assertEquals(100, ok(api.manageHsmVlan(rid(), "add", 100)).getVlan_tag());
        assertEquals("100", ok(api.getHsmInfo(rid())).getVlan_tag());
        // The second argument, 3, is what getHsmInfoAll reports as log_level.
        ok(api.configLogLevel(rid(), 0, 3, ""));
        assertEquals(3, ok(api.getHsmInfoAll(rid())).getLog_level());
        // vsmlicense in getHsmInfoAll then holds JSON whose license field is the imported text.
        ok(api.importLicenseFile(rid(), "licence-text"));
        assertEquals("licence-text", JSON.parseObject(ok(api.getHsmInfoAll(rid())).getVsmlicense()).getString("license"));
    }

    @Test
    void unknownVsmGives503WithTheControllersCode() {
        // An unknown VSM id yields 503, not an exception, with the controller's code 0201 inside
        // extMessage, which the assertion also prints on failure.
        OpsApiResult<VsmInfoResult> info = api.getVsmInfo(rid(), "no-such-vsm");
        assertEquals(503, info.getStatus());
        assertTrue(info.getExtMessage().contains("0201"), info.getExtMessage());
    }
}
