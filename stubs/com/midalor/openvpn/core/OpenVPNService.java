// Stand-in for the OpenVPN engine's com.midalor.openvpn.core.OpenVPNService, not in the tree.
// No tun device and no OpenVPN protocol: on a start command it tries the profile's connections in order,
// each within its mConnectTimeout, against the VPN-server peer (stubs/vpnpeer/VpnPeer.kt), over TCP
// (mUseUdp = false, one line each way) or UDP (one datagram a line), with this line protocol:
//   "AUTH <user> <password>" -> "OK" | "FAIL", then about once a second "PING <n>" -> "PONG <n>".
// It reports the states and the bytes it exchanged with the peer through VpnStatus.
package com.midalor.openvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import com.midalor.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "com.midalor.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "com.midalor.openvpn.PROFILE_UUID";

    // One session per process, whichever instance started it: under Robolectric the bound instance and
    // the started one may differ.
    private static Session sSession;

    private final IBinder mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            Session session;
            synchronized (OpenVPNService.class) {
                session = sSession;
            }
            if (session != null && session.cancel(true)) return true;
            report(ConnectionStatus.LEVEL_NOTCONNECTED, "not running");
            return false;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return mBinder;
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null
                : ProfileManager.getInstance(this).get(intent.getStringExtra(EXTRA_PROFILE_UUID));
        if (profile == null) {
            report(ConnectionStatus.LEVEL_NOTCONNECTED, "no profile to start");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Session session = new Session(this, profile);
        Session old;
        synchronized (OpenVPNService.class) {
            old = sSession;
            sSession = session;
        }
        // A replaced session ends without a report, so its NOTCONNECTED cannot follow the new START.
        if (old != null) old.cancel(false);
        // Unlike the engine's service, this stub posts no foreground notification. It only starts
        // the worker thread that talks to the peer.
        session.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Session session;
        synchronized (OpenVPNService.class) {
            session = sSession;
        }
        if (session != null && session.service == this) session.cancel(true);
        super.onDestroy();
    }

    private static void report(ConnectionStatus level, String message) {
        // Each state goes out with the level's name as its state string, resource id 0 and no
        // intent, unlike the engine, which passes a localized message id for the level.
        VpnStatus.updateStateString(level.name(), message, 0, level, null);
    }

    private static class Session extends Thread {
        final OpenVPNService service;
        private final VpnProfile profile;
        private volatile boolean cancelled;
        private boolean reportCancel;
        private boolean finished;
        private Link link;

        Session(OpenVPNService service, VpnProfile profile) {
            super("OpenVPNService");
            setDaemon(true);
            this.service = service;
            this.profile = profile;
        }

        synchronized boolean cancel(boolean report) {
            if (finished) return false;
            cancelled = true;
            reportCancel = report;
            if (link != null) link.close();
            interrupt();
            return true;
        }

        private synchronized boolean open(Link opened) {
            link = opened;
            if (cancelled) opened.close();
            return !cancelled;
        }

        private void state(ConnectionStatus level, String message) {
            if (!cancelled) report(level, message);
        }

        @Override
        public void run() {
            try {
                connect();
            } finally {
                boolean notify;
                synchronized (this) {
                    finished = true;
                    notify = cancelled && reportCancel;
                }
                if (notify) report(ConnectionStatus.LEVEL_NOTCONNECTED, "stopped");
                boolean current;
                synchronized (OpenVPNService.class) {
                    current = sSession == this;
                    if (current) sSession = null;
                }
                if (current) service.stopSelf();
            }
        }

        private void connect() {
            state(ConnectionStatus.LEVEL_START, "starting " + profile.mName);
            Connection[] connections = profile.mConnections;
            // Each remote is tried once, in order. After the last one fails, or after a lost link
            // or a refused login, the session ends, whereas OpenVPN keeps cycling through its
            // remotes and reconnects after a loss.
            for (Connection connection : connections == null ? new Connection[0] : connections) {
                if (cancelled) return;
                if (connection == null) continue;
                String remote = connection.mServerName + ":" + connection.mServerPort
                        + (connection.mUseUdp ? " udp" : " tcp");
                state(ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET, "connecting to " + remote);
                Link opened = null;
                try {
                    int timeoutMs = Math.max(1, connection.mConnectTimeout) * 1000;
                    long deadline = System.currentTimeMillis() + timeoutMs;
                    InetSocketAddress address = new InetSocketAddress(connection.mServerName,
                            Integer.parseInt(connection.mServerPort.trim()));
                    opened = connection.mUseUdp ? new UdpLink(address) : new TcpLink(address, timeoutMs);
                    if (!open(opened)) return;
                    opened.send("AUTH " + nonNull(profile.mUsername) + " " + nonNull(profile.mPassword));
                    String answer = opened.receive((int) Math.max(1, deadline - System.currentTimeMillis()));
                    if ("OK".equals(answer) || "FAIL".equals(answer)) {
                        state(ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, remote + " answered");
                    }
                    if ("FAIL".equals(answer)) {
                        state(ConnectionStatus.LEVEL_AUTH_FAILED, remote + " refused the user name or password");
                        return;
                    }
                    if ("OK".equals(answer)) {
                        state(ConnectionStatus.LEVEL_CONNECTED, "connected to " + remote);
                        if (!cancelled) VpnStatus.setConnectedVPN(profile.mUuid.toString());
                        try {
                            keepAlive(opened, timeoutMs);
                        } catch (IOException | InterruptedException e) {
                            // The peer stopped answering, or stopVPN closed the link.
                        }
                        state(ConnectionStatus.LEVEL_NOTCONNECTED, "connection to " + remote + " lost");
                        return;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // No answer from this remote within its timeout: the next one is tried.
                } finally {
                    if (opened != null) opened.close();
                }
            }
            state(ConnectionStatus.LEVEL_NOTCONNECTED, "no connection answered");
        }

        private void keepAlive(Link link, int timeoutMs) throws IOException, InterruptedException {
            long lastIn = 0;
            long lastOut = 0;
            for (long n = 1; !cancelled; n++) {
                link.send("PING " + n);
                if (!("PONG " + n).equals(link.receive(timeoutMs))) throw new IOException("no keep-alive answer");
                long in = link.in;
                long out = link.out;
                if (!cancelled) VpnStatus.updateByteCount(in, out, in - lastIn, out - lastOut);
                lastIn = in;
                lastOut = out;
                Thread.sleep(1000);
            }
        }

        private static String nonNull(String text) {
            return text == null ? "" : text;
        }
    }

    // One connection to the peer; in and out count the bytes really sent and received.
    private abstract static class Link implements Closeable {
        volatile long in;
        volatile long out;

        abstract void send(String line) throws IOException;

        // The answer line, or null when the peer closed the connection.
        abstract String receive(int timeoutMs) throws IOException;

        @Override
        public abstract void close();
    }

    private static class TcpLink extends Link {
        private final Socket socket = new Socket();
        private final BufferedReader reader;
        private final OutputStream output;

        TcpLink(InetSocketAddress address, int timeoutMs) throws IOException {
            try {
                socket.connect(address, timeoutMs);
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                output = socket.getOutputStream();
            } catch (IOException e) {
                close();
                throw e;
            }
        }

        @Override
        void send(String line) throws IOException {
            byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
            output.write(bytes);
            output.flush();
            out += bytes.length;
        }

        @Override
        String receive(int timeoutMs) throws IOException {
            socket.setSoTimeout(timeoutMs);
            String line = reader.readLine();
            if (line != null) in += line.getBytes(StandardCharsets.UTF_8).length + 1;
            return line;
        }

        @Override
        public void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Not connected: a peer bound to the wildcard address may answer from another local address than the
    // one asked (127.0.0.2 is answered from 127.0.0.1), so any datagram from the peer's port is taken.
    private static class UdpLink extends Link {
        private final DatagramSocket socket = new DatagramSocket();
        private final InetSocketAddress address;

        UdpLink(InetSocketAddress address) throws IOException {
            if (address.isUnresolved()) {
                close();
                throw new IOException("unknown host " + address.getHostString());
            }
            this.address = address;
        }

        @Override
        void send(String line) throws IOException {
            byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, address));
            out += bytes.length;
        }

        @Override
        String receive(int timeoutMs) throws IOException {
            long deadline = System.currentTimeMillis() + timeoutMs;
            byte[] buffer = new byte[1024];
            while (true) {
                int left = (int) (deadline - System.currentTimeMillis());
                if (left <= 0) throw new SocketTimeoutException("no answer from " + address);
                socket.setSoTimeout(left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                if (packet.getPort() != address.getPort()) continue;
                in += packet.getLength();
                return new String(buffer, 0, packet.getLength(), StandardCharsets.UTF_8).trim();
            }
        }

        @Override
        public void close() {
            socket.close();
        }
    }
}
