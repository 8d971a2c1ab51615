/*
 * Receives periodic elapsed times and each item's elapsed time when it stops.
 */
package com.pelmetor.udacet.component.pager;

public interface TimerTickListener {

    void onItemStopped(String item, int time);

    void onTick(long time);
}
