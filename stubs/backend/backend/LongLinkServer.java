// Stand-in for the app's long-connection server, which can't be had: a TCP server on a loopback port that speaks
// the frame protocol of the app's own codec (frame/decode/Packet, app/channel/codec): the handshake (an RSA-sealed
// random key, answered with an RC4 session key), login (a session id per user), heartbeat, pushes that need an ack
// (CMD_NOTIFY, acked with CMD_UPLOAD and confirmed with CMD_DOWNLOAD). Its state is real: who is logged in on which
// socket, the pushes sent and the acks received. The RSA key pair is the stand-in's own; the app carries the public
// half (res/values/strings_conn.xml). A second instance serves the TCP ping (app/tcpping): the same frames with a
// two-byte body length, answering each PING after handshake and login.
package backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class LongLinkServer {
    public static final int HANDSHAKE = 0x4001;
    public static final int HEARTBEAT = 0x4002;
    public static final int LOGIN = 0x4003;
    public static final int NOTIFY = 0x4005;
    public static final int UPLOAD = 0x4011;
    public static final int DOWNLOAD = 0x4012;
    public static final int PING = 0x4010;

    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDjPtVEsSB+P9njaDz38VltnsBpDwARmldW7R+ZxwDIjQd/eO5ISkwafxmyDKyiQ34kSnCHhm14AE2RMJndXlFXSv/MIrlHUImvCzjrNLlgSnr7pWq0mO8sE61G/PFaCwk2riCt7/F6tUzM+NKucae/c4Rx9jOtL2SPM0PNjqJEGofRpT+bu2by7BJoNkNSq985P3KMDf9L5AX3iLXVmYsfnxvlPa+wHvyCQdFhKzcn7BWIKxZtnhUozWHLW/4yD97jlPA/MTHOEAdjcnwU9dtbITPXpr3ZmKkX61s6zsy/8qFDwPYqi92j7CMv2r3L41GW2EG9a4uallgElzqTsi2TAgMBAAECggEAPcsPOT+lI09/k2v78Dwr4jgiAC95CFBc4aFXT3yixOY8nLgoq3Wwnh/jv9vccb9CpOGtGd0/FTuX3BxIKr8EBWW6iysCENdgqT22+5Z5tipqqNVBX9yaZPTw0HXlt2N63OiasFGn64MzYCVlPNRhFhl2cXrOcJCLmrkI/fOEQlolWJ7wSqHmBEhLbp5xZWpAWPIaAv+Q3pcema3TKBJpApfAzuZsRFmv7TMqFQJkPy0+tyR7bl5rzO+VXlwehLUpfOicpmhyDlqmNHYcbk2c/fDtDu/HYG1U2M0/G5wBm40b/YPwj10H9PYaY3n+ID3hj6hAfH91tS/Vt/NvB8JG8QKBgQDvDKrTxmuwBheoydYQD179z5YAdhW7kKfrip00fBYK/Ly5q1fmiz9Rw/To2d4fJKcjj/wsHrsVzFmrzY38PCvh0NYnYzBejPxjUWyQkQzVsyi9KGtmzXNa61SKi9ITn0MuBItEKf0uvXNfERxT6WxjYtODrt1krLjIjeJSRu9HeQKBgQDzW+TCjAhL42qIHfB/SO+9pBBX4eq0sjMFkf12x0iPODSahyKiPyXogBzaZArd++v0gasmiwVik1mMN/Y++LJEqvEY8cPTDlRC50hRILuugnbrXA9zQesbx5KUKmGtgz+J2TurjEN6OUG+KiTqBInWduBTK4BuMwo1WssLVWA+awKBgDieBW+3FRZRuxTNCRgwq8ztd5eQYEFWV48f+2/M2+OqTIClJmKCJHMXOFBWGZfCtJtlpNJGTQUyqyJXwwM0tSf8sFwP0Ar01WoohNAQqruKfWGfyyBEFMg56IIP76eaFu01Qk7YqxCA6mxfvxfYt0UqyPHtXp5Tkkhd4naeOlnxAoGBANhXR/1faXy1Vh5dp1AwcdhAArttvi4XAN6h0xcFwE554+G/4p0j0DppsbzAFR0UeMWrhJBGJGpmncPWeBWxFyGOabkILFLzORsk6pgcplxT5Q4EkEOhRTYz6+3F44HR3OlZ8f7mOZJtVjGM27YihLrggTnOwWS2AQw/g6O2qVGzAoGAf3KrgSu5m4eS+VomuC4FJcwzPDykPgpPJ2eAyKIcF02PJL02+NVOAirS1yDOPWD+WVKr2zqaXGC87egKTqp2OhWJnUzVXWAwArB/JMzlMvp/f+eHmbE7Ln+dZBt+s31uwFJcGtsnU0e+sjc2YK5ZkyLUByIdpyC8X6ivdtW5+7Q=";
    private static final int KEY_VERSION = 1;

    private static LongLinkServer running;
    private static LongLinkServer tcpPing;

    public final int port;
    /** Bytes of a frame's body length: 4 on the long link, 2 for the TCP ping. */
    private final int bodyLengthSize;
    private final ServerSocket server;
    /** The logged-in sockets by uid. */
    public final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    /** Every frame received, newest last, for the tests to look at. */
    public final List<Frame> received = new ArrayList<>();
    /** Task ids of pushes sent and not yet acked, and those acked. */
    public final Set<String> pending = ConcurrentHashMap.newKeySet();
    public final Set<String> acked = ConcurrentHashMap.newKeySet();
    private final AtomicInteger msgIds = new AtomicInteger();

    private LongLinkServer(int port, int bodyLengthSize) throws IOException {
        this.port = port;
        this.bodyLengthSize = bodyLengthSize;
        server = new ServerSocket(port, 16, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "long-link-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server once per JVM and gives it back. */
    public static synchronized LongLinkServer start(int port) {
        if (running == null) {
            try {
                running = new LongLinkServer(port, 4);
            } catch (IOException e) {
                throw new IllegalStateException("long-link stand-in could not listen on " + port, e);
            }
        }
        return running;
    }

    /** Starts the TCP ping server once per JVM and gives it back. */
    public static synchronized LongLinkServer startTcpPing(int port) {
        if (tcpPing == null) {
            try {
                tcpPing = new LongLinkServer(port, 2);
            } catch (IOException e) {
                throw new IllegalStateException("tcp-ping stand-in could not listen on " + port, e);
            }
        }
        return tcpPing;
    }

    public static LongLinkServer tcpPing() {
        return tcpPing;
    }

    public static LongLinkServer get() {
        return running;
    }

    /** One frame as the server reads and writes it; body and head in plain text. */
    public static final class Frame {
        public int mark = 0x89;
        public int version = 5;
        public int type;
        public int cmd;
        public int seq;
        public long uid;
        public long session;
        public int rescode;
        public byte[] body = new byte[0];
        public byte[] head = new byte[0];

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String headText() {
            return new String(head, StandardCharsets.UTF_8);
        }

        Frame reply(int rescode, byte[] body) {
            Frame f = new Frame();
            f.mark = mark;
            f.version = version;
            f.type = type;
            f.cmd = cmd;
            f.seq = seq;
            f.uid = uid;
            f.session = session;
            f.rescode = rescode;
            f.body = body;
            f.head = head;
            return f;
        }
    }

    /** One connected socket. */
    public final class Session {
        final Socket socket;
        volatile String key;
        public volatile long uid;
        public volatile String gid;

        Session(Socket socket) {
            this.socket = socket;
        }

        public boolean isLoggedIn() {
            return gid != null;
        }

        synchronized void send(Frame f) throws IOException {
            byte[] body = key == null || f.cmd == HANDSHAKE || f.cmd == HEARTBEAT || f.body.length == 0
                    ? f.body : rc4(f.body, key.getBytes(StandardCharsets.UTF_8));
            boolean flagged = (f.mark & 0x80) != 0;
            ByteBuffer out = ByteBuffer.allocate(18 + bodyLengthSize + body.length + (flagged ? 4 + f.head.length : 0));
            out.put((byte) f.mark).putShort((short) f.version).put((byte) f.type).putShort((short) f.cmd)
                    .putShort((short) f.seq).putInt((int) f.uid).putInt((int) f.session).putShort((short) f.rescode);
            if (bodyLengthSize == 4) {
                out.putInt(body.length);
            } else {
                out.putShort((short) body.length);
            }
            out.put(body);
            if (flagged) {
                out.putInt(f.head.length).put(f.head);
            }
            OutputStream os = socket.getOutputStream();
            os.write(out.array());
            os.flush();
        }

        /** Closes the socket, as a server that drops the connection. */
        public void drop() throws IOException {
            socket.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(new Session(socket)), "long-link-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Session s) {
        try (Socket socket = s.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                Frame f = new Frame();
                f.mark = in.readUnsignedByte();
                f.version = in.readUnsignedShort();
                f.type = in.readUnsignedByte();
                f.cmd = in.readUnsignedShort();
                f.seq = in.readUnsignedShort();
                f.uid = in.readInt() & 0xffffffffL;
                f.session = in.readInt() & 0xffffffffL;
                f.rescode = in.readUnsignedShort();
                f.body = new byte[bodyLengthSize == 4 ? in.readInt() : in.readUnsignedShort()];
                in.readFully(f.body);
                if ((f.mark & 0x80) != 0) {
                    f.head = new byte[in.readInt()];
                    in.readFully(f.head);
                }
                if (s.key != null && f.cmd != HANDSHAKE && f.cmd != HEARTBEAT && f.body.length > 0) {
                    f.body = rc4(f.body, s.key.getBytes(StandardCharsets.UTF_8));
                }
                synchronized (received) {
                    received.add(f);
                }
                handle(s, f);
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (s.uid != 0) {
                sessions.remove(s.uid, s);
            }
        }
    }

    private void handle(Session s, Frame f) throws IOException {
        switch (f.cmd) {
            case HANDSHAKE:
                handshake(s, f);
                break;
            case LOGIN:
                if (s.key == null) {
                    s.send(f.reply(1, new byte[0]));
                    break;
                }
                JsonObject params = JsonParser.parseString(f.body.length == 0 ? "{}" : f.text()).getAsJsonObject();
                s.uid = f.uid;
                s.gid = s.gid != null ? s.gid : UUID.randomUUID().toString();
                sessions.put(s.uid, s);
                JsonObject result = new JsonObject();
                result.addProperty("gid", s.gid);
                result.addProperty("retcode", 0);
                result.addProperty("uid", s.uid);
                result.add("params", params);
                s.send(f.reply(0, result.toString().getBytes(StandardCharsets.UTF_8)));
                break;
            case HEARTBEAT:
                s.send(f.reply(s.key == null ? 1 : 0, new byte[0]));
                break;
            case PING:
                s.send(f.reply(s.isLoggedIn() ? 0 : 1, new byte[0]));
                break;
            case UPLOAD:
                JsonArray confirmed = new JsonArray();
                for (JsonElement e : JsonParser.parseString(f.text()).getAsJsonArray()) {
                    String task = e.getAsJsonObject().get("taskid").getAsString();
                    if (pending.remove(task)) {
                        acked.add(task);
                        JsonObject o = new JsonObject();
                        o.addProperty("taskid", task);
                        confirmed.add(o);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("bus_buf", confirmed);
                Frame down = f.reply(0, answer.toString().getBytes(StandardCharsets.UTF_8));
                down.cmd = DOWNLOAD;
                // a message of its own, with its own msg-id (the app drops a msg-id it has seen)
                JsonObject downHead = new JsonObject();
                downHead.addProperty("msg-id", msgIds.incrementAndGet());
                down.head = downHead.toString().getBytes(StandardCharsets.UTF_8);
                s.send(down);
                break;
            default:
                s.send(f.reply(0x75, new byte[0]));
        }
    }

    /** version(2) keyVersion(1) RSA[ payloadLen(2) payload randomKeyLen(2) randomKey ]: answered with RC4(randomKey, {"key"}). */
    private void handshake(Session s, Frame f) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(f.body);
        in.getShort();
        int keyVersion = in.get() & 0xff;
        byte[] sealed = new byte[in.remaining()];
        in.get(sealed);
        if (keyVersion != KEY_VERSION) {
            s.send(f.reply(0x74, new byte[0]));
            return;
        }
        byte[] randomKey;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey());
            ByteBuffer plain = ByteBuffer.wrap(rsa.doFinal(sealed));
            plain.position(2 + plain.getShort(0));
            randomKey = new byte[plain.getShort()];
            plain.get(randomKey);
        } catch (Exception e) {
            s.send(f.reply(0x72, new byte[0]));
            return;
        }
        String sessionKey = UUID.randomUUID().toString().replace("-", "");
        JsonObject key = new JsonObject();
        key.addProperty("key", sessionKey);
        s.send(f.reply(0, rc4(key.toString().getBytes(StandardCharsets.UTF_8), randomKey)));
        s.key = sessionKey;
    }

    /**
     * Pushes a message that needs an ack to the user's socket; returns its task id, or null when the user is not
     * logged in on the long connection.
     */
    public String push(long uid, JsonObject message) throws IOException {
        Session s = sessions.get(uid);
        if (s == null) {
            return null;
        }
        String task = "task-" + msgIds.incrementAndGet();
        JsonObject item = message.deepCopy();
        item.addProperty("needack", true);
        item.addProperty("taskid", task);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject body = new JsonObject();
        body.add("bus_buf", items);
        Frame f = new Frame();
        f.type = 1;
        f.cmd = NOTIFY;
        f.uid = uid;
        JsonObject head = new JsonObject();
        head.addProperty("msg-id", msgIds.get());
        f.head = head.toString().getBytes(StandardCharsets.UTF_8);
        f.body = body.toString().getBytes(StandardCharsets.UTF_8);
        pending.add(task);
        s.send(f);
        return task;
    }

    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int x = 0, i = 0, j = 0; x < input.length; x++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[x] = (byte) (s[(s[i] + s[j]) & 0xff] ^ input[x]);
        }
        return out;
    }
}
