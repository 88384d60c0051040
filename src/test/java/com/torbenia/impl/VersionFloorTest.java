package com.torbenia.impl;

import static com.torbenia.impl.HsmOpsApiImplTest.connected;
import static com.torbenia.impl.HsmOpsApiImplTest.ok;
import static com.torbenia.impl.HsmOpsApiImplTest.rid;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.torbenia.api.HsmOpsApi;
import com.torbenia.api.exception.HsmException;

import hsmstub.HsmControllerStub;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The controller version floors, each against a stand-in started at the version under test.
 */
class VersionFloorTest {

    HsmControllerStub stub;

    HsmControllerStub start(String version) throws Exception {
        stub = new HsmControllerStub(version);
        stub.start();
        return stub;
    }

    @AfterEach
    void stop() throws Exception {
        stub.stop();
    }

    static void assertTooLow(HsmException e) {
        assertTrue(e.getMessage().contains("version is too low"), e.getMessage());
    }

    @Test
    void below37AuthenticationAndVsmControlAreRefused() throws Exception {
        start("HS0.00.36");
        assertTooLow(assertThrows(HsmException.class, () -> connected(true, stub.privateKey, stub.publicKey)));
        HsmOpsApi api = connected(false, null, null);
        assertTooLow(assertThrows(HsmException.class, () -> api.startVsm(rid(), "vsm001")));
        api.close();
    }

    @Test
    void segmentsCompareAsNumbers() throws Exception {
        // "100" is above "37" though it sorts below it as text
        start("HS0.00.100");
        connected(true, stub.privateKey, stub.publicKey).close();
    }

    @Test
    void below34UpgradeHsmTakesTheOldCommand() throws Exception {
        start("HS0.00.33");
        HsmOpsApi api = connected(false, null, null);
        // the old command's reply code 0010 is the only one this path accepts
        ok(api.upgradeHsm(rid(), "CS2.0", "ftp://files.test/pkg", "digest", "http://cb.test"));
        api.close();
    }

    @Test
    void below0208DebugInfoIsRefused() throws Exception {
        start("HS0.02.07");
        HsmOpsApi api = connected(true, stub.privateKey, stub.publicKey);
        assertTooLow(assertThrows(HsmException.class, () -> api.getHsmDebugInfo(rid(), "state", "sig")));
        // the version read once is kept: later gated calls pass the 37 floor
        String id = JSON.parseObject(api.createVsm(rid(), "E", 1).getMessage()).getString("vsmid");
        ok(api.startVsm(rid(), id));
        api.close();
    }
}
