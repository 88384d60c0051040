/*
 * Checks HsmSocket's framing against a one-shot local server. The server reads a 4-byte big-endian
 * length and then that many request bytes, and its reply is framed the same way. answerOnce sends
 * the reply in pieces of at most three bytes with short pauses, so the client must keep reading
 * until the full length and body have arrived. Unsigned and SM2-signed exchanges are both checked,
 * and a negative reply length must raise HsmException.
 */
package com.torbenia.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.torbenia.api.exception.HsmException;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class HsmSocketTest {

    /** Answers one request with the given bytes, in pieces of at most three bytes, the length too. */
    static ServerSocket answerOnce(byte[] reply) throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                in.readFully(new byte[in.readInt()]);
                OutputStream out = s.getOutputStream();
                for (int i = 0; i < reply.length; i += 3) {
                    out.write(reply, i, Math.min(3, reply.length - i));
                    out.flush();
                    Thread.sleep(5);
                }
                // Keeps the socket open briefly so the client can read the last piece before the
                // connection closes.
                Thread.sleep(200);
            } catch (Exception e) {
                // the test sees what the client got
            }
        });
        // Daemon, so a thread still waiting in accept cannot keep the JVM running.
        t.setDaemon(true);
        t.start();
        return server;
    }

    /**
     * keys holds the private key and then the public key. Two nulls serve the unsigned case.
     */
    static HsmSocket client(ServerSocket server, String[] keys) throws Exception {
        return new HsmSocket(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort(), keys[0], keys[1]);
    }

    @Test
    void readsAReplyThatArrivesInPieces() throws Exception {
        byte[] body = {0x00, 0x0D, 0x00, 0x00, '{', '"', 'a', '"', ':', '1', '}'};
        byte[] reply = new byte[4 + body.length];
        // The body is 11 bytes, so the prefix is 00 00 00 0B and just byte 3 needs setting.
        reply[3] = (byte) body.length;
        System.arraycopy(body, 0, reply, 4, body.length);
        for (boolean signed : new boolean[] {false, true}) {
            try (ServerSocket server = answerOnce(reply)) {
                HsmSocket socket = client(server, signed ? SM2SignUtilTest.newKeyPair() : new String[2]);
                // The client must return the body without its 4-byte length prefix, in both the
                // unsigned and the signed pass.
                assertArrayEquals(body, socket.communicateHsm(new byte[] {0x00, 0x0C, '{', '}'}, signed, new byte[16]));
                socket.disconn();
            }
        }
    }

    @Test
    void rejectsANegativeLength() throws Exception {
        // The first four bytes read as the int 0x80000001, which is negative.
        try (ServerSocket server = answerOnce(new byte[] {(byte) 0x80, 0, 0, 1, 0})) {
            HsmSocket socket = client(server, new String[2]);
            assertThrows(HsmException.class, () -> socket.communicateHsm(new byte[] {0x00, 0x0C, '{', '}'}, false, null));
            socket.disconn();
        }
    }
}
