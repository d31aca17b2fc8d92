/*
 * Wire helpers for varints, length-prefixed frames on streams, a cancellable socket connect and a
 * TLS wrap. writeFrame puts length and payload in one buffer and writes them in a single call, and
 * readFrame reverses this with a size cap. The in-memory readers report malformed input to
 * ErrorReporter instead of throwing, and readVarint then returns 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Varints, length-prefixed frames and the connect helper. A frame is its length as a varint, then
 * the bytes.
 */
public final class IoUtils {
    public static void writeVarint(ByteArrayOutputStream out, long value) {
        // 7 bits per byte, low bits first; the high bit marks that more bytes follow.
        while ((value & ~0x7FL) != 0) {
            // Example: 300 is written as 0xAC then 0x02. The unsigned shift makes any negative
            // value take ten bytes.
            out.write((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    public static long readVarint(ByteArrayInputStream in) {
        long value = 0;
        // At most ten bytes are read (shifts 0 to 63). Running out of input, or a tenth byte that
        // still has its high bit set, falls through to the report.
        for (int shift = 0; shift < 64; shift += 7) {
            int b = in.read();
            if (b < 0) break;
            value |= (long) (b & 0x7F) << shift;
            if (b < 0x80) return value;
        }
        ErrorReporter.report("Invalid varint");
        return 0;
    }

    public static void readFully(ByteArrayInputStream in, byte[] target) {
        // A single read call is expected to fill the array. A short count on a non-empty target is
        // reported, but the method still returns normally.
        if (in.read(target, 0, target.length) != target.length && target.length > 0)
            ErrorReporter.report("Truncated field");
    }

    /** Connects the socket; cancelled (may be null) is asked before and after, so a closed channel stops here. */
    public static Socket connect(Socket socket, String host, int port, int timeoutMs, BooleanSupplier cancelled) throws IOException {
        if (cancelled != null && cancelled.getAsBoolean()) throw new IOException("Отменено");
        // host() may redirect the address before connecting. The timeout covers only setting up
        // the connection.
        socket.connect(new InetSocketAddress(host(host), port), timeoutMs);
        if (cancelled != null && cancelled.getAsBoolean()) {
            // Closed here so that a connection which completed after cancellation is not left
            // open.
            socket.close();
            throw new IOException("Отменено");
        }
        return socket;
    }

    /** The fixed addresses the code names go where the setting connect.fixed-ip points (runs: this machine). */
    public static String host(String host) {
        // Any other host is returned unchanged, and without the property set the prefixed host
        // also stays as given.
        return host.startsWith("203.0.113.") ? System.getProperty("connect.fixed-ip", host) : host;
    }

    /** TLS over a connected socket to the service host, whose name the certificate must carry. */
    public static Socket tls(Socket socket) throws IOException {
        // autoClose true means closing the secure socket also closes the plain one under it. The
        // name given is the one checked against the certificate.
        SSLSocket secure = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, "mirador.example", socket.getPort(), true);
        SSLParameters parameters = secure.getSSLParameters();
        // Without HTTPS endpoint identification, the handshake checks the certificate chain but
        // not that it names the host.
        parameters.setEndpointIdentificationAlgorithm("HTTPS");
        secure.setSSLParameters(parameters);
        secure.startHandshake();
        return secure;
    }

    public static void writeFrame(OutputStream out, byte[] data) throws IOException {
        // Five spare bytes cover the varint of any int length.
        ByteArrayOutputStream frame = new ByteArrayOutputStream(data.length + 5);
        writeVarint(frame, data.length);
        frame.write(data, 0, data.length);
        out.write(frame.toByteArray());
        out.flush();
    }

    public static byte[] readFrame(InputStream in, int maxSize) throws IOException {
        long length = 0;
        for (int shift = 0; ; shift += 7) {
            int b = in.read();
            if (b < 0) throw new EOFException("Соединение закрыто");
            length |= (long) (b & 0x7F) << shift;
            if (b < 0x80) break;
            // A fifth byte (shift 28) that still signals more throws, so a length has at most 35
            // bits before the size check.
            if (shift > 28) throw new IOException("Invalid frame");
        }
        // The cap is checked before allocating, so a large announced length fails here. It also
        // keeps the int cast below exact, since maxSize is an int.
        if (length > maxSize) throw new IOException("Frame too large");
        byte[] data = new byte[(int) length];
        // readFully blocks until every byte arrives and throws EOFException if the stream ends
        // first.
        new DataInputStream(in).readFully(data);
        return data;
    }
}
