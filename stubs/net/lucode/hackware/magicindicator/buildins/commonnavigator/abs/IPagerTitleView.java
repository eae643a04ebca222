/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
 * (MagicIndicator library), written from the methods this app's title views implement. A title view
 * is a View; CommonNavigator tells it whether it is selected and how far it has been entered or
 * left while the pager moves.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    /** This title's page became the selected one. */
    void onSelected(int index, int totalCount);

    /** Another page became the selected one. */
    void onDeselected(int index, int totalCount);

    /**
     * This title's page is being scrolled away from; leavePercent runs from 0 (still fully on it)
     * to 1 (fully left). leftToRight is true while the pager moves towards higher indexes.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * This title's page is being scrolled onto; enterPercent runs from 0 (not at all) to 1 (fully
     * on it). leftToRight is true while the pager moves towards higher indexes.
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
