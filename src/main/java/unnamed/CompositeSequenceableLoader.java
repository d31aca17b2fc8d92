/*
 * Combines several loaders, each tagged with a list of track types, into one loader. Position
 * queries scan every wrapped loader and take the smallest value, ignoring loaders that report
 * Long.MIN_VALUE. The buffered position prefers loaders tagged with types 1, 2 or 4 and remembers
 * their last value in shared state. Loading is driven by repeatedly advancing the loaders that are
 * furthest behind until none makes progress.
 */
package unnamed;

import java.util.List;

/**
 * A {@link SequentialLoader} that encapsulates multiple loaders.
 *
 * <p>The loading position reported by {@link #getNextLoadPositionUs()} is the minimum of the
 * positions reported by the wrapped loaders.
 */
public final class CompositeSequenceableLoader implements SequentialLoader {

    /**
     * Holds one TypedLoader per wrapped loader, in the order given.
     */
    public final ArrayImmutableList loaders;
    // Last buffered position reported by the loaders of types 1, 2 or 4; -9223372036854775807L
    // until one has been reported.
    public long lastBufferedPositionUs;

    public CompositeSequenceableLoader(
            ArrayImmutableList loaders, List loaderTrackTypes) {
        ListBuilder builder = ImmutableList.builder();
        // Loaders and type lists are paired by index, so both must have the same length or
        // construction fails.
        Validate.checkArgument(loaders.count == loaderTrackTypes.size());
        for (int i = 0; i < loaders.count; i++) {
            builder.add(new TypedLoader((SequentialLoader) loaders.get(i), (List) loaderTrackTypes.get(i)));
        }
        this.loaders = builder.build();
        lastBufferedPositionUs = -9223372036854775807L;
    }

    @Override
    public final long getBufferedPositionUs() {
        // Long.MAX_VALUE means no value seen yet for both running minimums.
        long bufferedPositionUs = Long.MAX_VALUE;
        long videoBufferedPositionUs = Long.MAX_VALUE;
        for (int i = 0; i < loaders.count; i++) {
            TypedLoader loader = (TypedLoader) loaders.get(i);
            long loaderBufferedPositionUs = loader.loader.getBufferedPositionUs();
            boolean isAudioOrVideo =
                    loader.types.contains(1)
                            || loader.types.contains(2)
                            || loader.types.contains(4);
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                if (isAudioOrVideo) {
                    videoBufferedPositionUs =
                            Math.min(videoBufferedPositionUs, loaderBufferedPositionUs);
                }
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs);
            }
        }
        // A value from a type 1, 2 or 4 loader wins over the overall minimum; for example, such a
        // loader at 5000000 and another at 3000000 gives 5000000. When only other loaders report,
        // the last remembered value is returned if one exists, else their minimum; when none
        // report, Long.MIN_VALUE is returned.
        if (videoBufferedPositionUs != Long.MAX_VALUE) {
            lastBufferedPositionUs = videoBufferedPositionUs;
            bufferedPositionUs = videoBufferedPositionUs;
        } else if (bufferedPositionUs != Long.MAX_VALUE) {
            if (lastBufferedPositionUs != -9223372036854775807L) {
                bufferedPositionUs = lastBufferedPositionUs;
            }
        } else {
            bufferedPositionUs = Long.MIN_VALUE;
        }
        return bufferedPositionUs;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (int i = 0; i < loaders.count; i++) {
            long loaderNextLoadPositionUs = ((TypedLoader) loaders.get(i)).loader.getNextLoadPositionUs();
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs);
            }
        }
        // When no loader reports a position, the result is Long.MIN_VALUE instead of the
        // Long.MAX_VALUE seed.
        return nextLoadPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    @Override
    public final boolean isLoading() {
        for (int i = 0; i < loaders.count; i++) {
            if (((TypedLoader) loaders.get(i)).loader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean continueLoading(LoadingState loadingState) {
        boolean madeProgress = false;
        boolean continueLoading;
        do {
            long nextLoadPositionUs = getNextLoadPositionUs();
            // Stops at once when no loader has a next load position.
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                break;
            }
            continueLoading = false;
            for (int i = 0; i < loaders.count; i++) {
                TypedLoader loader = (TypedLoader) loaders.get(i);
                long loaderNextLoadPositionUs = loader.loader.getNextLoadPositionUs();
                // A loader is advanced if it sits at the overall minimum or at or before the
                // playback position; with next positions 10 and 20 and playback at 15, only the
                // first is advanced, and with playback at 25 both are.
                boolean isLoaderBehind =
                        loaderNextLoadPositionUs != Long.MIN_VALUE
                                && loaderNextLoadPositionUs <= loadingState.playbackPositionUs;
                if (loaderNextLoadPositionUs == nextLoadPositionUs || isLoaderBehind) {
                    continueLoading |= loader.loader.continueLoading(loadingState);
                }
            }
            // The loop repeats while any loader made progress in the pass, and the result tells
            // whether any pass did.
            madeProgress |= continueLoading;
        } while (continueLoading);
        return madeProgress;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        for (int i = 0; i < loaders.count; i++) {
            ((TypedLoader) loaders.get(i)).reevaluateBuffer(positionUs);
        }
    }

}
