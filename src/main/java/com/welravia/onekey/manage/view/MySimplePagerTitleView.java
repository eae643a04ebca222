/*
 * A MagicIndicator pager title that switches between two text styles. Through the IPagerTitleView
 * callbacks, onSelected and onDeselected apply the colours and sizes stored by the setters.
 * setNormalColor and setNormalSize also apply their values at once, while the selected values wait
 * for onSelected. All four setters should therefore be called before the title is shown.
 */
package com.welravia.onekey.manage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Pager indicator title: a single-line centred TextView that takes the selected colour and size
 * when its page is selected and the normal ones otherwise. Subclasses can animate between them in
 * onEnter and onLeave, which do nothing here.
 */
public class MySimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * All four fields start at 0. Calling onSelected before the selected values are set gives
     * colour 0 (fully transparent) and text size 0.
     */
    protected int mSelectedColor;
    protected int mNormalColor;
    /**
     * Text sizes in sp.
     */
    protected float mSelectedSize;
    protected float mNormalSize;

    public MySimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels, rounding to the nearest by adding 0.5 before truncating. At
        // density 3.0 this is (int) 30.5 = 30.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // setTextSize(float) interprets its value in sp, matching the unit in which the sizes are
        // stored.
        setTextSize(mSelectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTextSize(mNormalSize);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    /**
     * Also applied at once, so a title shows the normal style until its page is selected.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedSize(float selectedSize) {
        mSelectedSize = selectedSize;
    }

    /**
     * Also applied at once, like setNormalColor.
     */
    public void setNormalSize(float normalSize) {
        mNormalSize = normalSize;
        setTextSize(normalSize);
    }
}
