/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
 * (MagicIndicator library), written from how this app calls it: new CommonNavigator(context),
 * setScrollPivotX, setAdapter, then MagicIndicator.setNavigator. It shows one title view per adapter
 * item in a horizontal row that scrolls, draws the adapter's indicator over the row, and tells the
 * titles which page is selected and how far each is entered or left while the pager moves.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;

    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<Rect> mTitleBounds = new ArrayList<>();

    /** Where the selected title's centre is kept when the row scrolls: 0 left edge, 1 right edge. */
    private float mScrollPivotX = 0.5f;

    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /** Last pager position plus offset, to tell the scroll direction. */
    private float mLastPosition = -1f;
    /** Last page position and offset seen, for the row's scroll after a layout. */
    private int mScrollPosition;
    private float mScrollOffset;
    /** How far each title's page is on screen, 1 fully, 0 not at all, as last told to the title. */
    private float[] mEntered = new float[0];

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Installs the adapter and rebuilds the titles and the indicator from it. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        rebuild();
    }

    private void rebuild() {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        mTitleBounds.clear();
        if (mIndicator != null) {
            mContent.removeView((View) mIndicator);
            mIndicator = null;
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        Context context = getContext();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            mTitleContainer.addView((View) title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(context);
            if (mIndicator != null) {
                // Added after the titles so the line is drawn over them. It is not clickable, so
                // touches still reach the titles.
                mContent.addView((View) mIndicator, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mEntered = new float[count];
        mCurrentIndex = count == 0 ? 0 : Math.max(0, Math.min(mCurrentIndex, count - 1));
        mLastPosition = -1f;
        if (count > 0) {
            notifySelected(mCurrentIndex);
            showAtRest(mCurrentIndex, true);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mTitleBounds.clear();
        int offsetX = mTitleContainer.getLeft();
        int offsetY = mTitleContainer.getTop();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View child = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(child.getLeft() + offsetX, child.getTop() + offsetY,
                    child.getRight() + offsetX, child.getBottom() + offsetY));
        }
        if (mIndicator != null) {
            mIndicator.onTitleBounds(new ArrayList<>(mTitleBounds));
        }
        scrollRow(mScrollPosition, mScrollOffset);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        if (count == 0) {
            return;
        }
        float now = position + positionOffset;
        boolean leftToRight = mLastPosition < 0 || now >= mLastPosition;
        mLastPosition = now;
        for (int i = 0; i < count; i++) {
            float entered;
            if (i == position) {
                entered = 1f - positionOffset;
            } else if (i == position + 1) {
                entered = positionOffset;
            } else {
                entered = 0f;
            }
            tell(i, entered, leftToRight, false);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollRow(position, positionOffset);
    }

    public void onPageSelected(int position) {
        int count = mTitles.size();
        if (position < 0 || position >= count) {
            return;
        }
        mCurrentIndex = position;
        notifySelected(position);
        // A jump without scrolling (or the first bind) sends no scroll events, so the titles and
        // the line are put on the new page here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            showAtRest(position, false);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && !mTitles.isEmpty()) {
            showAtRest(mCurrentIndex, false);
        }
    }

    private void notifySelected(int index) {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
    }

    /** The selected title fully entered, every other fully left, and the line under it. */
    private void showAtRest(int index, boolean force) {
        int count = mTitles.size();
        boolean leftToRight = mLastPosition < 0 || index >= mLastPosition;
        for (int i = 0; i < count; i++) {
            tell(i, i == index ? 1f : 0f, leftToRight, force);
        }
        mLastPosition = index;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(index, 0f, 0);
        }
        scrollRow(index, 0f);
    }

    /**
     * Tells title i how far its page is on screen: onEnter when that grew, onLeave (with the part
     * that is gone) when it shrank. Unchanged values are not repeated unless forced.
     */
    private void tell(int i, float entered, boolean leftToRight, boolean force) {
        float before = mEntered[i];
        if (!force && entered == before) {
            return;
        }
        mEntered[i] = entered;
        IPagerTitleView title = mTitles.get(i);
        boolean entering = force ? entered >= 0.5f : entered > before;
        if (entering) {
            title.onEnter(i, mTitles.size(), entered, leftToRight);
        } else {
            title.onLeave(i, mTitles.size(), 1f - entered, leftToRight);
        }
    }

    /** Scrolls the row so the title under the pager's position sits at the scroll pivot. */
    private void scrollRow(int position, float offset) {
        mScrollPosition = position;
        mScrollOffset = offset;
        if (position < 0 || position >= mTitleBounds.size() || mScrollView.getWidth() == 0) {
            return;
        }
        Rect from = mTitleBounds.get(position);
        Rect to = position + 1 < mTitleBounds.size() ? mTitleBounds.get(position + 1) : from;
        float centre = from.exactCenterX() + (to.exactCenterX() - from.exactCenterX()) * offset;
        mScrollView.scrollTo((int) (centre - mScrollView.getWidth() * mScrollPivotX), 0);
    }
}
