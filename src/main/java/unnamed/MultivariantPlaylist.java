/*
 * A playlist of variants and renditions, with a derived list of every distinct URI they reference.
 * The constructor builds that list and stores read-only views of its inputs. EMPTY shares one
 * instance whose lists are all empty. copy() rebuilds through filterByType, which keeps only items
 * matched by a track key, and passes the two renditions lists that are not kept as empty.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MultivariantPlaylist extends Playlist {
    public static final MultivariantPlaylist EMPTY;
    public final List audios;
    public final List closedCaptions;
    /**
     * Holds whatever was passed as chunkSource; it is null in EMPTY.
     */
    public final Format drmInitData;
    public final Map extras;
    public final List keys;
    public final List subtitles;
    public final List uris;
    public final List variants;

    static {
        List emptyList = Collections.EMPTY_LIST;
        // Shared empty instance; keys stay empty here, not null.
        EMPTY = new MultivariantPlaylist("", emptyList, emptyList, emptyList, emptyList, emptyList, emptyList, null, emptyList, false, Collections.EMPTY_MAP, emptyList);
    }

    public MultivariantPlaylist(String baseUri, List tags, List variantList, List extraRenditions, List audioList, List subtitleList, List otherRenditions, Format chunkSource, List keyList, boolean independentSegments, Map extrasMap, List captionList) {
        // baseUri, tags and the independent-segments flag are handed to Playlist.
        super(baseUri, tags, independentSegments);
        // Collects distinct URIs in first-seen order: variants first, then each rendition list in
        // turn. contains() is linear, so this is quadratic in the count.
        ArrayList uriList = new ArrayList();
        for (int i = 0; i < variantList.size(); i++) {
            // Each item must be a PlaylistVariant or the cast throws ClassCastException. A null
            // uri is kept once, like any other value.
            Uri uri = ((PlaylistVariant) variantList.get(i)).uri;
            if (!uriList.contains(uri)) {
                uriList.add(uri);
            }
        }
        // Example: variants with URIs a and b, plus audio renditions with b and c, give uris [a,
        // b, c].
        addUris(extraRenditions, uriList);
        addUris(audioList, uriList);
        addUris(subtitleList, uriList);
        addUris(otherRenditions, uriList);
        // These are read-only views; changes to the passed lists still show through.
        this.uris = Collections.unmodifiableList(uriList);
        this.variants = Collections.unmodifiableList(variantList);
        Collections.unmodifiableList(extraRenditions);
        this.audios = Collections.unmodifiableList(audioList);
        this.subtitles = Collections.unmodifiableList(subtitleList);
        Collections.unmodifiableList(otherRenditions);
        this.drmInitData = chunkSource;
        // keyList may be null, and then keys stays null.
        this.keys = keyList != null ? Collections.unmodifiableList(keyList) : null;
        // extrasMap and captionList must be non-null, since unmodifiableMap and unmodifiableList
        // throw NullPointerException on null.
        this.extras = Collections.unmodifiableMap(extrasMap);
        this.closedCaptions = Collections.unmodifiableList(captionList);
    }

    /**
     * Items must be PlaylistRendition. Each uri already in uriList is skipped, so order stays
     * first-seen.
     */
    public static void addUris(List renditions, ArrayList uriList) {
        for (int i = 0; i < renditions.size(); i++) {
            Uri uri = ((PlaylistRendition) renditions.get(i)).uri;
            if (!uriList.contains(uri)) {
                uriList.add(uri);
            }
        }
    }

    /**
     * Keeps item i only when a key has groupIndex equal to type and streamIndex equal to i; the
     * keys here come from an empty list.
     */
    public static ArrayList filterByType(int type, List items) {
        List emptyList = Collections.EMPTY_LIST;
        ArrayList arrayList = new ArrayList(emptyList.size());
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            int j = 0;
            while (true) {
                if (j >= emptyList.size()) {
                    break;
                }
                TrackKey key = (TrackKey) emptyList.get(j);
                // An item is added at most once, because the inner loop stops at the first
                // matching key.
                if (key.groupIndex == type && key.streamIndex == i) {
                    arrayList.add(item);
                    break;
                }
                j++;
            }
        }
        return arrayList;
    }

    @Override // unnamed.Playlist
    public final Object copy() {
        List emptyList = Collections.EMPTY_LIST;
        // Types 0, 1 and 2 select from variants, audios and subtitles respectively.
        ArrayList filterByType = filterByType(0, this.variants);
        ArrayList filterByType2 = filterByType(1, this.audios);
        ArrayList filterByType3 = filterByType(2, this.subtitles);
        // The two rendition lists not kept as fields are passed as empty; keys may be null.
        return new MultivariantPlaylist(this.baseUri, this.tags, filterByType, emptyList, filterByType2, filterByType3, emptyList, this.drmInitData, this.keys, this.hasIndependentSegments, this.extras, this.closedCaptions);
    }
}
