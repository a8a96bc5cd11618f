// Stand-in for the company's MQTT brokers (stub server for tests and the start command); not the real server.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the tracking brokers the app's MQTT screens and workers use (the settings
 * tracking_mqtt_url / vts_mqtt_url point at it): a small MQTT 3.1.1 broker on 127.0.0.1
 * (port stub.mqtt.port, default 1884). It accepts any client, keeps subscriptions (with + and #),
 * forwards every PUBLISH to the matching subscribers at QoS 0, keeps retained messages, and records
 * each publication in the Store collection mqtt_messages {topic, payload, retained, client_id}.
 * publish() lets the stand-in server (or a test) send a device's message itself.
 */
public class MqttBroker {
    private static MqttBroker running;

    private final Store store;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> retained = new ConcurrentHashMap<>();

    private MqttBroker(Store store, int port) throws IOException {
        this.store = store;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts the broker (once, until stop()); a port already in use (another JVM's broker) is reported, not fatal. */
    public static synchronized MqttBroker start(Store store) {
        if (running != null) return running;
        int port = Integer.getInteger("stub.mqtt.port", 1884);
        try {
            MqttBroker b = new MqttBroker(store, port);
            Thread t = new Thread(b::acceptLoop, "stub-mqtt");
            t.setDaemon(true);
            t.start();
            running = b;
            System.err.println("[stub] mqtt broker on tcp://127.0.0.1:" + port);
        } catch (IOException e) {
            System.err.println("[stub] mqtt broker not started on port " + port + ": " + e);
        }
        return running;
    }

    /** Closes the broker and its clients' connections, so another run can take the port (tests start it again when needed). */
    public static synchronized void stop() {
        if (running == null) return;
        try {
            running.serverSocket.close();
            for (Session s : running.sessions) s.socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        running = null;
    }

    /** The running broker, or null. */
    public static MqttBroker get() {
        return running;
    }

    /** Sends a message on topic to its subscribers, as a device would. */
    public void publish(String topic, String payload) {
        deliver(topic, payload.getBytes(StandardCharsets.UTF_8), false, "stub");
    }

    /** True when a connected client subscribes to topic. */
    public boolean hasSubscriber(String topic) {
        for (Session s : sessions) if (s.subscribed(topic)) return true;
        return false;
    }

    /** How many clients the broker has accepted (CONNACK sent) and not yet lost. */
    public int connectedClients() {
        int n = 0;
        for (Session s : sessions) if (s.connected) n++;
        return n;
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Session s = new Session(socket);
                sessions.add(s);
                Thread t = new Thread(s::run, "stub-mqtt-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static boolean matches(String filter, String topic) {
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) return true;
            if (i >= t.length) return false;
            if (!f[i].equals("+") && !f[i].equals(t[i])) return false;
        }
        return f.length == t.length;
    }

    private void deliver(String topic, byte[] payload, boolean retain, String clientId) {
        try {
            store.add("mqtt_messages", new JSONObject().put("topic", topic).put("payload", new String(payload, StandardCharsets.UTF_8))
                    .put("retained", retain).put("client_id", clientId).put("created", Store.now()));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        if (retain) {
            if (payload.length == 0) retained.remove(topic);
            else retained.put(topic, payload);
        }
        for (Session s : sessions) {
            if (s.subscribed(topic)) s.sendPublish(topic, payload, false);
        }
    }

    private class Session {
        final Socket socket;
        final List<String> filters = new CopyOnWriteArrayList<>();
        String clientId = "";
        volatile boolean connected;
        OutputStream out;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        boolean subscribed(String topic) {
            for (String f : filters) if (matches(f, topic)) return true;
            return false;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    int header = in.read();
                    if (header < 0) break;
                    int length = 0, multiplier = 1, b;
                    do {
                        b = in.readUnsignedByte();
                        length += (b & 127) * multiplier;
                        multiplier *= 128;
                    } while ((b & 128) != 0);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (!handle(header >> 4, header & 0x0F, body)) break;
                }
            } catch (IOException ignored) {
                // client went away
            } finally {
                sessions.remove(this);
            }
        }

        private int u16(byte[] a, int i) {
            return ((a[i] & 0xFF) << 8) | (a[i + 1] & 0xFF);
        }

        private String str(byte[] a, int i) {
            return new String(a, i + 2, u16(a, i), StandardCharsets.UTF_8);
        }

        /** false ends the session. */
        boolean handle(int type, int flags, byte[] body) throws IOException {
            switch (type) {
                case 1: { // CONNECT: protocol name, level, flags, keep alive, then the client id
                    int i = 2 + u16(body, 0) + 1 + 1 + 2;
                    clientId = str(body, i);
                    send(0x20, new byte[]{0, 0});
                    connected = true;
                    return true;
                }
                case 3: { // PUBLISH
                    int qos = (flags >> 1) & 3;
                    String topic = str(body, 0);
                    int i = 2 + u16(body, 0);
                    int packetId = 0;
                    if (qos > 0) {
                        packetId = u16(body, i);
                        i += 2;
                    }
                    byte[] payload = java.util.Arrays.copyOfRange(body, i, body.length);
                    if (qos == 1) send(0x40, new byte[]{(byte) (packetId >> 8), (byte) packetId});
                    if (qos == 2) send(0x50, new byte[]{(byte) (packetId >> 8), (byte) packetId});
                    deliver(topic, payload, (flags & 1) != 0, clientId);
                    return true;
                }
                case 6: // PUBREL -> PUBCOMP
                    send(0x70, new byte[]{body[0], body[1]});
                    return true;
                case 8: { // SUBSCRIBE
                    ByteArrayOutputStream granted = new ByteArrayOutputStream();
                    granted.write(body[0]);
                    granted.write(body[1]);
                    List<String> added = new ArrayList<>();
                    int i = 2;
                    while (i < body.length) {
                        String filter = str(body, i);
                        i += 2 + u16(body, i);
                        int qos = body[i++] & 3;
                        filters.add(filter);
                        added.add(filter);
                        granted.write(Math.min(qos, 1));
                    }
                    send(0x90, granted.toByteArray());
                    for (Map.Entry<String, byte[]> r : retained.entrySet()) {
                        for (String f : added) {
                            if (matches(f, r.getKey())) {
                                sendPublish(r.getKey(), r.getValue(), true);
                                break;
                            }
                        }
                    }
                    return true;
                }
                case 10: { // UNSUBSCRIBE
                    int i = 2;
                    while (i < body.length) {
                        filters.remove(str(body, i));
                        i += 2 + u16(body, i);
                    }
                    send(0xB0, new byte[]{body[0], body[1]});
                    return true;
                }
                case 12: // PINGREQ
                    send(0xD0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    return false;
                default: // PUBACK, PUBREC, PUBCOMP of our QoS 0 deliveries do not occur; anything else is ignored
                    return true;
            }
        }

        void sendPublish(String topic, byte[] payload, boolean retain) {
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            byte[] body = new byte[2 + t.length + payload.length];
            body[0] = (byte) (t.length >> 8);
            body[1] = (byte) t.length;
            System.arraycopy(t, 0, body, 2, t.length);
            System.arraycopy(payload, 0, body, 2 + t.length, payload.length);
            try {
                send(0x30 | (retain ? 1 : 0), body);
            } catch (IOException ignored) {
                // the client went away; its session ends in run()
            }
        }

        synchronized void send(int header, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                packet.write(length > 0 ? digit | 128 : digit);
            } while (length > 0);
            packet.write(body);
            out.write(packet.toByteArray());
            out.flush();
        }
    }
}
