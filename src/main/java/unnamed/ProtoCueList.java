/*
 * Keeps one ArrayList that callers use in one of several modes: as a start-ordered cue timeline,
 * as fields decoded from a protobuf-encoded message, as alternating name and value strings turned
 * into Headers, or as a sink for spread values. Each method casts entries to the type of its own
 * mode, so mixing modes on one instance throws ClassCastException. The cue methods rely on addCue
 * keeping entries sorted by start time; the field getters return the first match, or a default
 * when none is found.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public final class ProtoCueList
implements CueTimeline {
    public final ArrayList entries;

    /**
     * kind only picks the initial capacity: 1 gives the default, 2 gives 2, and anything else 20.
     */
    public ProtoCueList(byte kind) {
        switch (kind) {
            case 1: {
                this.entries = new ArrayList();
                return;
            }
            case 2: {
                this.entries = new ArrayList(2);
                return;
            }
            default: {
                this.entries = new ArrayList(20);
                return;
            }
        }
    }

    /**
     * Parses tag and value pairs until the input is used up. Inputs over 16777216 bytes, more than
     * 16384 fields, field numbers outside 1 to 536870911, truncated lengths and wire types other
     * than 0, 1, 2 and 5 are reported, and parsing ends with an exception.
     */
    public ProtoCueList(byte[] message) {
        this.entries = new ArrayList();
        if (message.length > 16777216) {
            ErrorReporter.report("Message too large");
            throw null;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(message);
        while (input.available() > 0) {
            if (this.entries.size() >= 16384) {
                ErrorReporter.report("Too many fields");
                throw null;
            }
            long tag = IoUtils.readVarint(input);
            // The low three bits hold the wire type, so tag 18 gives field 2 with wire type 2.
            long fieldNumber = tag >>> 3;
            if (fieldNumber <= 0 || fieldNumber > 536870911) {
                ErrorReporter.report("Invalid field");
                throw null;
            }
            int wireType = (int) (tag & 7);
            long varintValue = 0;
            byte[] bytesValue = new byte[]{};
            if (wireType == 0) {
                varintValue = IoUtils.readVarint(input);
            } else if (wireType == 2) {
                long length = IoUtils.readVarint(input);
                if (length < 0 || length > (long) input.available()) {
                    ErrorReporter.report("Truncated field");
                    throw null;
                }
                bytesValue = new byte[(int) length];
                IoUtils.readFully(input, bytesValue);
            } else {
                if (wireType != 1 && wireType != 5) {
                    ErrorReporter.report("Unsupported wire type");
                    throw null;
                }
                // 64-bit or 32-bit fixed-size value
                bytesValue = new byte[wireType == 1 ? 8 : 4];
                IoUtils.readFully(input, bytesValue);
            }
            // Varint fields keep an empty payload, and the other wire types keep a zero
            // varintValue.
            this.entries.add(new ProtoField(varintValue, bytesValue, (int) fieldNumber, wireType));
        }
    }

    /**
     * Returns the first time after timeUs at which the shown cue changes, or Long.MIN_VALUE if
     * there is none. With cues 0 to 100 and 200 to 300, timeUs 50 gives 100 and timeUs 150 gives
     * 200.
     */
    @Override
    public long findNextCueStart(long timeUs) {
        long endTimeUs;
        long startTimeUs;
        ArrayList cues = this.entries;
        if (cues.isEmpty()) {
            return Long.MIN_VALUE;
        }
        if (timeUs < ((Cue) cues.get(0)).startTimeUs) {
            return ((Cue) cues.get(0)).startTimeUs;
        }
        for (int i = 1; i < cues.size(); ++i) {
            startTimeUs = ((Cue) cues.get(i)).startTimeUs;
            if (timeUs < startTimeUs) {
                endTimeUs = ((Cue) cues.get(i - 1)).endTimeUs;
                // The previous cue's end counts only when it is set and lies between timeUs and
                // the next start.
                if (endTimeUs == -9223372036854775807L || endTimeUs <= timeUs || endTimeUs >= startTimeUs) {
                    return startTimeUs;
                }
                return endTimeUs;
            }
        }
        endTimeUs = ((Cue) FieldOps.getLast(cues)).endTimeUs;
        if (endTimeUs != -9223372036854775807L && timeUs < endTimeUs) {
            return endTimeUs;
        }
        return Long.MIN_VALUE;
    }

    /**
     * Inserts the cue after all cues with an equal or earlier start, keeping the list sorted, and
     * returns whether it is the cue shown at positionUs. With cues starting at 0 and 50 and
     * positionUs 60, a new cue starting at 10 lands at index 1 and returns false, because the cue
     * at 50 has already started.
     */
    @Override
    public boolean addCue(Cue cue, long positionUs) {
        int index;
        long startTimeUs = cue.startTimeUs;
        // The sentinel is rejected as a start; as an end it means the cue never ends.
        Validate.checkArgument(startTimeUs != -9223372036854775807L);
        long endTimeUs = cue.endTimeUs;
        boolean shownNow = startTimeUs <= positionUs && (endTimeUs == -9223372036854775807L || positionUs < endTimeUs);
        ArrayList cues = this.entries;
        for (index = cues.size() - 1; index >= 0; --index) {
            if (startTimeUs >= ((Cue) cues.get(index)).startTimeUs) {
                cues.add(index + 1, cue);
                return shownNow;
            }
            if (((Cue) cues.get(index)).startTimeUs <= positionUs) {
                shownNow = false;
            }
        }
        cues.add(0, cue);
        return shownNow;
    }

    /**
     * Only the last cue starting at or before timeUs is shown, and nothing once its set end has
     * passed.
     */
    @Override
    public ImmutableList getCuesAt(long timeUs) {
        int index = this.indexOfFirstAfter(timeUs);
        if (index == 0) {
            return ArrayImmutableList.EMPTY;
        }
        --index;
        Cue cue = (Cue) this.entries.get(index);
        long endTimeUs = cue.endTimeUs;
        if (endTimeUs != -9223372036854775807L && timeUs >= endTimeUs) {
            return ArrayImmutableList.EMPTY;
        }
        return cue.content;
    }

    @Override
    public void clear() {
        this.entries.clear();
    }

    /**
     * Returns the payload of the first length-delimited field with this number, or an empty array.
     */
    public byte[] getBytesField(int fieldNumber) {
        ArrayList fields = this.entries;
        int size = fields.size();
        for (int index = 0; index < size; ++index) {
            ProtoField protoField = (ProtoField) fields.get(index);
            if (protoField.number != fieldNumber || protoField.wireType != 2) continue;
            return protoField.payload;
        }
        return new byte[]{};
    }

    /**
     * Returns the latest time at or before timeUs at which the shown cue changed, or the sentinel
     * if timeUs precedes all cues. With cues 0 to 100 and 200 to 300, timeUs 50 gives 0, 150 gives
     * 100 and 200 gives 200.
     */
    @Override
    public long findPreviousCueEnd(long timeUs) {
        long startTimeUs;
        ArrayList cues = this.entries;
        if (cues.isEmpty() || timeUs < ((Cue) cues.get(0)).startTimeUs) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < cues.size(); ++i) {
            startTimeUs = ((Cue) cues.get(i)).startTimeUs;
            if (timeUs == startTimeUs) {
                return startTimeUs;
            }
            if (timeUs >= startTimeUs) continue;
            Cue cue = (Cue) cues.get(i - 1);
            long endTimeUs = cue.endTimeUs;
            if (endTimeUs == -9223372036854775807L || endTimeUs > timeUs) {
                return cue.startTimeUs;
            }
            return endTimeUs;
        }
        Cue cue = (Cue) FieldOps.getLast(cues);
        long endTimeUs = cue.endTimeUs;
        if (endTimeUs != -9223372036854775807L && timeUs >= endTimeUs) {
            return endTimeUs;
        }
        return cue.startTimeUs;
    }

    @Override
    public void discardBefore(long timeUs) {
        long endTimeUs;
        int index = this.indexOfFirstAfter(timeUs);
        if (index == 0) {
            return;
        }
        ArrayList cues = this.entries;
        // keep the last cue before timeUs while it is still showing
        if ((endTimeUs = ((Cue) cues.get(index - 1)).endTimeUs) == -9223372036854775807L || endTimeUs >= timeUs) {
            --index;
        }
        // Drops only the cues wholly before timeUs; a cue whose end equals timeUs is kept.
        cues.subList(0, index).clear();
    }

    public boolean hasField(int fieldNumber) {
        return this.entries.stream().anyMatch(new FieldPredicate(fieldNumber));
    }

    /**
     * Only wire type 0 matches, and a missing field reads as 0.
     */
    public long getVarintField(int fieldNumber) {
        int index;
        ArrayList fields = this.entries;
        int size = fields.size();
        for (index = 0; index < size; ++index) {
            ProtoField protoField = (ProtoField) fields.get(index);
            if (protoField.number != fieldNumber || protoField.wireType != 0) continue;
            return protoField.varintValue;
        }
        return 0;
    }

    /**
     * Entries are read as name and value pairs at even indices. A match removes both, and the
     * index is stepped back so that the pair shifted into place is checked next.
     */
    public void removeField(String name) {
        int index = 0;
        while (index < this.entries.size()) {
            if (name.equalsIgnoreCase((String) this.entries.get(index))) {
                this.entries.remove(index);
                this.entries.remove(index);
                index -= 2;
            }
            index += 2;
        }
    }

    public int getSignedVarintField(int fieldNumber) {
        // Zigzag example: a raw value of 3 decodes to -2, and 4 decodes to 2.
        long value = this.getVarintField(fieldNumber);
        // zigzag decoding
        return (int) (-(value & 1) ^ value >>> 1);
    }

    public void addField(String name, String value) {
        // A null value throws; the name is stored unchecked, followed by the trimmed value.
        Objects.requireNonNull(value);
        this.entries.add(name);
        this.entries.add(Strings.trim(value).toString());
    }

    /**
     * null adds nothing and an unsupported type throws; Collection is tested before Iterable so
     * that the bulk addAll is used.
     */
    public void addAllValues(Object object) {
        ArrayList values = this.entries;
        if (object == null) {
            return;
        }
        if (object instanceof Object[]) {
            Object[] array = (Object[]) object;
            if (array.length > 0) {
                values.ensureCapacity(values.size() + array.length);
                Collections.addAll(values, array);
            }
            return;
        }
        if (object instanceof Collection) {
            values.addAll((Collection) object);
            return;
        }
        if (object instanceof Iterable) {
            for (Object value : (Iterable) object) {
                values.add(value);
            }
            return;
        }
        if (object instanceof Iterator) {
            Iterator iterator = (Iterator) object;
            while (iterator.hasNext()) {
                values.add(iterator.next());
            }
            return;
        }
        throw new UnsupportedOperationException("Don't know how to spread " + object.getClass());
    }

    public Headers toEntries() {
        String[] emptyArray = new String[]{};
        // Every entry must be a String, or toArray throws ArrayStoreException.
        String[] values = (String[]) this.entries.toArray(emptyArray);
        return new Headers(values);
    }

    public String getStringField(int fieldNumber) {
        // A missing field decodes to an empty string.
        return new String(this.getBytesField(fieldNumber), StandardCharsets.UTF_8);
    }

    /**
     * Scans linearly for the first cue starting after timeUs and returns the size if there is
     * none; the result holds only while the list is sorted.
     */
    public int indexOfFirstAfter(long timeUs) {
        for (int i = 0; i < this.entries.size(); ++i) {
            if (timeUs >= ((Cue) this.entries.get(i)).startTimeUs) continue;
            return i;
        }
        return this.entries.size();
    }

    /**
     * Passes silently only when exactly one field carries this number and it has the given wire
     * type. No match reports a missing field, and a second match or a wrong wire type reports an
     * ambiguous one.
     */
    public void requireSingleField(int fieldNumber, int wireType) {
        ArrayList fields = this.entries;
        int size = fields.size();
        int matches = 0;
        int index = 0;
        String message;
        while (true) {
            if (index >= size) {
                if (matches == 1) {
                    return;
                }
                message = "Missing identity field";
                break;
            }
            ProtoField protoField = (ProtoField) fields.get(index);
            index++;
            if (protoField.number == fieldNumber && (protoField.wireType != wireType || ++matches > 1)) {
                message = "Ambiguous identity field";
                break;
            }
        }
        ErrorReporter.report(message);
    }

    public ProtoCueList getMessageField(int fieldNumber) {
        // A missing field parses as an empty message.
        return new ProtoCueList(this.getBytesField(fieldNumber));
    }
}
