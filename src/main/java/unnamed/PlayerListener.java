/*
 * Declares the callbacks through which a player reports changes: playback and loading state,
 * play-when-ready, errors, media item, metadata and timeline transitions, tracks, volume, video
 * and surface sizes, cues and position jumps.
 */
package unnamed;

import java.util.List;

public interface PlayerListener {

    void onAudioSessionIdChanged(int audioSessionId);

    void onAvailableCommandsChanged(PlayerCommands availableCommands);

    void onEvents(cs0 player, PlayerEvents events);

    void onIsLoadingChanged(boolean isLoading);

    void onIsPlayingChanged(boolean isPlaying);

    void onLoadingChanged(boolean isLoading);

    void onMediaItemTransition(MediaItem mediaItem, int reason);

    void onMediaMetadataChanged(MediaMetadata mediaMetadata);

    void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    void onPlaybackParametersChanged(PlaybackSpeed playbackParameters);

    void onPlaybackStateChanged(int playbackState);

    void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason);

    void onPlayerError(PlaybackException error);

    void onPlayerErrorChanged(PlaybackException error);

    /**
     * Reports play-when-ready and playback state together in a single call.
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPositionDiscontinuity(int reason);

    /**
     * Overload of the single-argument form that also gives the positions before and after the
     * jump.
     */
    void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason);

    void onRenderedFirstFrame();

    void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);

    void onTimelineChanged(Timeline timeline, int reason);

    void onTracksChanged(Tracks trackGroups);

    void onMetadata(Metadata metadata);

    void onVolumeChanged(float volume);

    void onSurfaceSizeChanged(int width, int height);

    void onVideoSizeChanged(VideoDimensions videoSize);

    void onCues(CueGroup cueGroup);

    /**
     * Overload that takes a plain list of cues instead of a CueGroup.
     */
    void onCues(List cues);

}
