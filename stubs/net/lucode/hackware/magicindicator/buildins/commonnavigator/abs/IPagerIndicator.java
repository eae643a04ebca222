/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
 * (MagicIndicator library), written from how this app uses it: the type its adapters return from
 * getIndicator. An indicator is a View drawn over the titles; CommonNavigator gives it the titles'
 * bounds and the pager's scroll position.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The library's indicator gets PositionData through onPositionDataProvide, not Rect bounds.
 */
public interface IPagerIndicator {

    /** Bounds of each title, in the coordinates of the indicator view. */
    void onTitleBounds(List<Rect> titleBounds);

    /** The pager shows page position, moved towards the next page by positionOffset (0..1). */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
