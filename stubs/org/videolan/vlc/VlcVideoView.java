/*
 * Stand-in for org.videolan.vlc.VlcVideoView (VLC video view library), written from how this app's
 * RecordVlcVideoView calls it: setMedia, startPlay, setMediaListenerEvent, start, pause, onStop,
 * onDestory, getBitmap, isPrepare and getMediaPlayer. The real view renders through libvlc's native
 * code, which cannot run here; this one drives the MediaPlayer's state, reports it to the listener
 * on the main thread, and draws a plain picture naming the stream.
 */
package org.videolan.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * Renders no video: each call only changes the MediaPlayer's state and posts listener events
 * through a main-thread Handler. Events therefore arrive after the call returns and reach
 * whichever listener is set when they run. startPlay reports buffering at 100 at once on success.
 * getBitmap returns this view's own drawing, black with a state line, rather than a video frame.
 */
public class VlcVideoView extends View {

    /** Event number passed with buffering reports. */
    private static final int EVENT_BUFFERING = 1;
    /** Error number for a stream that could not be opened. */
    private static final int ERROR_CANNOT_OPEN = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaPlayer mMediaPlayer;
    private MediaListenerEvent mListener;
    /** The current player opened its stream and has not been stopped since. */
    private boolean mPrepared;

    public VlcVideoView(Context context) {
        this(context, null);
    }

    public VlcVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlcVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.LTGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Uses this player from now on; an earlier one is released. */
    public void setMedia(MediaPlayer mediaPlayer) {
        if (mMediaPlayer != null && mMediaPlayer != mediaPlayer) {
            mMediaPlayer.release();
        }
        mMediaPlayer = mediaPlayer;
        mPrepared = false;
        invalidate();
    }

    /** Receives the player's events; they are delivered on the main thread. */
    public void setMediaListenerEvent(MediaListenerEvent listener) {
        mListener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Opens and plays the player's stream. A usable address reports the opening, buffering 100 and
     * playing; an unusable one reports an error and a stop.
     */
    public void startPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        report(new Event() {
            @Override
            public void to(MediaListenerEvent listener) {
                listener.eventPlayInit(true);
            }
        });
        mPrepared = mMediaPlayer.play();
        if (mPrepared) {
            report(new Event() {
                @Override
                public void to(MediaListenerEvent listener) {
                    listener.eventBuffing(EVENT_BUFFERING, 100f);
                }
            });
            reportPlaying(true);
        } else {
            report(new Event() {
                @Override
                public void to(MediaListenerEvent listener) {
                    listener.eventError(ERROR_CANNOT_OPEN, true);
                }
            });
            reportStop(true);
        }
        invalidate();
    }

    /** Resumes an opened stream that is paused. */
    public void start() {
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            if (mMediaPlayer.play()) {
                reportPlaying(true);
            } else {
                mPrepared = false;
                reportStop(true);
            }
            invalidate();
        }
    }

    /** Pauses a playing stream. */
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            reportPlaying(false);
            invalidate();
        }
    }

    /** Stops an opened stream; it must be started with startPlay again. */
    public void onStop() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.stop();
            mPrepared = false;
            reportStop(false);
            invalidate();
        }
    }

    /** Releases the player and drops the listener and any events not yet delivered. */
    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        invalidate();
    }

    public boolean isPrepare() {
        return mPrepared && mMediaPlayer != null;
    }

    /** The view's current picture, at its size (at least 1x1). */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (mMediaPlayer != null && mPrepared) {
            String state = mMediaPlayer.isPlaying() ? "playing" : "paused";
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(state + ": " + mMediaPlayer.getMedia().getUri(), getWidth() / 2f, y, mTextPaint);
        }
    }

    private void reportPlaying(final boolean playing) {
        report(new Event() {
            @Override
            public void to(MediaListenerEvent listener) {
                listener.eventPlay(playing);
            }
        });
    }

    private void reportStop(final boolean isPlayError) {
        report(new Event() {
            @Override
            public void to(MediaListenerEvent listener) {
                listener.eventStop(isPlayError);
            }
        });
    }

    /** Posts the event to the main thread, to the listener set by then. */
    private void report(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MediaListenerEvent listener = mListener;
                if (listener != null) {
                    event.to(listener);
                }
            }
        });
    }

    private interface Event {
        void to(MediaListenerEvent listener);
    }
}
