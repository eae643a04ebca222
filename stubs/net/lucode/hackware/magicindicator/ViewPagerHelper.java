/*
 * Stand-in for net.lucode.hackware.magicindicator.ViewPagerHelper (MagicIndicator library), written
 * from how this app calls it: bind(MagicIndicator, ViewPager) forwards the pager's page events to
 * the indicator.
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * Forwards page scroll, selection and scroll state from the pager to the indicator. Binding the
     * same indicator again drops its earlier listener, and the indicator is put on the pager's
     * current page at once.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Unlike the library's bind, which only adds a forwarding listener, this stub removes the
        // listener of an earlier bind and selects the pager's current page at once.
        if (magicIndicator.mBoundPager != null && magicIndicator.mBoundListener != null) {
            magicIndicator.mBoundPager.removeOnPageChangeListener(magicIndicator.mBoundListener);
        }
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(listener);
        magicIndicator.mBoundPager = viewPager;
        magicIndicator.mBoundListener = listener;
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
