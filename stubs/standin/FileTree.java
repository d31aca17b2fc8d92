// Stand-in for the remote computer's files: a folder tree it lists, sends, receives and cancels.
package standin;

import com.github.luben.zstd.Zstd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import unnamed.ProtoCueList;
import unnamed.ProtoWriter;

/**
 * body is the top-level field 17 or 18 of a message from the client. Paths are shown with root as "/".
 * Sent: 18{1: listing {1: 0, 2: path, 3: entries {1: 0 folder / 4 file, 2: name, 4: size}}}, 18{3: error
 * {1: id, 2: text}}, 18{5: {1: id, 2: 0, 4: size}} (the file offered, or the one already there), 17{9: {1: id}}
 * (send it), 18{2: block {1: id, 2: 0, 3: data, 4: 1 if zstd}}, 18{4: {1: id}} (done).
 */
public class FileTree {
    final File root;
    volatile long offered, sending, receiving;
    File target, offeredFile;
    OutputStream out;

    public FileTree(File root) {
        this.root = root;
        StandIns.log("files.root").add(root.getPath());
        try {
            if (new File(root, "Documents").isDirectory()) return;
            new File(root, "Documents/Reports").mkdirs();
            new File(root, "Pictures").mkdirs();
            Files.writeString(new File(root, "readme.txt").toPath(), "Files of the stand-in computer.\n");
            Files.writeString(new File(root, "Documents/notes.txt").toPath(), "a line of notes\n".repeat(20000));
            Files.writeString(new File(root, "Documents/Reports/q1.txt").toPath(), "first quarter\n");
            byte[] video = new byte[4 << 20];
            new java.util.Random(7).nextBytes(video);
            Files.write(new File(root, "video.bin").toPath(), video);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void handle(int field, ProtoCueList body, Consumer<byte[]> send) {
        long id = 0;
        try {
            if (field == 17 && body.hasField(1)) {
                list(body.getMessageField(1).getStringField(1), send);
            } else if (field == 17 && body.hasField(2)) {
                ProtoCueList request = body.getMessageField(2);
                id = request.getVarintField(1);
                File f = file(request.getStringField(2));
                StandIns.log("files").add("download " + request.getStringField(2));
                if (!f.isFile()) throw new IOException("File not found");
                offered = id;
                offeredFile = f;
                send.accept(message(18, 5, writer(id, f.length())));
            } else if (field == 17 && body.hasField(9) && body.getMessageField(9).getVarintField(1) == offered) {
                sending = offered;
                File f = offeredFile;
                long sid = sending;
                new Thread(() -> stream(sid, f, send), "standin-file-send").start();
            } else if (field == 17 && body.hasField(3)) {
                ProtoCueList request = body.getMessageField(3);
                id = request.getVarintField(1);
                File f = new File(file(request.getStringField(2)), request.getMessageField(3).getStringField(2));
                StandIns.log("files").add("upload " + f.getName());
                if (f.exists()) {
                    send.accept(message(18, 5, writer(id, f.length())));
                    return;
                }
                target = f;
                out = new FileOutputStream(f);
                receiving = id;
                send.accept(message(17, 9, writer(id, -1)));
            } else if (field == 17 && body.hasField(8)) {
                id = body.getMessageField(8).getVarintField(1);
                StandIns.log("files").add("cancel " + id);
                if (id == sending) sending = 0;
                if (id == receiving) {
                    endUpload();
                    target.delete();
                }
            } else if (field == 18 && body.hasField(2) && body.getMessageField(2).getVarintField(1) == receiving) {
                out.write(body.getMessageField(2).getBytesField(3));
            } else if (field == 18 && body.hasField(4) && (id = body.getMessageField(4).getVarintField(1)) == receiving) {
                endUpload();
                StandIns.log("files").add("received " + target);
                send.accept(message(18, 4, writer(id, -1)));
            }
        } catch (IOException e) {
            ProtoWriter w = writer(id, -1);
            w.writeString(2, e.getMessage());
            send.accept(message(18, 3, w));
        }
    }

    void list(String path, Consumer<byte[]> send) throws IOException {
        File dir = file(path);
        StandIns.log("files").add("list " + path);
        File[] files = dir.listFiles();
        if (files == null) throw new IOException("Folder not found");
        ProtoWriter w = new ProtoWriter((byte) 3);
        w.writeVarint(1, 0);
        w.writeString(2, shown(dir));
        for (File f : files) {
            ProtoWriter entry = new ProtoWriter((byte) 3);
            entry.writeVarint(1, f.isDirectory() ? 0 : 4);
            entry.writeString(2, f.getName());
            entry.writeVarint(4, f.isDirectory() ? 0 : f.length());
            w.writeBytes(3, Computer.bytes(entry));
        }
        send.accept(message(18, 1, w));
    }

    /** Sends the file in blocks of at most 128 KiB, zstd-packed where that is smaller, at a modest link speed. */
    void stream(long id, File f, Consumer<byte[]> send) {
        try (InputStream in = new FileInputStream(f)) {
            byte[] buffer = new byte[131072];
            int n;
            while (sending == id && (n = in.readNBytes(buffer, 0, buffer.length)) > 0) {
                byte[] data = Arrays.copyOf(buffer, n), packed = Zstd.compress(data);
                ProtoWriter w = writer(id, -1);
                w.writeBytes(3, packed.length < n ? packed : data);
                w.writeVarint(4, packed.length < n ? 1 : 0);
                send.accept(message(18, 2, w));
                Thread.sleep(40);
            }
            if (sending == id) send.accept(message(18, 4, writer(id, -1)));
        } catch (Exception e) {
            StandIns.log("files").add("send failed " + e);
        }
    }

    void endUpload() throws IOException {
        receiving = 0;
        out.close();
    }

    File file(String path) throws IOException {
        File f = new File(root, path).getCanonicalFile();
        if (!f.toPath().startsWith(root.getCanonicalFile().toPath())) throw new IOException("Access denied");
        return f;
    }

    String shown(File f) throws IOException {
        return "/" + root.getCanonicalFile().toPath().relativize(f.toPath()).toString().replace('\\', '/');
    }

    static ProtoWriter writer(long id, long size) {
        ProtoWriter w = new ProtoWriter((byte) 3);
        w.writeVarint(1, id);
        w.writeInt(2, 0);
        if (size >= 0) w.writeVarint(4, size);
        return w;
    }

    static byte[] message(int top, int field, ProtoWriter w) {
        ProtoWriter outer = new ProtoWriter((byte) 3);
        outer.writeBytes(top, w.wrap(field));
        return Computer.bytes(outer);
    }
}
