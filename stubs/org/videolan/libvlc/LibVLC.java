/*
 * Stand-in for org.videolan.libvlc.LibVLC (VLC for Android's libvlc), written from how this app
 * calls it: new LibVLC(Context, ArrayList<String> options) and release(). The real one loads
 * Android-only native libraries; this one only holds whether it was released, and players of a
 * released instance no longer play.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/**
 * Only records release; unlike libvlc, the options are never applied.
 */
public class LibVLC {

    private boolean mReleased;

    public LibVLC(Context context, ArrayList<String> options) {
    }

    public void release() {
        mReleased = true;
    }

    boolean isReleased() {
        return mReleased;
    }
}
