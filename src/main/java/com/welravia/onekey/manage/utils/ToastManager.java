package com.welravia.onekey.manage.utils;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravia.onekey.manage.base.MyApplication;

/**
 * Keeps one Toast, so repeated calls replace the shown text instead of queueing new toasts.
 */
public class ToastManager {

    private static Toast mToast;
    private static int toastGravity = -1;
    /** The image an earlier call put on the reused Toast view, taken off by the next call. */
    private static ImageView mImageView;

    /**
     * 弹出提示
     */
    public static void show(final String msg) {
        show(msg, Gravity.BOTTOM);
    }

    /**
     * 弹出提示
     *
     * @param msg     提示信息
     * @param gravity Toast 重力位置
     */
    public static void show(final String msg, final int gravity) {
        show(msg, gravity, 0);
    }

    /**
     * 弹出提示
     *
     * @param msg     提示信息
     * @param gravity Toast 重力位置
     * @param resId   Toast 图片
     */
    public static void show(final String msg, final int gravity, final int resId) {
        show(msg, gravity, resId, 0);
    }

    /**
     * 弹出提示
     *
     * @param msg     提示信息
     * @param gravity Toast 重力位置
     * @param resId   Toast 图片
     * @param index   位置
     */
    public static void show(final String msg, final int gravity, final int resId,
            final int index) {
        // Posted to the main thread, so show() may be called from any thread.
        MyApplication.getMainThreadHandler().post(() -> {
            // A Toast is built only on first use or when gravity changes; otherwise the existing
            // one is reused.
            if (mToast == null || gravity != toastGravity) {
                toastGravity = gravity;
                mToast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
            }
            // BOTTOM keeps the Toast's default placement.
            if (gravity != Gravity.BOTTOM) {
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.setText(msg);
            if (mImageView != null) {
                ((LinearLayout) mToast.getView()).removeView(mImageView);
                mImageView = null;
            }
            if (resId != 0) {
                // Expects the Toast view to be a LinearLayout; index is the image's child
                // position.
                LinearLayout layout = (LinearLayout) mToast.getView();
                ImageView imageView = new ImageView(MyApplication.getContext());
                imageView.setImageResource(resId);
                layout.addView(imageView, index);
                mImageView = imageView;
            }
            mToast.show();
        });
    }
}
