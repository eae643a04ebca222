// Stand-in for ImmersionBar (com.gyf.barlibrary), written from how this app uses it:
// ImmersionBar.with(activity or fragment).statusBarAlpha(a)[.keyboardEnable(true)].init(), and
// ImmersionBar.with(activity).destroy().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets the window's content run under the status bar (the app's layouts put a StatusBar spacer
 * at the top) and colours the status bar black at the given alpha. With keyboardEnable(true)
 * the window resizes for the soft keyboard: adjust-resize is set, and because a layout that runs
 * under the status bar is not resized by the system, the content view is padded at the bottom
 * by the keyboard's height while it shows. destroy() removes that keyboard handling.
 */
public final class ImmersionBar {

    /** Keyboard listeners installed by init(), per window, so a later with(...).destroy() finds them. */
    private static final Map<Window, KeyboardListener> sKeyboardListeners = new WeakHashMap<>();

    private final Window window;
    private float statusBarAlpha;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.window = activity.getWindow();
    }

    /**
     * The library keeps one ImmersionBar per activity in a static map and with() hands that one
     * back; this stub builds a new object on every call, so settings from an earlier chain are not
     * carried over.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Uses the window of the activity the fragment is attached to. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Opacity of the status bar's black tint, 0 (clear) to 1 (black). */
    public ImmersionBar statusBarAlpha(float alpha) {
        this.statusBarAlpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor needs API 21; the library also covers KitKat by adding its own status
        // bar view, which this stub does not do.
        window.setStatusBarColor(Color.argb(Math.round(statusBarAlpha * 255), 0, 0, 0));

        removeKeyboardListener(window);
        if (keyboardEnable) {
            int mode = window.getAttributes().softInputMode;
            window.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            KeyboardListener listener = new KeyboardListener(window);
            decor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            sKeyboardListeners.put(window, listener);
        }
    }

    /** Undoes keyboard handling that init() installed on this window. */
    public void destroy() {
        removeKeyboardListener(window);
    }

    private static void removeKeyboardListener(Window window) {
        KeyboardListener listener = sKeyboardListeners.remove(window);
        if (listener != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            listener.restorePadding();
        }
    }

    /** Pads the content view by the part of the window the soft keyboard covers. */
    private static final class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final Window window;
        private final View content;
        private final int basePaddingBottom;
        private final Rect visible = new Rect();

        KeyboardListener(Window window) {
            this.window = window;
            ViewGroup contentParent = window.getDecorView().findViewById(android.R.id.content);
            this.content = contentParent;
            this.basePaddingBottom = contentParent == null ? 0 : contentParent.getPaddingBottom();
        }

        @Override
        public void onGlobalLayout() {
            if (content == null) {
                return;
            }
            View decor = window.getDecorView();
            decor.getWindowVisibleDisplayFrame(visible);
            if (decor.getHeight() <= 0 || visible.height() <= 0) {
                return;  // not laid out yet
            }
            int covered = decor.getHeight() - visible.bottom;
            // Anything shorter than a fifth of the window is a navigation bar, not a keyboard.
            int keyboard = covered > decor.getHeight() / 5 ? covered : 0;
            int wanted = basePaddingBottom + keyboard;
            if (content.getPaddingBottom() != wanted) {
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                        content.getPaddingRight(), wanted);
            }
        }

        void restorePadding() {
            if (content != null && content.getPaddingBottom() != basePaddingBottom) {
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                        content.getPaddingRight(), basePaddingBottom);
            }
        }
    }
}
