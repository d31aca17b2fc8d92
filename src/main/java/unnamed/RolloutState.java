/*
 * Parcelable rollout record with a name, a legacy int version, a long rollout version and a
 * fully-rolled-out flag. getVersion merges the two versions, and equals, hashCode, toString and
 * the parcel's field 3 all use it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class RolloutState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RolloutState> CREATOR = new ParcelCreator((byte) 19);
    public final boolean fullyRolledOut;
    public final String name;
    public final long rolloutVersion;
    public final int legacyVersion;

    /**
     * legacyVersion is -1 and rolloutVersion is 1, so getVersion returns 1.
     */
    public RolloutState(String name) {
        this(name, -1, 1L, false);
    }

    public final long getVersion() {
        // A rolloutVersion of -1 falls back to legacyVersion. So ("a", 5, -1, false) and ("a", 0,
        // 5, false) both report version 5 and are equal.
        if (this.rolloutVersion == -1) {
            return this.legacyVersion;
        }
        return this.rolloutVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RolloutState) {
            RolloutState rolloutState = (RolloutState) obj;
            if (Objects.equal(this.name, rolloutState.name) && getVersion() == rolloutState.getVersion() && this.fullyRolledOut == rolloutState.fullyRolledOut) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion()), Boolean.valueOf(this.fullyRolledOut)});
    }

    @Override
    public final String toString() {
        ToStringHelper relayReport = new ToStringHelper(this);
        relayReport.add(this.name, "name");
        relayReport.add(Long.valueOf(getVersion()), "version");
        relayReport.add(Boolean.valueOf(this.fullyRolledOut), "is_fully_rolled_out");
        return relayReport.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field 2 writes the raw legacyVersion, but field 3 writes getVersion, not the raw
        // rolloutVersion. The headers give 4 bytes for each int and 8 for the long, and start is
        // handed to endObject to close the object.
        int start = SafeParcelWriter.beginObject(parcel, 20293);
        SafeParcelWriter.writeString(parcel, 1, this.name);
        SafeParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.legacyVersion);
        long version = getVersion();
        SafeParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        SafeParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.fullyRolledOut ? 1 : 0);
        SafeParcelWriter.endObject(parcel, start);
    }

    public RolloutState(String name, int legacyVersion, long rolloutVersion, boolean fullyRolledOut) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.rolloutVersion = rolloutVersion;
        this.fullyRolledOut = fullyRolledOut;
    }
}
