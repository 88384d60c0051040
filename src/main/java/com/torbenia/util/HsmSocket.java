/*
 * Opens a TCP connection to an HSM and exchanges length-prefixed binary frames over it. A request
 * is a 4-byte big-endian length followed by the command bytes, and the reply is read the same way
 * through readReply. communicateHsm sends plain frames unless asked for the signed path, where
 * communicateHsmEncrypted appends a sequence counter and an SM2 signature made with the stored key
 * pair. The counter, the streams and the last reply are instance state, so calls on one instance
 * should not overlap, and disconn closes the socket.
 */
package com.torbenia.util;

import com.torbenia.api.exception.HsmException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class HsmSocket {

    /*================================ instances ================================*/
    private Socket socket;
    private String privateKey;
    private String publicKey;
    /**
     * Sequence number for signed requests; starts at 1 and is bumped after each signed send.
     */
    private int tn = 1;

    private DataInputStream in = null;
    private DataOutputStream out = null;
    /**
     * Body of the latest reply, overwritten by every exchange and returned to the caller.
     */
    private byte[] receive = null;

    /*================================ methods ================================*/

    public HsmSocket(String ip, int port, String privKey, String pubKey)
            throws UnknownHostException, IOException {
        this.privateKey = privKey;
        this.publicKey = pubKey;
        // create socket and connect to server
        this.socket = new Socket();
        // Connecting waits at most 10 seconds, and each later blocking read times out after 30
        // seconds, which the exchange methods rethrow as HsmException.
        socket.connect(new InetSocketAddress(ip, port), 10000);
        socket.setSoTimeout(30000);
    }

    public byte[] communicateHsm(byte[] cmdBytes, boolean isCertificationBy, byte[] random) {
        // With the flag set, the frame is signed using random and the counter; otherwise random is
        // ignored.
        if (isCertificationBy) {
            return communicateHsmEncrypted(cmdBytes, random);
        }
        byte[] cmdBuf = new byte[4 + cmdBytes.length];
        byte[] countBuf = new byte[4];

        int count;

        try {
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());

            count = cmdBytes.length;
            // Big-endian length of the body only, excluding these 4 bytes; e.g. a 300-byte body
            // gives 00 00 01 2C.
            cmdBuf[0] = (byte) ((count & ~0xffffff) >>> 24);
            cmdBuf[1] = (byte) ((count & 0xff0000) >>> 16);
            cmdBuf[2] = (byte) ((count & 0xff00) >>> 8);
            cmdBuf[3] = (byte) (count & 0xff);
            System.arraycopy(cmdBytes, 0, cmdBuf, 4, count);
            out.write(cmdBuf, 0, cmdBuf.length);
            out.flush();
            in.readFully(countBuf, 0, 4);
            // Rebuilds the big-endian reply length, e.g. 00 00 01 2C yields 300; a first byte of
            // 0x80 or more overflows to a negative int, which readReply rejects.
            count = (((
                    (countBuf[0] & 0xff) * 256 + (countBuf[1] & 0xff)) * 256
                    + (countBuf[2] & 0xff)) * 256 + (countBuf[3] & 0xff));

            receive = readReply(count);
        } catch (Exception e) {
            throw new HsmException(e.getMessage(), e);
        }

        return receive;
    }

    /**
     * Reads exactly count bytes, looping because one read may return fewer than requested; a count
     * of zero yields an empty array, and end of stream first raises EOFException.
     */
    private byte[] readReply(int count) throws IOException {
        if (count < 0) {
            throw new HsmException("Invalid reply message count.");
        }
        byte[] chunk = new byte[8192];
        // Initial capacity is capped at 8192, so a large declared length does not preallocate that
        // much up front.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(count, chunk.length));
        int remaining = count;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }

    public byte[] communicateHsmEncrypted(byte[] cmdBytes, byte[] random) {
        try {
            byte[] tnByte = DataConverter.intToBytes(tn);
            // Signed data is body, then random, then the 4-byte counter; random itself is never
            // written to the socket.
            byte[] toSign = new byte[cmdBytes.length + random.length + tnByte.length];
            System.arraycopy(cmdBytes, 0, toSign, 0, cmdBytes.length);
            System.arraycopy(random, 0, toSign, cmdBytes.length, random.length);
            System.arraycopy(tnByte, 0, toSign, cmdBytes.length + random.length, tnByte.length);
            byte[] sign = SM2SignUtil.sm2Sign(privateKey, publicKey, toSign);

            byte[] cmdBuf = new byte[4 + cmdBytes.length + tnByte.length + sign.length];
            byte[] countBuf = new byte[4];
            int count;

            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());

            // The prefix counts only cmdBytes; the counter and signature follow the body without
            // being included in it.
            count = cmdBytes.length;
            cmdBuf[0] = (byte) ((count & ~0xffffff) >>> 24);
            cmdBuf[1] = (byte) ((count & 0xff0000) >>> 16);
            cmdBuf[2] = (byte) ((count & 0xff00) >>> 8);
            cmdBuf[3] = (byte) (count & 0xff);
            System.arraycopy(cmdBytes, 0, cmdBuf, 4, count);
            System.arraycopy(tnByte, 0, cmdBuf, 4 + count, tnByte.length);
            System.arraycopy(sign, 0, cmdBuf, 4 + count + tnByte.length, sign.length);
            out.write(cmdBuf, 0, cmdBuf.length);

            out.flush();
            // Advanced once the request is flushed and before the reply is read, so a failed read
            // still uses up that number.
            tn++;
            in.readFully(countBuf, 0, 4);
            count = (((
                    (countBuf[0] & 0xff) * 256 + (countBuf[1] & 0xff)) * 256
                    + (countBuf[2] & 0xff)) * 256 + (countBuf[3] & 0xff));

            receive = readReply(count);

        } catch (Exception e) {
            throw new HsmException(e.getMessage(), e);
        }

        return receive;
    }

    public void disconn() throws IOException {
        if (socket != null && socket.isConnected()) {
            socket.close();
        }
    }
}
