/*
 * Stand-in for org.videolan.libvlc.Media (VLC for Android's libvlc), written from how this app calls
 * it: new Media(LibVLC, Uri) and setHWDecoderEnabled(boolean, boolean). It holds the stream address
 * and tells whether a player can open it: rtsp, http and https need a host, file needs a path.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Holds only the address; setHWDecoderEnabled does nothing here, while libvlc's Media sets
 * hardware-decoding options.
 */
public class Media {

    private final LibVLC mLibVLC;
    private final Uri mUri;

    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
    }

    /** There is no decoder here to choose. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public Uri getUri() {
        return mUri;
    }

    LibVLC getLibVLC() {
        return mLibVLC;
    }

    /** Whether a player can open this address. */
    boolean isUsable() {
        if (mUri == null || mUri.getScheme() == null) {
            return false;
        }
        String scheme = mUri.getScheme().toLowerCase();
        if ("file".equals(scheme)) {
            return !TextUtils.isEmpty(mUri.getPath());
        }
        if ("rtsp".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
            return !TextUtils.isEmpty(mUri.getHost());
        }
        return false;
    }
}
