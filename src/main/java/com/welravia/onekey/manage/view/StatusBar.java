/*
 * A plain View that takes the height of the system status bar and paints a fixed background
 * colour, so it holds that space at the top of a layout. Each constructor runs init, which reads
 * the height once. onMeasure then ignores the height spec and uses that stored value.
 */
package com.welravia.onekey.manage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * 顶部状态栏占位View
 */
public class StatusBar extends View {

    private int mStatusBarHeight;

    public StatusBar(Context context) {
        super(context);
        init(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Below KitKat the height stays 0, so the view measures to nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarHeight = getStatusHeight(context);
        }
        setBackgroundColor(Color.parseColor("#429CF0"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec, and height always comes from the stored status bar
        // height, whatever the layout params say.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mStatusBarHeight);
    }

    public int getStatusHeight(Context context) {
        int statusHeight = 0;
        Resources resources = context.getResources();
        // The lookup returns 0 when the platform has no status_bar_height dimen, and in that case
        // the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

}
