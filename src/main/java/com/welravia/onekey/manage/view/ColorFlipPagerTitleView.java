/*
 * Snaps a pager title between its normal and selected text colour and size, with no blend. While a
 * tab is scrolled away from or towards, the scroll fraction is compared with the change point to
 * pick one style or the other. onSelected and onDeselected do nothing, so only onLeave and onEnter
 * restyle the title.
 */
package com.welravia.onekey.manage.view;

import android.content.Context;

public class ColorFlipPagerTitleView  extends MySimplePagerTitleView {

    // 颜色变化点 [0f, 1f]
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // With the default point of 0.5, a leavePercent of 0.3 keeps the selected style, and 0.5
        // or more switches the title to the normal style.
        if (leavePercent >= mChangePercent) {
            setTextColor(mNormalColor);
            setTextSize(mNormalSize);
        } else {
            setTextColor(mSelectedColor);
            setTextSize(mSelectedSize);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // This mirrors onLeave. With the point at 0.5, an enterPercent of 0.49 stays normal and
        // 0.5 turns the title selected, so the leaving and entering tabs swap at the same scroll
        // position.
        if (enterPercent >= mChangePercent) {
            setTextColor(mSelectedColor);
            setTextSize(mSelectedSize);
        } else {
            setTextColor(mNormalColor);
            setTextSize(mNormalSize);
        }
    }

    public float getChangePercent() {
        return mChangePercent;
    }

    /**
     * 设置颜色变化点
     *
     * @param changePercent [0f, 1f]
     */
    public void setChangePercent(float changePercent) {
        mChangePercent = changePercent;
    }
}
