/*
 * Stand-in for org.videolan.libvlc.MediaPlayer (VLC for Android's libvlc), written from how this app
 * calls it: new MediaPlayer(Media), handed to VlcVideoView and RecordEvent. It keeps the playing
 * state that VlcVideoView drives; play() fails when the media's address is unusable or its LibVLC was
 * released.
 */
package org.videolan.libvlc;

/**
 * Only flips a playing flag; play() opens no stream, whereas libvlc's player decodes and renders
 * it.
 */
public class MediaPlayer {

    private final Media mMedia;
    private boolean mPlaying;
    private boolean mReleased;

    public MediaPlayer(Media media) {
        mMedia = media;
    }

    public Media getMedia() {
        return mMedia;
    }

    /** Starts or resumes playing. Returns whether the media could be opened. */
    public boolean play() {
        if (mReleased || mMedia == null || mMedia.getLibVLC() == null || mMedia.getLibVLC().isReleased()
                || !mMedia.isUsable()) {
            mPlaying = false;
            return false;
        }
        mPlaying = true;
        return true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void stop() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void release() {
        mPlaying = false;
        mReleased = true;
    }
}
