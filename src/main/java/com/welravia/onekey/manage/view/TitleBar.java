/*
 * A RelativeLayout that inflates layout_title_bar into itself and passes taps on the back image to
 * an OnLeftClickListener, if one is set. It paints colorPrimary only when the XML gave no
 * background. The chainable setters change the title, background colour and listener afterwards.
 */
package com.welravia.onekey.manage.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravia.onekey.manage.R;

/**
 * Screen title bar: a back arrow on the left and a centred title. The setters return the bar so
 * calls can be chained.
 */
public class TitleBar extends RelativeLayout {

    private ImageView ivBack;
    private TextView tvTitle;
    private OnLeftClickListener mOnLeftClickListener;

    public TitleBar(Context context, AttributeSet attrs) {
        // This two-argument form is the one layout inflation calls. Passing 0 applies no default
        // style attribute.
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the inflated views as children of this bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        // A background given in the screen's layout wins over the primary colour.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        // The listener is read at tap time, so it can be set after construction. With no listener
        // set, a tap does nothing.
        ivBack.setOnClickListener(v -> {
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClick();
            }
        });
    }

    public TitleBar setCenterText(String text) {
        tvTitle.setText(text);
        return this;
    }

    /**
     * Replaces the background with a plain colour, e.g. transparent over a camera preview.
     */
    public TitleBar setBackground(int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleBar setOnLeftClickListener(OnLeftClickListener listener) {
        this.mOnLeftClickListener = listener;
        return this;
    }

    public interface OnLeftClickListener {

        void onLeftClick();
    }
}
