/*
 * Runs the console programs TestMain_passive and TestMain_Active in-process against an
 * HsmControllerStub at HS0.02.08. Each program gets a script on System.in, and its System.out is
 * captured as text. The run helper swaps both streams, expects main to end with
 * NoSuchElementException once the script runs out, and restores the originals in finally so later
 * tests keep the real console.
 */
package com.torbenia.test;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hsmstub.HsmControllerStub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each console program run from its main with a short script; the end of input ends main.
 */
class ProgramsTest {

    static HsmControllerStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new HsmControllerStub("HS0.02.08");
        stub.start();
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.stop();
    }

    /**
     * Lets run take either program's main as a method reference.
     */
    interface Main {
        void run(String[] args);
    }

    static String run(Main main, String script) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(script.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true));
            // End of input surfaces as NoSuchElementException, which is how main stops. A main
            // that returned normally would fail here.
            assertThrows(NoSuchElementException.class, () -> main.run(new String[0]));
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    void passiveCreatesAndListsAVsm() {
        // Script lines answer the prompts in order, starting with the host address. The output
        // must show creation and listing, with vsm001 among the ids.
        String out = run(TestMain_passive::main, "127.0.0.1\nN\n24\nE\n2\n4\n");
        assertTrue(out.contains("【CreateVsm success】"), out);
        assertTrue(out.contains("【getVsmList success】"), out);
        assertTrue(out.contains("vsm001"), out);
    }

    @Test
    void activeShowsHsmInfoAndStatus() {
        // Menu choices 1 and 2 here lead to getHsmInfo and getHsmStatus, and the status line must
        // show running.
        String out = run(TestMain_Active::main, "127.0.0.1\nN\n1\n2\n");
        assertTrue(out.contains("【getHsmInfo success】"), out);
        assertTrue(out.contains("【getHsmStatus success】"), out);
        assertTrue(out.contains("status:running"), out);
    }
}
