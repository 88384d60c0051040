/*
 * Stand-in for the HSM controller's management port (TCP 3333), the device that this machine
 * lacks. Written from what HsmSocket, HsmCommand and HsmOpsApiImpl send and expect; it keeps its
 * state in memory and computes every answer from the requests it received. It calls no callback
 * address. Uses fastjson and BouncyCastle directly, not the project's classes.
 */
package hsmstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

/**
 * Frames: a request is a 4-byte big-endian length N, then N bytes (2-byte command code and UTF-8
 * JSON); on a signed session a 4-byte tn and a DER SM2 signature over the N bytes + session random
 * + tn follow outside N. A reply is a 4-byte length, the command code + 1, a 2-byte result code and
 * the message.
 *
 * Result codes: 0000 success; 0101 bad or missing parameter; 0102 authentication failed (no
 * challenge, or no trusted key verifies the signature); 0103 signed request rejected (wrong tn or
 * signature); 0201 unknown VSM; 0202 VSM type or resource units refused; 0301 unknown task;
 * 0401 unknown command.
 */
public class HsmControllerStub {

    public static final int PORT = 3333;
    static final int OK = 0x0000, ERR_PARAM = 0x0101, ERR_AUTH = 0x0102, ERR_SIGNED = 0x0103,
            ERR_NO_VSM = 0x0201, ERR_UNITS = 0x0202, ERR_NO_TASK = 0x0301, ERR_COMMAND = 0x0401;
    static final int TOTAL_UNITS = 32;
    static final byte[] USER_ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    static final ECDomainParameters DOMAIN =
            new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /** The key pair made at start, in SM2SignUtil's formats: base64 of d, and of X||Y. */
    public final String privateKey;
    public final String publicKey;
    private final String version;
    private final SecureRandom rnd = new SecureRandom();
    private final long started = System.currentTimeMillis();

    private final JSONObject hsm = new JSONObject(true);
    private final List<String> configuredKeys = new ArrayList<>();
    private final Map<String, JSONObject> vsms = new LinkedHashMap<>();
    private final Map<String, JSONObject> tasks = new LinkedHashMap<>();
    private final JSONArray log = new JSONArray();
    private int vsmCounter = 0;
    private int configChanges = 0;

    private ServerSocket server;
    private final List<Socket> connections = new ArrayList<>();

    public HsmControllerStub(String version) {
        this.version = version;
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, CURVE.getN().subtract(BigInteger.ONE), rnd);
        byte[] point = CURVE.getG().multiply(d).normalize().getEncoded(false);
        privateKey = Base64.getEncoder().encodeToString(BigIntegers.asUnsignedByteArray(32, d));
        publicKey = Base64.getEncoder().encodeToString(Arrays.copyOfRange(point, 1, 65));

        hsm.put("hsmid", "HSM-" + hex(4));
        hsm.put("status", "running");
        hsm.put("ip", "127.0.0.1");
        hsm.put("mask", "255.0.0.0");
        hsm.put("gateway", "");
        hsm.put("dns", new JSONArray());
        hsm.put("ip6", "::1");
        hsm.put("ip6hlen", "128");
        hsm.put("gateway6", "");
        hsm.put("vlan_tag", "0");
        hsm.put("mac", mac());
        hsm.put("mtu", 1500);
        hsm.put("ntp", obj("addr", "", "syncperiod", 0));
        hsm.put("sls", obj("slsendpoint", "", "slsproject", "", "slslogstore", "", "slsaccesskey", "",
                "slssecretkey", "", "slssyncperiod", 0));
        hsm.put("image", obj("url", "ftp://localhost/hsm", "uploadperiod", 60));
        hsm.put("date", "");
        hsm.put("time", "");
        hsm.put("logServerType", 0);
        hsm.put("logServerAddr", "");
        hsm.put("uploadImgFlg", 0);
        hsm.put("restful-status", 1);
        hsm.put("nginx-status", 1);
        hsm.put("reporter-status", 1);
        hsm.put("log_level", 1);
        hsm.put("vsmlicense", new JSONObject());
        hsm.put("pkp_key", publicKey);
        hsm.put("dev_type", "HSM stand-in");
        hsm.put("dev_sn", "SN" + hex(6));
        hsm.put("cardserver-version", "CS1.0.0");
        hsm.put("os-version", System.getProperty("os.name"));
        hsm.put("hsmcs-version", version);
    }

    public static void main(String[] args) throws IOException {
        HsmControllerStub stub = new HsmControllerStub(args.length > 0 ? args[0] : "HS0.02.08");
        stub.start();
        System.out.println("HSM controller stand-in " + stub.version + " listening on 127.0.0.1:" + PORT);
        System.out.println("private key: " + stub.privateKey);
        System.out.println("public key:  " + stub.publicKey);
    }

    public synchronized void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    synchronized (connections) {
                        connections.add(s);
                    }
                    Thread t = new Thread(() -> serve(s), "hsm-stub-connection");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return; // closed by stop()
                }
            }
        }, "hsm-stub-accept");
        acceptor.start();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (connections) {
            for (Socket s : connections) {
                s.close();
            }
            connections.clear();
        }
    }

    /** What one connection knows: the last challenge, and once authenticated its random, key and tn. */
    private static class Session {
        byte[] challenge;
        byte[] random;
        String key;
        int tn = 1;
    }

    private static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            Session session = new Session();
            while (true) {
                int n;
                try {
                    n = in.readInt();
                } catch (EOFException e) {
                    return;
                }
                if (n < 2) {
                    return;
                }
                byte[] body = new byte[n];
                in.readFully(body);
                int code = ((body[0] & 0xff) << 8) | (body[1] & 0xff);
                int result = OK;
                String message;
                try {
                    if (session.random != null) {
                        checkSigned(in, body, session);
                    }
                    JSONObject req;
                    try {
                        req = JSON.parseObject(new String(body, 2, n - 2, StandardCharsets.UTF_8));
                    } catch (RuntimeException e) {
                        throw new Fail(ERR_PARAM, "request is not JSON");
                    }
                    message = handle(code, req == null ? new JSONObject() : req, session);
                } catch (Fail f) {
                    result = f.code;
                    message = obj("error", f.getMessage()).toJSONString();
                }
                byte[] msg = message.getBytes(StandardCharsets.UTF_8);
                out.writeInt(4 + msg.length);
                out.writeShort(code + 1);
                out.writeShort(result);
                out.write(msg);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away or stop() closed the socket
        }
    }

    /** Reads tn and the signature after a signed request, then checks both. */
    private void checkSigned(DataInputStream in, byte[] body, Session session) throws IOException, Fail {
        int tn = in.readInt();
        byte[] header = new byte[2];
        in.readFully(header);
        byte[] signature = new byte[2 + (header[1] & 0xff)];
        in.readFully(signature, 2, signature.length - 2);
        signature[0] = header[0];
        signature[1] = header[1];
        int expected = session.tn++;
        if (tn != expected) {
            throw new Fail(ERR_SIGNED, "tn " + tn + " where " + expected + " was due");
        }
        byte[] signed = ByteBuffer.allocate(body.length + session.random.length + 4)
                .put(body).put(session.random).putInt(tn).array();
        if (!verify(session.key, signature, signed)) {
            throw new Fail(ERR_SIGNED, "the request's signature does not verify");
        }
    }

    private synchronized String handle(int code, JSONObject req, Session session) throws Fail {
        log.add(obj("time", System.currentTimeMillis(), "cmd", String.format("%04X", code),
                "requestid", req.getString("requestid"), "vsmid", req.getString("vsmid")));
        if (log.size() > 200) {
            log.remove(0);
        }
        return answer(code, req, session).toJSONString();
    }

    private JSONObject answer(int code, JSONObject req, Session session) throws Fail {
        String requestId = req.getString("requestid");
        switch (code) {
            case 0x0001: {
                int len = req.getIntValue("random_len");
                if (len < 1 || len > 1024) {
                    throw new Fail(ERR_PARAM, "random_len must be 1 to 1024");
                }
                session.challenge = new byte[len];
                rnd.nextBytes(session.challenge);
                return obj("random", Base64.getEncoder().encodeToString(session.challenge), "version", version);
            }
            case 0x0002: {
                String signature = need(req, "signature");
                if (session.challenge == null) {
                    throw new Fail(ERR_AUTH, "no challenge was given on this connection");
                }
                byte[] sig;
                try {
                    sig = Base64.getMimeDecoder().decode(signature);
                } catch (IllegalArgumentException e) {
                    throw new Fail(ERR_PARAM, "signature is not base64");
                }
                for (String key : trustedKeys()) {
                    if (verify(key, sig, session.challenge)) {
                        if (session.random == null) {
                            session.random = session.challenge;
                            session.key = key;
                        }
                        return obj("verified", fingerprint(key));
                    }
                }
                throw new Fail(ERR_AUTH, "no trusted key verifies the signature");
            }
            case 0x0003:
                for (String k : new String[] {"slsendpoint", "slsproject", "slslogstore", "slsaccesskey", "slssecretkey", "slssyncperiod"}) {
                    hsm.getJSONObject("sls").put(k, req.get(k));
                }
                return changed();
            case 0x0004:
                hsm.put("image", obj("url", need(req, "url"), "uploadperiod", req.getIntValue("uploadperiod")));
                return changed();
            case 0x000a:
                return obj("vsmids", new JSONArray(new ArrayList<Object>(vsms.keySet())));
            case 0x000b:
            case 0x0101:
                return hsmInfo();
            case 0x000c:
                return obj("status", hsm.getString("status"));
            case 0x000d: {
                JSONArray statuses = new JSONArray();
                for (JSONObject v : vsms.values()) {
                    statuses.add(obj(v.getString("vsmid"), v.getString("status")));
                }
                return obj("hsmstatus", hsm.getString("status"), "vsmstatus", statuses);
            }
            case 0x000e: {
                JSONArray prints = new JSONArray();
                for (String key : trustedKeys()) {
                    prints.add(fingerprint(key));
                }
                return obj("alg", req.getString("alg"), "fingerprint", prints);
            }
            case 0x0010: {
                JSONArray pks = req.getJSONArray("pks");
                if (pks == null || pks.isEmpty()) {
                    throw new Fail(ERR_PARAM, "pks is missing");
                }
                for (Object pk : pks) {
                    if (pk == null || decodePublicKey(pk.toString()) == null) {
                        throw new Fail(ERR_PARAM, "not an SM2 public key: " + pk);
                    }
                }
                configuredKeys.clear();
                configuredKeys.addAll(pks.toJavaList(String.class));
                return changed();
            }
            case 0x0011:
                return hsm.getJSONObject("sls");
            case 0x0012:
                hsm.put("ntp", obj("addr", need(req, "addr"), "syncperiod", req.getIntValue("syncperiod")));
                return changed();
            case 0x0015:
            case 0x0103:
                return vsm(req);
            case 0x0016:
                return obj("status", vsm(req).getString("status"));
            case 0x0017: {
                JSONObject v = vsm(req);
                String[] keys = req.getIntValue("flag") == 3 ? new String[] {"ip", "mask", "gateway"}
                        : req.getIntValue("flag") == 6 ? new String[] {"ip6", "ip6hlen", "gateway6"} : null;
                if (keys == null) {
                    throw new Fail(ERR_PARAM, "flag must be 3 (IPv4) or 6 (IPv6)");
                }
                for (String k : keys) {
                    v.put(k, req.getString(k));
                }
                return changed();
            }
            case 0x0018:
                vsm(req).put("token", need(req, "token"));
                return changed();
            case 0x001d:
                for (String k : new String[] {"ip", "mask", "gateway", "dns", "ip6", "ip6hlen", "gateway6"}) {
                    if (req.get(k) != null) {
                        hsm.put(k, req.get(k));
                    }
                }
                return changed();
            case 0x0020:
                hsm.put("status", "running");
                return task(requestId, req, "HSM restarted", null);
            case 0x0021:
                return obj("command", req.getString("command"), "hsm", hsmInfo(), "log", log);
            case 0x0023:
                configuredKeys.clear();
                return changed();
            case 0x1103: {
                JSONObject t = tasks.get(need(req, "result_requestid"));
                if (t == null) {
                    throw new Fail(ERR_NO_TASK, "no task " + req.getString("result_requestid"));
                }
                JSONObject status = (JSONObject) t.clone();
                status.remove("callbackurl");
                return status;
            }
            case 0x1104:
                return obj("url", hsm.getJSONObject("image").getString("url"), "identify", hex(8));
            case 0x1105:
            case 0x0005: {
                JSONObject v = vsm(req);
                v.put("status", "stopped");
                v.put("token", "");
                return task(requestId, req, "VSM " + v.getString("vsmid") + " reset", null);
            }
            case 0x1106: {
                if (req.getIntValue("type") == 1) {
                    vsm(req);
                }
                return task(requestId, req, "log collected", file(requestId, ".log"));
            }
            case 0x1107:
            case 0x0007: {
                JSONObject v = vsm(req);
                String what = req.getIntValue("format") == 2 ? "keys" : "image";
                return task(requestId, req, "VSM " + v.getString("vsmid") + " " + what + " exported",
                        file(v.getString("vsmid") + "-" + what + "-" + requestId, ".img"));
            }
            case 0x1108:
            case 0x0008: {
                JSONObject v = vsm(req);
                v.put("digest", req.getString("sign"));
                String from = req.getString("imageurl") == null ? "" : " from " + req.getString("imageurl");
                return task(requestId, req, "VSM " + v.getString("vsmid") + " "
                        + (req.getIntValue("format") == 2 ? "keys" : "image") + " imported" + from, null);
            }
            case 0x1110:
                hsm.put("date", need(req, "newDate"));
                hsm.put("time", need(req, "newTime"));
                return changed();
            case 0x1113:
                return task(requestId, req, "HSM image exported", file("hsm-" + requestId, ".img"));
            case 0x1114:
                return task(requestId, req, "HSM image imported, alg " + req.getIntValue("alg"), null);
            case 0x1119:
            case 0x0019:
                return state(requestId, req, "running");
            case 0x111a:
            case 0x001a:
                return state(requestId, req, "stopped");
            case 0x111b:
            case 0x001b:
                return task(requestId, req, "VSM " + setStatus(req, "running") + " restarted", null);
            case 0x111c:
            case 0x001c:
                return state(requestId, req, "destroyed");
            case 0x1122:
                return state(requestId, req, "running");
            case 0x000f:
            case 0x111f:
            case 0x001f: {
                String packVersion = need(req, "version");
                if (req.getIntValue("type") == 2) {
                    JSONObject v = vsm(req);
                    v.put("version", packVersion);
                    v.put("digest", req.getString("digest"));
                    return task(requestId, req, "VSM " + v.getString("vsmid") + " upgraded to " + packVersion, null);
                }
                hsm.put("cardserver-version", packVersion);
                return task(requestId, req, "HSM upgraded to " + packVersion, null);
            }
            case 0x1123:
                return createVsm(requestId, req);
            case 0x1124: {
                JSONObject v = vsm(req);
                vsms.remove(v.getString("vsmid"));
                return changed();
            }
            case 0x1126: {
                String operation = need(req, "operation");
                if (operation.toLowerCase().startsWith("del")) {
                    hsm.put("vlan_tag", "0");
                } else if (!operation.equalsIgnoreCase("query")) {
                    hsm.put("vlan_tag", need(req, "tag"));
                }
                return obj("operation", operation, "status", "success", "vlan_tag", hsm.getString("vlan_tag"));
            }
            case 0x112a:
                hsm.put("restful-status", req.getIntValue("option"));
                return changed();
            case 0x112b: {
                JSONObject licence = obj("license", need(req, "license"), "imported", System.currentTimeMillis());
                hsm.put("vsmlicense", licence);
                return changed();
            }
            case 0x112c:
                return obj("requestid", requestId, "monlog_url", file("monitor-" + requestId, ".log"));
            case 0x112d: {
                String vsmid = req.getString("vsmid");
                (vsmid == null || vsmid.isEmpty() ? hsm : vsm(req)).put("log_level", req.getIntValue("log_level"));
                return changed();
            }
            case 0x112e:
                hsm.put("nginx-status", req.getIntValue("option"));
                return changed();
            case 0x112f:
                hsm.put("reporter-status", req.getIntValue("option"));
                return changed();
            case 0x0102:
                hsm.put("logServerType", req.getIntValue("logServerType"));
                hsm.put("logServerAddr", req.getString("logServerAddr"));
                hsm.put("uploadImgFlg", req.getIntValue("uploadImgFlg"));
                if (req.getIntValue("logServerType") == 0 && req.getJSONObject("sls") != null) {
                    hsm.getJSONObject("sls").putAll(req.getJSONObject("sls"));
                }
                return changed();
            case 0x0104:
            case 0x0201: {
                int vsmType = req.getIntValue("vsmtype");
                boolean ofVsm = vsmType != 0 && vsmType != 2;
                JSONObject report = monitor(ofVsm ? vsm(req) : null);
                if (req.getIntValue("type") == 2) {
                    task(requestId, req, "log collected", file(requestId, ".log"));
                }
                return report;
            }
            default:
                throw new Fail(ERR_COMMAND, String.format("unknown command %04X", code));
        }
    }

    private JSONObject hsmInfo() {
        JSONObject info = (JSONObject) hsm.clone();
        int used = 0;
        for (JSONObject v : vsms.values()) {
            used += v.getIntValue("resNum");
        }
        info.put("vsmids", new JSONArray(new ArrayList<Object>(vsms.keySet())));
        info.put("totalResNum", TOTAL_UNITS);
        info.put("usedResNum", used);
        info.put("remain_res", TOTAL_UNITS - used);
        // Uptime here counts the seconds since this object was constructed, not since any device
        // booted.
        info.put("runtime", (int) ((System.currentTimeMillis() - started) / 1000));
        info.put("config-version", String.valueOf(configChanges));
        return info;
    }

    private JSONObject createVsm(String requestId, JSONObject req) throws Fail {
        String type = need(req, "vsm_type").toUpperCase();
        int mode = "EGS".indexOf(type) + 1;
        if (type.length() != 1 || mode == 0) {
            throw new Fail(ERR_UNITS, "vsm_type must be E, G or S");
        }
        int units = req.getIntValue("res_unit");
        int remaining = hsmInfo().getIntValue("remain_res");
        if (units < 1 || units > remaining) {
            throw new Fail(ERR_UNITS, "res_unit must be 1 to " + remaining);
        }
        String id = String.format("vsm%03d", ++vsmCounter);
        String sn = "SN" + hex(6);
        JSONObject v = obj("vsmid", id, "type", mode * 0x10 + 1, "mode", mode, "status", "stopped",
                "resNum", units, "ip", "", "mask", "", "gateway", "", "ip6", "", "ip6hlen", "", "gateway6", "",
                "token", "", "version", "VSM1.0.0", "digest", "", "digest_key", "", "vlan_tag", "0",
                "mtu", 1500, "mac", mac(), "log_level", 1, "sn", sn, "serialNo", sn, "communication", 0,
                "extensions", new JSONObject());
        vsms.put(id, v);
        configChanges++;
        if (req.getString("callbackurl") != null) {
            task(requestId, req, "VSM " + id + " created", null);
        }
        return obj("vsmid", id);
    }

    private JSONObject monitor(JSONObject v) {
        JSONArray entries = new JSONArray();
        for (Object o : log) {
            if (v == null || v.getString("vsmid").equals(((JSONObject) o).getString("vsmid"))) {
                entries.add(o);
            }
        }
        return v == null ? obj("hsm", hsmInfo(), "log", entries) : obj("vsm", v, "log", entries);
    }

    /** Sets a VSM's status; a callback form is recorded as a task. */
    private JSONObject state(String requestId, JSONObject req, String status) throws Fail {
        String id = setStatus(req, status);
        if (req.getString("callbackurl") != null) {
            return task(requestId, req, "VSM " + id + " " + status, null);
        }
        return changed();
    }

    private String setStatus(JSONObject req, String status) throws Fail {
        JSONObject v = vsm(req);
        v.put("status", status);
        configChanges++;
        return v.getString("vsmid");
    }

    /** Records a long task, finished at once, under the request's id. */
    private JSONObject task(String requestId, JSONObject req, String message, String url) throws Fail {
        if (requestId == null) {
            throw new Fail(ERR_PARAM, "requestid is missing");
        }
        // Each task is stored as already succeeded, so polling with 0x1103 never shows one still
        // running.
        configChanges++;
        JSONObject t = obj("status", "success", "message", message, "callbackurl", req.getString("callbackurl"));
        if (url != null) {
            t.put("result", obj("url", url));
        }
        tasks.put(requestId, t);
        return t;
    }

    private JSONObject changed() {
        configChanges++;
        return obj("config-version", String.valueOf(configChanges));
    }

    private String file(String name, String suffix) {
        return hsm.getJSONObject("image").getString("url") + "/" + name + suffix;
    }

    private JSONObject vsm(JSONObject req) throws Fail {
        JSONObject v = vsms.get(req.getString("vsmid"));
        if (v == null) {
            throw new Fail(ERR_NO_VSM, "no VSM " + req.getString("vsmid"));
        }
        return v;
    }

    private static String need(JSONObject req, String key) throws Fail {
        String value = req.getString(key);
        if (value == null) {
            throw new Fail(ERR_PARAM, key + " is missing");
        }
        return value;
    }

    private List<String> trustedKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(publicKey);
        keys.addAll(configuredKeys);
        return keys;
    }

    private static ECPublicKeyParameters decodePublicKey(String base64) {
        try {
            byte[] xy = Base64.getMimeDecoder().decode(base64);
            if (xy.length != 64) {
                return null;
            }
            byte[] point = new byte[65];
            point[0] = 0x04;
            System.arraycopy(xy, 0, point, 1, 64);
            return new ECPublicKeyParameters(CURVE.getCurve().decodePoint(point), DOMAIN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean verify(String publicKey, byte[] signature, byte[] data) {
        ECPublicKeyParameters key = decodePublicKey(publicKey);
        if (key == null) {
            return false;
        }
        SM2Signer signer = new SM2Signer();
        signer.init(false, new ParametersWithID(key, USER_ID));
        signer.update(data, 0, data.length);
        return signer.verifySignature(signature);
    }

    /** SM3 of the key's 64 bytes, in hex. */
    static String fingerprint(String publicKey) {
        byte[] key = Base64.getMimeDecoder().decode(publicKey);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(key, 0, key.length);
        byte[] out = new byte[32];
        sm3.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return Hex.toHexString(b).toUpperCase();
    }

    private String mac() {
        return ("02" + hex(5)).replaceAll("(..)(?!$)", "$1:");
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
