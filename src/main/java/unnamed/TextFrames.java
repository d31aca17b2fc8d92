/*
 * Writes the text as field 1, then wraps the whole message as field 8 through ProtoWriter.wrap.
 */
package unnamed;

/** A login reply carrying only a text, such as "2FA Required": field 8 holding {1: text}. */
public final class TextFrames {
    public static byte[] encode(String text) {
        ProtoWriter reply = new ProtoWriter((byte) 3);
        reply.writeStringField(1, text);
        return reply.wrap(8);
    }
}
