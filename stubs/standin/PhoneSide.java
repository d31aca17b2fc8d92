// Stand-in for the relay's phone side (registrations on 21118) and for a computer that connects to a registered phone.
package standin;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.ControlKeyCommand;
import unnamed.AppUtils;
import unnamed.ByteCrypto;
import unnamed.ClientConfig;
import unnamed.InputCommand;
import unnamed.LoadRunnable;
import unnamed.RelaySessionTask;
import unnamed.ProtoCueList;
import unnamed.ProtoWriter;
import unnamed.RelaySession;
import unnamed.FrameChannel;
import unnamed.TriStateWriter;

public final class PhoneSide {
    static final Map<Object, Object> SHARED = System.getProperties();

    static void start() throws Exception {
        Relay.listen(21118, PhoneSide::register);
    }

    /** A computer asks to connect to phone phoneId: it logs in as name, with the two-factor codes given in turn (control 2 = none),
     *  and once connected sends input ("tap x,y", "key N" in TextInputView's codes, "type text") through the app's own input commands. */
    @SuppressWarnings("unchecked")
    public static void connect(String phoneId, String computerId, String name, int control, String[] codes, String... input) {
        ((BlockingQueue<Object[]>) SHARED.get("standin.phone.queue." + phoneId)).add(new Object[] {computerId, name, control, codes, input});
    }

    /** {15: {1: id, 2: uuid, 3: key}} answered by {16: {1: 0, 2: session}}; then each queued computer offered as {17: {1: session, 2: host, 3: port, 4: computer ID}}. */
    static void register(Socket socket) throws Exception {
        try (Socket closing = socket) {
            FrameChannel channel = channel(socket);
            ProtoCueList registration = channel.readMessage().getMessageField(15);
            String id = registration.getStringField(1);
            SHARED.put("standin.phone.key." + id, registration.getBytesField(3));
            BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();
            SHARED.put("standin.phone.queue." + id, queue);
            ProtoWriter reply = new ProtoWriter((byte) 3);
            reply.writeVarintField(1, 0L);
            reply.writeStringField(2, AppUtils.toHex(ByteCrypto.randomBytes(8)));
            channel.writeFrame(reply.wrap(16));
            StandIns.log("phone").add("registered " + id);
            while (SHARED.get("standin.phone.queue." + id) == queue) {
                Object[] request = queue.poll(200, TimeUnit.MILLISECONDS);
                if (request == null) continue;
                String session = AppUtils.toHex(ByteCrypto.randomBytes(8));
                SHARED.put("standin.phone.session." + session, request);
                ProtoWriter offer = new ProtoWriter((byte) 3);
                offer.writeStringField(1, session);
                offer.writeStringField(4, (String) request[0]);
                channel.writeFrame(offer.wrap(17));
            }
        }
    }

    /** The phone's join {14: {1: phone ID, 2: session}} on the relay port: the computer's side of the session protocol from here. */
    public static void join(Socket socket, ProtoCueList join) throws Exception {
        String phoneId = join.getStringField(1);
        Object[] request = (Object[]) SHARED.remove("standin.phone.session." + join.getStringField(2));
        if (request == null) return;
        FrameChannel channel = channel(socket);
        byte[] peerKey = RelaySession.parseVerifiedMessage(phoneId, channel.readMessage().getMessageField(3).getBytesField(1), (byte[]) SHARED.get("standin.phone.key." + phoneId)).getBytesField(2);
        RelaySessionTask.exchangeKeys(channel, peerKey);
        String phoneName = channel.readMessage().getMessageField(6).getStringField(1);
        ProtoCueList message = channel.readMessage();
        while (!message.hasField(11)) message = channel.readMessage();
        ProtoWriter info = new ProtoWriter((byte) 3);
        info.writeVarintField(12, (Integer) request[2]);
        ProtoWriter login = new ProtoWriter((byte) 3);
        login.writeStringField(1, phoneId);
        login.writeStringField(5, (String) request[1]);
        login.writeBytesField(6, Computer.bytes(info));
        channel.writeFrame(login.wrap(7));
        int nextCode = 0;
        String[] codes = (String[]) request[3];
        while (true) {
            message = channel.readMessage();
            if (!message.hasField(8)) continue;
            ProtoCueList reply = message.getMessageField(8);
            if (reply.hasField(2)) break;
            String text = reply.getStringField(1);
            StandIns.log("phone").add(request[0] + " " + text);
            if (!text.equals("2FA Required") && !text.equals("Wrong 2FA Code") || nextCode == codes.length) return;
            ProtoWriter answer = new ProtoWriter((byte) 3);
            answer.writeStringField(1, codes[nextCode++]);
            channel.writeFrame(answer.wrap(27));
        }
        StandIns.log("phone").add(request[0] + " connected " + phoneName);
        RelaySession client = new RelaySession((String) request[0], new ClientConfig("", 0, 30, false, false, false, false), null);
        client.mainConnection = channel;
        client.connected = true;
        for (String command : (String[]) request[4]) {
            String[] part = command.split(" ", 2), point = part[1].split(",");
            InputCommand input = part[0].equals("tap") ? new TriStateWriter(Integer.parseInt(point[0]), Integer.parseInt(point[1]), 0, (byte) 0)
                    : part[0].equals("key") ? new ControlKeyCommand(Integer.parseInt(part[1]), (byte) 6) : new LoadRunnable(part[1], (byte) 23);
            input.writeTo(client);
        }
        boolean video = false;
        while (true) {
            if (channel.readMessage().hasField(9) && !video) video = StandIns.log("phone").add(request[0] + " video");
        }
    }

    static FrameChannel channel(Socket socket) {
        FrameChannel channel = new FrameChannel();
        channel.socket = socket;
        return channel;
    }
}
