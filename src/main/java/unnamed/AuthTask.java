/*
 * Waits on the session listener for user input, then writes the answer to channel or closes the
 * session; any exception closes it too.
 */
package unnamed;

/**
 * Asks the user on its own thread. Kind 7: the computer's password, then logs in with it (the
 * challenge is message); kind 27: the two-factor code, sent as {1: code} in field 27. Cancelling
 * closes the session.
 */
public final class AuthTask implements Runnable {
    public final RelaySession session;
    public final String prompt;
    public final FrameChannel channel;
    public final ProtoCueList message;
    public final byte kind;

    public AuthTask(RelaySession session, String prompt, FrameChannel channel, ProtoCueList message, byte kind) {
        this.session = session;
        this.prompt = prompt;
        this.channel = channel;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 27) {
                String code = session.listener.requestCode(prompt);
                if (code == null) {
                    session.close();
                    return;
                }
                ProtoWriter auth = new ProtoWriter((byte) 3);
                auth.writeStringField(1, code);
                channel.writeFrame(auth.wrap(27));
                return;
            }
            // The password stays a char array rather than a String on its way to sendLogin.
            char[] password = session.listener.requestPassword(prompt);
            // Cleared first, so a wrong-password reply can ask again.
            session.authThread = null;
            // The session may have connected or closed while the user typed, and then no password
            // is sent.
            if (session.connected || session.closed) return;
            if (password == null) {
                session.close();
                return;
            }
            session.sendLogin(channel, message, password);
        } catch (Exception e) {
            session.close();
        } finally {
            // Cleared only if authThread still names this thread, so a newer prompt thread set in
            // the meantime is kept.
            if (session.authThread == Thread.currentThread()) session.authThread = null;
        }
    }
}
