/*
 * Runs one file transfer at a time, plus folder listings, over a message transport, encoding
 * requests as protobuf-style nested messages and decoding replies in handleIncoming. A transfer
 * begins in startTransfer, which reserves a nonzero id. A download writes incoming blocks to an
 * OutputStream; an upload sends file metadata and hands its InputStream to a task on a
 * single-thread executor. Upload progress is signalled through sendFuture and finishFuture, which
 * handleIncoming completes from server replies. Success, error, cancel and close all end in
 * finish, which resets the id to zero, closes the streams and reports the outcome to the
 * TransferSession callback.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.belmerix.connect.FilesActivity;

public final class FileTransferSession implements AutoCloseable {
    public final LoadRunnable transport;
    public final TransferSession callback;
    /**
     * With a single thread, at most one upload task runs at a time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Changed only inside synchronized startTransfer. Starting at 100 makes the first id 101, and
     * ids stay nonzero so that zero can mean idle.
     */
    public int idCounter = 100;
    /**
     * Zero means no transfer is active. It is volatile because it is read outside the synchronized
     * methods, for example in handleIncoming.
     */
    public volatile int transferId;
    public volatile boolean upload;
    public volatile long totalSize;
    /**
     * Bytes written so far for a download. It is checked against totalSize before each block and
     * again at the end message.
     */
    public volatile long bytesTransferred;
    public volatile InputStream input;
    public volatile OutputStream output;
    public volatile CompletableFuture<Boolean> sendFuture;
    public volatile CompletableFuture<Boolean> finishFuture;
    public volatile boolean closed;

    public FileTransferSession(LoadRunnable transport, ClientConfig config, TransferSession callback) { this.transport = transport; this.callback = callback; }

    /**
     * The listing reply arrives later through handleIncoming, as entry 1 of envelope field 18.
     */
    public final void requestListing(String path) {
        if (closed) {
            ErrorReporter.raise("Сеанс закрыт");
            return;
        }
        ProtoWriter request = new ProtoWriter((byte) 3);
        validatePath(path);
        request.writeString(1, path);
        this.transport.send(encodeDataMessage(1, request));
    }

    /**
     * The transfer is reserved before the stream is stored. If reserving fails, the caller's
     * stream is closed here, because the session takes ownership of it.
     */
    public final void requestDownload(String path, long size, OutputStream out) throws IOException {
        int id;
        try {
            id = startTransfer(size, false);
        } catch (Exception e) {
            out.close();
            throw e;
        }
        // Stored only after the id is reserved, so finish closes it on any later failure.
        this.output = out;

        try {
            ProtoWriter request = new ProtoWriter((byte) 3);
            request.writeVarint(1, id);
            // Validation runs after the id is reserved, so a bad path lands in the catch, where
            // fail cancels and releases the transfer.
            validatePath(path);
            request.writeString(2, path);
            this.transport.send(encodeDataMessage(2, request));
        } catch (Exception e) {
            fail(e.getMessage());
            throw e;
        }
    }

    public static String resolvePath(String folder, String name) {
        // A bare drive name such as D: becomes the root D:\ and ignores folder.
        if (name.matches("^[A-Za-z]:$")) return name.concat("\\");
        validateFileName(name);
        // The separator is empty when folder already ends in a slash or backslash. It is a
        // backslash when folder contains one or starts with a drive letter, and a forward slash
        // otherwise. For example, folder C: takes a backslash and /home takes a forward slash.
        return StringBuilderHelper.appendAndBuild(new StringBuilder().append(folder), folder.endsWith("/") || folder.endsWith("\\") ? "" : folder.contains("\\") || folder.matches("^[A-Za-z]:.*") ? "\\" : "/", name);
    }

    public static void validatePath(String path) {
        // Accepts non-null paths of at most 4096 chars in which PathCharCheck flags no code point.
        if (path != null && path.length() <= 4096 && !path.codePoints().anyMatch(new PathCharCheck((byte) 0))) return;
        ErrorReporter.raise("Недопустимый путь");
    }

    public static void validateFileName(String name) {
        // Rejects empty names and names over 240 chars, . and .., a trailing dot or space, control
        // chars below 32, the chars / \ : * ? " < > |, and Unicode format characters.
        if (name == null || name.isEmpty() || name.length() > 240 || name.equals(".") || name.equals("..") || name.endsWith(".") || name.endsWith(" ") || name.chars().anyMatch(c -> c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0 || Character.getType((char) c) == Character.FORMAT)) {
            ErrorReporter.raise("Недопустимое имя файла");
            return;
        }
        // Windows device names are matched, case-insensitively, on the part before the first dot.
        // So con.txt is rejected as CON, while console passes because the whole part must match.
        if (name.split("\\.", 2)[0].toUpperCase(Locale.ROOT).matches("CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9]")) {
            ErrorReporter.raise("Недопустимое имя файла");
        }
    }

    /**
     * Name, path and size are checked before anything is sent. On failure the caller's stream is
     * closed, since the session owns it from here on.
     */
    public final void startUpload(String path, String name, long size, InputStream in) throws IOException {
        int id;
        try {
            validateFileName(name);
            validatePath(path);
            id = startTransfer(size, true);
        } catch (Exception e) {
            in.close();
            throw e;
        }
        this.input = in;
        // The futures are created before any message is sent, so a quick server reply finds them
        // ready.
        this.sendFuture = new CompletableFuture<>();
        this.finishFuture = new CompletableFuture<>();

        try {
            ProtoWriter request = new ProtoWriter((byte) 3);
            request.writeVarint(1, id);
            request.writeString(2, path);
            // Nested file description: kind (4), name and size.
            ByteArrayOutputStream metadata = new ByteArrayOutputStream();
            // Each tag is the field number shifted left three bits, with wire type 0 for varints
            // and 2 for the length-prefixed name written at 177.
            IoUtils.writeVarint(metadata, (long) 1 << 3);
            IoUtils.writeVarint(metadata, 4L);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            IoUtils.writeVarint(metadata, (long) 2 << 3 | 2L);
            IoUtils.writeVarint(metadata, nameBytes.length);
            metadata.write(nameBytes, 0, nameBytes.length);
            IoUtils.writeVarint(metadata, (long) 4 << 3);
            IoUtils.writeVarint(metadata, size);
            request.writeBytes(3, metadata.toByteArray());
            // The size also goes in top-level field 5 of the request, which is sent as data
            // message 3.
            request.writeVarint(5, size);
            this.transport.send(encodeDataMessage(3, request));
            // The second message goes out as control message 5, carrying the id, a zero int in
            // field 2, the size in field 4 and 1 in field 5.
            ProtoWriter start = new ProtoWriter((byte) 3);
            start.writeVarint(1, id);
            start.writeInt(2, 0);
            start.writeVarint(4, size);
            start.writeVarint(5, 1L);
            this.transport.send(encodeControlMessage(5, start));
        } catch (Exception e) {
            fail(e.getMessage());
            throw e;
        }
        // The stream is read by the task on the executor; this method returns without waiting for
        // the upload to finish.
        this.executor.execute(new GenerationTask((byte) 1, id, this, in));
    }

    @Override
    public final void close() {
        // Set first, so handleIncoming and new transfers are refused before the cancel goes out.
        this.closed = true;
        sendCancel();
        // shutdownNow interrupts a running upload task and drops any queued ones.
        this.executor.shutdownNow();
    }

    /**
     * Dispatches on the envelope: field 17 carries upload confirmations, and field 18 carries
     * listings, errors, size digests, data blocks and end markers.
     */
    public final void handleIncoming(ProtoCueList message) {
        try {
            if (this.closed) return;
            if (message.hasField(17) && this.upload && this.transferId != 0) {
                ProtoCueList dataMessage = message.getMessageField(17);
                if (!dataMessage.hasField(9)) return;
                ProtoCueList confirm = dataMessage.getMessageField(9);
                // The confirmation must match the active id and have zero in field 2.
                if (confirm.getVarintField(1) != this.transferId || confirm.getSignedVarintField(2) != 0) return;
                // A nonzero field 4 asks to resume at an offset, which is refused.
                if (confirm.hasField(4) && confirm.getVarintField(4) != 0) {
                    ErrorReporter.raise("Возобновление передачи не поддерживается");
                    return;
                }
                // Completes with true unless field 3 is present and nonzero.
                this.sendFuture.complete(!confirm.hasField(3) || confirm.getVarintField(3) == 0);
                return;
            }
            if (message.hasField(18)) {
                ProtoCueList controlMessage = message.getMessageField(18);
                if (controlMessage.hasField(1)) {
                    ProtoCueList listing = controlMessage.getMessageField(1);
                    // A nonzero status in field 1 drops the whole listing without updating the
                    // callback.
                    if (listing.getVarintField(1) != 0) return;
                    ArrayList<TextResult> entries = new ArrayList<>();
                    for (Object item : listing.entries) {
                        ProtoField field = (ProtoField) item;
                        if (field.number != 3) continue;
                        // Stops at 4096 accepted entries; repeated field 3 holds the entries.
                        if (entries.size() >= 4096) {
                            ErrorReporter.raise("Слишком много файлов в папке");
                            return;
                        }
                        ProtoCueList entry = new ProtoCueList(field.payload);
                        String path = entry.getStringField(2);
                        long type = entry.getVarintField(1);
                        if (path.equals("..") || path.equals(".")) continue;
                        try {
                            // Entries of type 3 named like a drive letter skip name validation, so
                            // C: is kept.
                            if (type != 3 || !path.matches("^[A-Za-z]:$")) {
                                validateFileName(path);
                            }
                        } catch (Exception ex) {
                            // Invalid names are reported as IOException and skipped.
                            if (!(ex instanceof IOException)) throw ex;
                            continue;
                        }
                        // Entries are dropped when their size in field 4 is negative or their type
                        // is outside 0, 2, 3, 4 and 5.
                        if (entry.getVarintField(4) < 0 || type != 0 && type != 2 && type != 3 && type != 4 && type != 5) continue;
                        entries.add(new TextResult(type <= 3, entry.getVarintField(4), path));
                    }
                    // Sorted first by FileEntryKey 0, then by FileEntryKey 1 compared
                    // case-insensitively.
                    entries.sort(Comparator.comparing(new FileEntryKey((byte) 0)).thenComparing(new FileEntryKey((byte) 1), String.CASE_INSENSITIVE_ORDER));
                    String name = listing.getStringField(2);
                    validatePath(name);
                    TransferSession session = this.callback;
                    // The state is stored on the callback before notifying, and it is kept even
                    // when no activity is attached.
                    session.currentPath = name;
                    session.entries = entries;
                    session.listingLoaded = true;
                    FilesActivity activity = session.listener;
                    if (activity != null) {
                        activity.updateFileList(name, entries);
                    }
                    return;
                }
                // Everything below belongs to a transfer, so it is ignored while idle.
                if (this.transferId == 0) return;
                if (controlMessage.hasField(3)) {
                    ProtoCueList error = controlMessage.getMessageField(3);
                    // An error with id 0 applies to whatever transfer is active.
                    if (error.getVarintField(1) != this.transferId && error.getVarintField(1) != 0) return;
                    fail(StringHelper.toMessage(error.getStringField(2)));
                    return;
                }
                if (controlMessage.hasField(5)) {
                    ProtoCueList digest = controlMessage.getMessageField(5);
                    if (digest.getVarintField(1) != this.transferId) return;
                    // For an upload, a digest completes sendFuture with false.
                    if (this.upload) {
                        this.sendFuture.complete(Boolean.FALSE);
                    } else if (digest.getSignedVarintField(2) == 0 && digest.getVarintField(4) == this.totalSize) {
                        ProtoWriter confirm = new ProtoWriter((byte) 3);
                        confirm.writeVarint(1, this.transferId);
                        confirm.writeInt(2, 0);
                        confirm.writeVarint(4, 0L);
                        this.transport.send(encodeDataMessage(9, confirm));
                    } else {
                        ErrorReporter.raise("Размер файла изменился. Обновите список.");
                    }
                    return;
                }
                if (controlMessage.hasField(2) && !this.upload) {
                    ProtoCueList block = controlMessage.getMessageField(2);
                    if (block.getVarintField(1) != this.transferId) return;
                    if (block.getSignedVarintField(2) != 0) {
                        ErrorReporter.raise("Некорректный номер файла");
                        return;
                    }
                    byte[] data = block.getBytesField(3);
                    // 131072 bytes is 128 KiB, the limit for a block both as received and after
                    // decompression.
                    if (data.length > 131072) {
                        ErrorReporter.raise("Блок файла слишком большой");
                        return;
                    }
                    // A nonzero field 4 marks a compressed block.
                    if (block.getVarintField(4) != 0) {
                        if (data.length > 131072) {
                            ErrorReporter.raise("Блок файла слишком большой");
                            return;
                        }
                        byte[] buffer = new byte[131072];
                        try {
                            // The decompressor fills a fixed 128 KiB buffer and returns a length,
                            // and copyOf trims the buffer to that length. For example, 1000
                            // compressed bytes that expand to 5000 give a 5000-byte array.
                            data = Arrays.copyOf(buffer, new Decompressor((byte) 0).decompress(data.length, data, buffer));
                        } catch (RuntimeException | LinkageError e) {
                            throw new IOException("Не удалось прочитать сжатый блок файла", e);
                        }
                    }
                    // Example: with totalSize 200000 and 131072 bytes already received, a
                    // 70000-byte block would reach 201072 and is rejected.
                    if (data.length > 131072 || this.bytesTransferred + data.length > this.totalSize) {
                        ErrorReporter.raise("Превышен размер файла");
                        return;
                    }
                    OutputStream out = this.output;
                    // output is null once finish has run, for example after a cancel.
                    if (out == null) {
                        ErrorReporter.raise("Приём отменён");
                        return;
                    }
                    out.write(data);
                    this.bytesTransferred += data.length;
                    this.callback.reportProgress(this.bytesTransferred, this.totalSize);
                    return;
                }
                // Field 4 marks the end of the transfer and must carry the active id.
                if (!controlMessage.hasField(4) || controlMessage.getMessageField(4).getVarintField(1) != this.transferId) return;
                if (this.upload) {
                    this.finishFuture.complete(Boolean.TRUE);
                } else if (this.bytesTransferred == this.totalSize) {
                    finish("", true);
                } else {
                    ErrorReporter.raise("Файл получен не полностью");
                }
            }
        } catch (Throwable t) {
            // sneakyThrow rethrows checked exceptions such as IOException without this method
            // declaring them.
            throw sneakyThrow(t);
        }
    }

    public final void sendCancel() {
        // The id is read once, so a concurrent finish cannot change it while the message is built.
        int id = this.transferId;
        if (id == 0) return;
        try {
            // Cancel request: field 8 carrying the transfer id.
            ByteArrayOutputStream cancel = new ByteArrayOutputStream();
            IoUtils.writeVarint(cancel, (long) 1 << 3);
            IoUtils.writeVarint(cancel, id);
            ByteArrayOutputStream envelope = new ByteArrayOutputStream();
            ByteArrayOutputStream field = new ByteArrayOutputStream();
            byte[] message = cancel.toByteArray();
            IoUtils.writeVarint(field, (long) 8 << 3 | 2L);
            IoUtils.writeVarint(field, message.length);
            field.write(message, 0, message.length);
            byte[] wrapped = field.toByteArray();
            // 138 is the tag of envelope field 17, the same tag encodeDataMessage writes.
            IoUtils.writeVarint(envelope, 138L);
            IoUtils.writeVarint(envelope, wrapped.length);
            envelope.write(wrapped, 0, wrapped.length);
            this.transport.send(envelope.toByteArray());
        } catch (Exception ignored) {}
        // Send errors are ignored above, so finish always runs and releases the transfer.
        finish("Передача отменена", false);
    }

    /**
     * Builds the same cancel message as sendCancel, then finishes with the caller's message, or a
     * default when it is null.
     */
    public final void fail(String message) {
        int id = this.transferId;
        if (id != 0) {
            try {
                // Cancel request: field 8 carrying the transfer id.
                ByteArrayOutputStream cancel = new ByteArrayOutputStream();
                IoUtils.writeVarint(cancel, (long) 1 << 3);
                IoUtils.writeVarint(cancel, id);
                ByteArrayOutputStream envelope = new ByteArrayOutputStream();
                ByteArrayOutputStream field = new ByteArrayOutputStream();
                byte[] body = cancel.toByteArray();
                IoUtils.writeVarint(field, (long) 8 << 3 | 2L);
                IoUtils.writeVarint(field, body.length);
                field.write(body, 0, body.length);
                byte[] wrapped = field.toByteArray();
                IoUtils.writeVarint(envelope, 138L);
                IoUtils.writeVarint(envelope, wrapped.length);
                envelope.write(wrapped, 0, wrapped.length);
                this.transport.send(envelope.toByteArray());
            } catch (Exception ignored) {}
        }
        finish(message == null ? "Не удалось передать файл" : message, false);
    }

    /**
     * Synchronized, so two callers cannot both see transferId zero and each claim a transfer.
     */
    public final synchronized int startTransfer(long size, boolean uploading) throws IOException {
        if (this.closed || this.transferId != 0) {
            throw new IOException("Дождитесь завершения передачи");
        }
        // 2147483648 is 2^31 bytes, 2 GiB, and that size itself is allowed.
        if (size < 0 || size > 2147483648L) {
            throw new IOException("Размер файла должен быть не больше 2 ГБ");
        }
        this.upload = uploading;
        this.totalSize = size;
        this.bytesTransferred = 0;
        this.transferId = ++this.idCounter;
        return this.transferId;
    }

    public final synchronized void finish(String message, boolean success) {
        // Repeated calls do nothing, so when cancel, fail and an end message compete, only the
        // first reports to the callback.
        if (this.transferId == 0) {
            return;
        }
        this.transferId = 0;
        CompletableFuture<Boolean> currentSendFuture = this.sendFuture;
        CompletableFuture<Boolean> currentFinishFuture = this.finishFuture;
        if (currentSendFuture != null) {
            // completeExceptionally has no effect on a future that already completed normally, so
            // waiting code sees either the server's answer or this error.
            currentSendFuture.completeExceptionally(new IOException("Завершено"));
        }
        if (currentFinishFuture != null) {
            currentFinishFuture.completeExceptionally(new IOException("Завершено"));
        }
        try {
            if (this.input != null) {
                this.input.close();
            }
            if (this.output != null) {
                this.output.close();
            }
        } catch (IOException e) {
            // A failure while closing, such as a download output that cannot be closed, turns the
            // outcome into a failure.
            message = "Не удалось сохранить файл";
            success = false;
        } finally {
            this.input = null;
            this.output = null;
        }
        this.callback.finishTransfer(message, success);
    }

    // Wraps the message as field fieldNumber inside envelope field 17 (tag 138).
    public static byte[] encodeDataMessage(int fieldNumber, ProtoWriter messageWriter) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayOutputStream field = new ByteArrayOutputStream();
        // Expects the writer's buffer to be a ByteArrayOutputStream; any other type throws
        // ClassCastException here.
        byte[] message = ((ByteArrayOutputStream) messageWriter.buffer).toByteArray();
        // The message becomes a length-delimited field, and that field is then wrapped with its
        // own length under the envelope tag.
        IoUtils.writeVarint(field, ((long) fieldNumber << 3) | 2);
        IoUtils.writeVarint(field, message.length);
        field.write(message, 0, message.length);
        byte[] wrapped = field.toByteArray();
        IoUtils.writeVarint(output, 138L);
        IoUtils.writeVarint(output, wrapped.length);
        output.write(wrapped, 0, wrapped.length);
        return output.toByteArray();
    }

    // Wraps the message as field fieldNumber inside envelope field 18 (tag 146).
    public static byte[] encodeControlMessage(int fieldNumber, ProtoWriter messageWriter) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayOutputStream field = new ByteArrayOutputStream();
        byte[] message = ((ByteArrayOutputStream) messageWriter.buffer).toByteArray();
        IoUtils.writeVarint(field, ((long) fieldNumber << 3) | 2);
        IoUtils.writeVarint(field, message.length);
        field.write(message, 0, message.length);
        byte[] wrapped = field.toByteArray();
        IoUtils.writeVarint(output, 146L);
        IoUtils.writeVarint(output, wrapped.length);
        output.write(wrapped, 0, wrapped.length);
        return output.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
