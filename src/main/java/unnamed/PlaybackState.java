/*
 * Immutable snapshot of player state. Each with method returns a new instance that copies every
 * field and replaces only the ones it names, so a held reference never sees partial updates. The
 * four position fields are volatile and support extrapolation: positionBaseUs is the position at
 * the elapsedRealtime instant positionBaseTimeMs. getCurrentPositionUs advances that position by
 * elapsed time times playback speed while isPlaying holds. createInitial builds the starting empty
 * state, and copyWithUpdatedTime and withPeriod re-anchor the base pair to the present.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

/**
 * Represents all state associated with playback.
 */
public final class PlaybackState {

    /**
     * Shared id used for both the playing and the loading period in createInitial.
     */
    public static final PeriodId EMPTY_PERIOD_ID = new PeriodId(new Object());

    public final Timeline timeline;
    public final PeriodId periodId;
    public final long requestedPositionUs;
    public final long durationUs;
    /**
     * Raw state code; isPlaying treats 3 as playing, and createInitial starts at 1.
     */
    public final int playbackState;
    public final PlaybackError errorInfo;
    public final boolean isLoading;
    public final TrackGroupList trackGroups;
    public final SelectorResult trackSelectorResult;
    public final List metadata;
    /**
     * Period being loaded, set independently of periodId by withLoadingPeriodId.
     */
    public final PeriodId loadingPeriodId;
    public final boolean playWhenReady;
    public final int playWhenReadyChangeReason;
    /**
     * Zero means not suppressed, which isPlaying requires.
     */
    public final int playbackSuppressionReason;
    public final PlaybackSpeed playbackParameters;

    /**
     * Unlike the other fields these are volatile, so a write on one thread is visible to readers
     * on others.
     */
    public volatile long positionUs;
    public volatile long bufferedPositionUs;
    /**
     * Position at the instant positionBaseTimeMs on the elapsedRealtime clock; together they
     * anchor getCurrentPositionUs.
     */
    public volatile long positionBaseUs;
    public volatile long positionBaseTimeMs;
    public final boolean isSleeping;

    public PlaybackState(
            Timeline timeline,
            PeriodId periodId,
            long requestedPositionUs,
            long durationUs,
            int playbackState,
            PlaybackError errorInfo,
            boolean isLoading,
            TrackGroupList trackGroups,
            SelectorResult trackSelectorResult,
            List metadata,
            PeriodId loadingPeriodId,
            boolean playWhenReady,
            int playWhenReadyChangeReason,
            int playbackSuppressionReason,
            PlaybackSpeed playbackParameters,
            long positionUs,
            long bufferedPositionUs,
            long positionBaseUs,
            long positionBaseTimeMs,
            boolean isSleeping) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.durationUs = durationUs;
        this.playbackState = playbackState;
        this.errorInfo = errorInfo;
        this.isLoading = isLoading;
        this.trackGroups = trackGroups;
        this.trackSelectorResult = trackSelectorResult;
        this.metadata = metadata;
        this.loadingPeriodId = loadingPeriodId;
        this.playWhenReady = playWhenReady;
        this.playWhenReadyChangeReason = playWhenReadyChangeReason;
        this.playbackSuppressionReason = playbackSuppressionReason;
        this.playbackParameters = playbackParameters;
        this.positionUs = positionUs;
        this.bufferedPositionUs = bufferedPositionUs;
        this.positionBaseUs = positionBaseUs;
        this.positionBaseTimeMs = positionBaseTimeMs;
        this.isSleeping = isSleeping;
    }

    /**
     * Starts with an empty timeline and track groups and the empty period id for both periods. It
     * uses state 1, not loading, not playing, change reason 1, no suppression, default speed, and
     * 0 for every position and for the base time. The requested position uses a fixed constant
     * rather than 0.
     */
    public static PlaybackState createInitial(SelectorResult emptyTrackSelectorResult) {
        EmptyTimeline timeline = Timeline.EMPTY;
        TrackGroupList trackGroups = TrackGroupList.EMPTY;
        return new PlaybackState(
                timeline,
                EMPTY_PERIOD_ID,
                -9223372036854775807L,
                /* durationUs= */ 0,
                1,
                /* errorInfo= */ null,
                /* isLoading= */ false,
                trackGroups,
                emptyTrackSelectorResult,
            ArrayImmutableList.EMPTY,
                EMPTY_PERIOD_ID,
                /* playWhenReady= */ false,
                1,
                0,
                PlaybackSpeed.DEFAULT,
                /* positionUs= */ 0,
                /* bufferedPositionUs= */ 0,
                /* positionBaseUs= */ 0,
                /* positionBaseTimeMs= */ 0,
                /* isSleeping= */ false);
    }

    /**
     * Re-anchors the base: the position extrapolated at this instant becomes positionBaseUs and
     * now becomes positionBaseTimeMs, so later extrapolation starts from here. positionUs itself
     * is copied unchanged.
     */
    public PlaybackState copyWithUpdatedTime() {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                getCurrentPositionUs(),
                SystemClock.elapsedRealtime(),
                isSleeping);
    }

    /**
     * Only isLoading changes; positions and the base pair are copied, not re-anchored.
     */
    public PlaybackState withLoading(boolean isLoading) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * Swaps only the timeline; the period id and positions are kept without being checked against
     * the new timeline.
     */
    public PlaybackState withTimeline(Timeline timeline) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * Parameter order differs from field order: reason is stored as playWhenReadyChangeReason.
     * Positions and the base pair are copied unchanged.
     */
    public PlaybackState withPlayWhenReady(
            int reason,
            int playbackSuppressionReason,
            boolean playWhenReady) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                reason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * Only the state code changes; moving into or out of 3 flips isPlaying.
     */
    public PlaybackState withPlaybackState(int playbackState) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * The argument is stored as is, so passing null clears the error.
     */
    public PlaybackState withError(PlaybackError errorInfo) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * Changes only the loading period.
     */
    public PlaybackState withLoadingPeriodId(PeriodId loadingPeriodId) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * Only isSleeping changes.
     */
    public PlaybackState withSleeping(boolean isSleeping) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                positionUs,
                bufferedPositionUs,
                positionBaseUs,
                positionBaseTimeMs,
                isSleeping);
    }

    /**
     * The positionUs argument becomes positionBaseUs, with the base time set to now, while the
     * positionUs field keeps this instance's value. The requested position, duration, buffered
     * position, track groups, selector result and metadata are all replaced.
     */
    public PlaybackState withPeriod(
            PeriodId periodId,
            long positionUs,
            long requestedPositionUs,
            long durationUs,
            long bufferedPositionUs,
            TrackGroupList trackGroups,
            SelectorResult trackSelectorResult,
            List metadata) {
        return new PlaybackState(
                timeline,
                periodId,
                requestedPositionUs,
                durationUs,
                playbackState,
                errorInfo,
                isLoading,
                trackGroups,
                trackSelectorResult,
                metadata,
                loadingPeriodId,
                playWhenReady,
                playWhenReadyChangeReason,
                playbackSuppressionReason,
                playbackParameters,
                this.positionUs,
                bufferedPositionUs,
                positionUs,
                SystemClock.elapsedRealtime(),
                isSleeping);
    }

    /**
     * Returns the position extrapolated from the stored base position while playing.
     */
    public long getCurrentPositionUs() {
        // When not playing, the base position is returned without adding elapsed time.
        if (!isPlaying()) {
            return positionBaseUs;
        }
        long currentPositionUs;
        // Reads the base time, then the base position, then the base time again, and uses the pair
        // only if the time did not change in between. Otherwise it retries, so a concurrent update
        // of both volatiles cannot mix an old time with a new position.
        do {
            long explicitPositionBaseTimeMs = this.positionBaseTimeMs;
            long explicitPositionBaseUs = this.positionBaseUs;
            if (explicitPositionBaseTimeMs == this.positionBaseTimeMs) {
                long elapsedTimeMs = SystemClock.elapsedRealtime() - explicitPositionBaseTimeMs;
                // The base is converted to ms, and elapsed real time scaled by speed is added,
                // truncated toward zero; the sum is converted back. E.g. 400 ms elapsed at speed
                // 1.5 adds 600 ms, while 333 ms at 1.5 adds 499.
                currentPositionUs = ChannelMaskUtil.msToUs(ChannelMaskUtil.usToMs(explicitPositionBaseUs)
                        + (long) (elapsedTimeMs * playbackParameters.speed));
                break;
            }
        } while (true);
        return currentPositionUs;
    }

    public boolean isPlaying() {
        // Playing only when the state code is 3, playWhenReady is set and playback is not
        // suppressed.
        return playbackState == 3
                && playWhenReady
                && playbackSuppressionReason == 0;
    }
}
