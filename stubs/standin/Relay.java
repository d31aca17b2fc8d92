// Stand-in for the relay: the online check (21115) and the join of a client to a registered computer (21117).
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import unnamed.IoUtils;
import unnamed.ProtoCueList;
import unnamed.ProtoField;
import unnamed.ProtoWriter;

public final class Relay {
    /** Computers registered under their ID (one relay per JVM, so a plain static map). */
    static final Map<String, Computer> computers = new ConcurrentHashMap<>();

    public static void start() throws IOException {
        listen(21115, Relay::online);
        listen(21117, Relay::join);
    }

    interface Handler {
        void serve(Socket socket) throws Exception;
    }

    interface Body {
        void run() throws Exception;
    }

    static void listen(int port, Handler handler) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("relay.example"));
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> {
                    try {
                        handler.serve(socket);
                    } finally {
                        socket.close();
                    }
                });
            }
        });
    }

    static void daemon(Body body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (Exception ignored) {
            }
        }, "standin-relay");
        thread.setDaemon(true);
        thread.start();
    }

    /** {23: {2: ID, 2: ID ...}} → {24: {1: one bit per ID, high bit first, set when it is registered}}. */
    static void online(Socket socket) throws IOException {
        ProtoCueList ids = new ProtoCueList(IoUtils.readFrame(socket.getInputStream(), 65536)).getMessageField(23);
        byte[] flags = new byte[(ids.entries.size() + 7) / 8];
        for (int i = 0; i < ids.entries.size(); i++)
            if (computers.containsKey(new String(((ProtoField) ids.entries.get(i)).payload, "UTF-8")))
                flags[i / 8] |= 1 << 7 - i % 8;
        ProtoWriter reply = new ProtoWriter((byte) 3);
        reply.writeBytesField(1, flags);
        IoUtils.writeFrame(socket.getOutputStream(), reply.wrap(24));
    }

    /** The first frame's top-level field says who joins: 1 a client asking for a computer. */
    static void join(Socket socket) throws Exception {
        ProtoCueList first = new ProtoCueList(IoUtils.readFrame(socket.getInputStream(), 65536));
        ProtoWriter reply = new ProtoWriter((byte) 3);
        if (first.hasField(1)) {
            Computer computer = computers.get(first.getMessageField(1).getStringField(1));
            if (computer == null) {
                reply.writeStringField(3, "Удалённый компьютер не в сети");
                IoUtils.writeFrame(socket.getOutputStream(), reply.wrap(2));
                return;
            }
            reply.writeBytesField(1, computer.signingPublicKey);
            IoUtils.writeFrame(socket.getOutputStream(), reply.wrap(2));
            computer.serve(socket);
        } else if (first.hasField(14)) {
            PhoneSide.join(socket, first.getMessageField(14));
        }
    }
}
