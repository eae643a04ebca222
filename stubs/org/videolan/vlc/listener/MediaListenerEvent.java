/*
 * Stand-in for org.videolan.vlc.listener.MediaListenerEvent (VLC video view library), written from
 * the methods this app's RecordVlcVideoView implements. VlcVideoView reports the player's state
 * through it on the main thread.
 */
package org.videolan.vlc.listener;

/**
 * Player callbacks; VlcVideoView here calls them only on the main thread.
 */
public interface MediaListenerEvent {

    /** Buffering progress, 0 to 100. */
    void eventBuffing(int event, float buffing);

    /** Playing stopped; isPlayError is true when it stopped because the stream could not play. */
    void eventStop(boolean isPlayError);

    /** The stream could not be played; show tells whether the error is meant to be shown. */
    void eventError(int error, boolean show);

    /** Playing (true) or paused (false). */
    void eventPlay(boolean isPlaying);

    /** The player is being opened (true) or closed (false). */
    void eventPlayInit(boolean openClose);
}
