/*
 * Stand-in for com.king.zxing.CaptureHelper (ZXingLite library), written from how this app calls
 * it: playBeep, vibrate, supportVerticalCode, frontLightMode, tooDarkLux, brightEnoughLux and
 * continuousScan, chained. There is no camera, torch or beeper here: a frame is handed to onFrame
 * as a Bitmap and decoded with ZXing core. A hit is returned to the caller of the activity as the
 * extra "SCAN_RESULT" with RESULT_OK, and the activity finishes unless continuous scanning is on.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.FrontLightMode;

import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper {

    /** Intent extra holding the scanned text. */
    private static final String SCAN_RESULT = "SCAN_RESULT";

    private static final long VIBRATE_MILLIS = 200L;

    private final Activity mActivity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * Stored only: this stub never plays a sound, while the library beeps on a successful scan.
     */
    private boolean mPlayBeep = true;
    private boolean mVibrate;
    private boolean mSupportVerticalCode;
    /**
     * This and the two lux thresholds are stored and never read here; the library uses them with
     * the light sensor to switch the torch.
     */
    private FrontLightMode mFrontLightMode = FrontLightMode.OFF;
    private float mTooDarkLux = 45f;
    private float mBrightEnoughLux = 100f;
    private boolean mContinuousScan;

    /** Set after a hit when not scanning continuously: later frames are ignored. */
    private volatile boolean mDone;

    CaptureHelper(Activity activity) {
        mActivity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
    }

    public CaptureHelper playBeep(boolean playBeep) {
        mPlayBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        mVibrate = vibrate;
        return this;
    }

    /** Also try each frame turned a quarter, for codes printed across the picture. */
    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        mSupportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        mFrontLightMode = mode == null ? FrontLightMode.OFF : mode;
        return this;
    }

    public CaptureHelper tooDarkLux(float tooDarkLux) {
        mTooDarkLux = tooDarkLux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float brightEnoughLux) {
        mBrightEnoughLux = brightEnoughLux;
        return this;
    }

    /** When on, a hit sets the result but keeps the screen open and keeps decoding frames. */
    public CaptureHelper continuousScan(boolean continuousScan) {
        mContinuousScan = continuousScan;
        return this;
    }

    /**
     * Decodes one camera frame given as a bitmap. Returns the text found, or null when the frame
     * holds no readable code (or a single scan already succeeded).
     */
    public String onFrame(Bitmap frame) {
        if (mDone || frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        return handle(decode(new RGBLuminanceSource(width, height, pixels)));
    }

    private synchronized String decode(LuminanceSource source) {
        Result result = decodeOnce(source);
        if (result == null && mSupportVerticalCode) {
            result = decodeOnce(rotateClockwise(source));
        }
        return result == null ? null : result.getText();
    }

    private Result decodeOnce(LuminanceSource source) {
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private static LuminanceSource rotateClockwise(LuminanceSource source) {
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] matrix = source.getMatrix();
        byte[] rotated = new byte[matrix.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = matrix[y * width + x];
            }
        }
        return new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
    }

    private String handle(final String text) {
        if (text == null) {
            return null;
        }
        if (!mContinuousScan) {
            mDone = true;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(text);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(text);
                }
            });
        }
        return text;
    }

    private void deliver(String text) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mVibrate) {
            vibrateOnce();
        }
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, text);
        mActivity.setResult(Activity.RESULT_OK, data);
        if (!mContinuousScan) {
            mActivity.finish();
        }
    }

    @SuppressWarnings("deprecation")
    private void vibrateOnce() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
