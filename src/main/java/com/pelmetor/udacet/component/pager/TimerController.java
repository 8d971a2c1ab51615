/*
 * Controls a running timer, per-item timing keyed by a string, and the tick listeners.
 */
package com.pelmetor.udacet.component.pager;

public interface TimerController {

    void startItem(String uri);

    void start();

    void stopItem(String uri);

    void pause();

    void removeListener(TimerTickListener listener);

    void reset();

    void addListener(TimerTickListener listener);
}
