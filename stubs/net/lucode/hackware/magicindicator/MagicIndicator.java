/*
 * Stand-in for net.lucode.hackware.magicindicator.MagicIndicator (MagicIndicator library), written
 * from how this app calls it: a FrameLayout placed in layouts that shows one navigator and passes
 * the pager's scroll and selection on to it.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    /** The pager and listener of the last ViewPagerHelper.bind, so a re-bind replaces them. */
    ViewPager mBoundPager;
    ViewPager.OnPageChangeListener mBoundListener;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the navigator as this view's only child, replacing any previous one. */
    public void setNavigator(CommonNavigator navigator) {
        // The library's setNavigator takes any IPagerNavigator and tells the old and new navigator
        // when they are detached and attached; this stub does neither.
        mNavigator = navigator;
        removeAllViews();
        if (navigator != null) {
            if (navigator.getParent() instanceof ViewGroup) {
                ((ViewGroup) navigator.getParent()).removeView(navigator);
            }
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
