/*
 * Stand-in for
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
 * (MagicIndicator library), written from how this app calls it: a View that draws a rounded line at
 * the bottom, under the selected title, moving with the pager. setMode, setLineHeight,
 * setLineWidth, setRoundRadius, setStartInterpolator, setEndInterpolator and setColors.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recomputes a rectangle along the view's bottom edge on every setter, size change and scroll, and
 * redraws it as a rounded line. The line's ends are interpolated between the centres of the
 * current and next title bounds, with both positions clamped to the known titles. The paint colour
 * is blended between the two pages' colours.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line has the width set by setLineWidth, centred under its title; the one mode here. */
    public static final int MODE_EXACTLY = 2;

    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /** Moves the line's left end from one title to the next. */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    /** Moves the line's right end from one title to the next. */
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private final RectF mLineRect = new RectF();
    private List<Rect> mTitleBounds = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Ignores its argument, so the line always has the fixed width. MagicIndicator's setMode also
     * offers match-edge and wrap-content modes and throws IllegalArgumentException for other
     * values.
     */
    public void setMode(int mode) {
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        updateLine();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        updateLine();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        updateLine();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
        updateLine();
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
        updateLine();
    }

    /** One color per page, repeated when there are more pages; blended while the pager moves. */
    public void setColors(Integer... colors) {
        mColors = colors == null ? new ArrayList<Integer>() : new ArrayList<>(Arrays.asList(colors));
        updateLine();
    }

    @Override
    public void onTitleBounds(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        updateLine();
    }

    private void updateLine() {
        if (mTitleBounds.isEmpty()) {
            mLineRect.setEmpty();
            invalidate();
            return;
        }
        int last = mTitleBounds.size() - 1;
        Rect from = mTitleBounds.get(Math.max(0, Math.min(mPosition, last)));
        Rect to = mTitleBounds.get(Math.max(0, Math.min(mPosition + 1, last)));
        float fromLeft = from.exactCenterX() - mLineWidth / 2;
        float fromRight = from.exactCenterX() + mLineWidth / 2;
        float toLeft = to.exactCenterX() - mLineWidth / 2;
        float toRight = to.exactCenterX() + mLineWidth / 2;
        float startFraction = mStartInterpolator.getInterpolation(mPositionOffset);
        float endFraction = mEndInterpolator.getInterpolation(mPositionOffset);
        mLineRect.left = fromLeft + (toLeft - fromLeft) * startFraction;
        mLineRect.right = fromRight + (toRight - fromRight) * endFraction;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        if (!mColors.isEmpty()) {
            int fromColor = mColors.get(Math.abs(mPosition) % mColors.size());
            int toColor = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(mPositionOffset, fromColor, toColor));
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mLineRect.isEmpty()) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }
}
