/*
 * Stand-in for com.king.zxing.CaptureActivity (ZXingLite library), written from how this app's
 * MyCaptureActivity uses it: an AppCompatActivity whose onCreate shows getLayoutId() and whose
 * getCaptureHelper() is configured by the subclass. The camera itself is not rebuilt here: frames
 * are handed to the helper (CaptureHelper.onFrame), which decodes them and returns the result.
 */
package com.king.zxing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

public class CaptureActivity extends AppCompatActivity {

    private CaptureHelper mCaptureHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else {
            setContentView(new FrameLayout(this));
        }
        mCaptureHelper = new CaptureHelper(this);
    }

    /** Layout shown by onCreate; 0 shows an empty frame. Subclasses return their own layout. */
    public int getLayoutId() {
        // The library returns its own capture layout with a camera preview and viewfinder here;
        // this stub opens no camera.
        return 0;
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }
}
