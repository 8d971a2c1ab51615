/*
 * Stopwatch driven by an Android Handler. Once started it posts itself and, every intervalMs,
 * reports to each listener the time elapsed since start, minus the time spent paused. It also
 * times named items, recording when each starts and reporting its elapsed milliseconds to
 * listeners when it stops. reset stops every open item, cancels ticking and drops the handler and
 * listeners, so start does nothing afterwards.
 */
package com.pelmetor.udacet.component.pager;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StopwatchTimer implements TimerController, Runnable {
    private int intervalMs;
    private Handler handler;
    private List listeners;
    /**
     * 1 means running and 2 means stopped or paused; a new timer starts at 2.
     */
    private short state = 2;
    /**
     * Wall-clock start time, moved forward by each pause so that elapsed time leaves out paused
     * spans.
     */
    private long startTime;
    private long pauseTime;
    private Map items;

    public StopwatchTimer(Handler handler, int intervalMs) {
        this.handler = handler;
        this.intervalMs = intervalMs;
    }

    @Override
    public void start() {
        if (handler != null && state != 1) {
            if (startTime > 0L) {
                if (pauseTime > 0L) {
                    // Example: started at 1000, paused at 5000, resumed at 8000, so startTime
                    // becomes 4000 and a tick at 9000 reports 5000 ms.
                    startTime += System.currentTimeMillis() - pauseTime;
                    pauseTime = 0L;
                }
            } else {
                startTime = System.currentTimeMillis();
            }
            // Posting runs the first tick on the handler's thread right away, and run then
            // reschedules itself.
            handler.post(this);
            state = 1;
        }

    }

    @Override
    public void startItem(String uri) {
        // Starting an item also starts the whole timer.
        if (state != 1) {
            start();
        }
        if (items == null) {
            items = new HashMap();
        }

        TimerEntry entry = (TimerEntry) items.get(uri);
        if (entry == null) {
            entry = new TimerEntry();
            entry.item = uri;
            items.put(uri, entry);

        }
        // An item already being timed keeps its original start, so repeated startItem calls do not
        // restart it.
        if (entry.startTime <= 0L) {
            entry.startTime = System.currentTimeMillis();
        }

    }

    @Override
    public void stopItem(String uri) {
        if (items != null) {
            // The entry is removed, so stopping an unknown or already stopped item does nothing.
            final TimerEntry entry = (TimerEntry) items.remove(uri);
            if (entry != null) {
                // Elapsed time is narrowed to int, which holds roughly 24 days of milliseconds.
                entry.elapsed = ((int) (System.currentTimeMillis() - entry.startTime));
                if (listeners != null) {
                    final Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        final TimerTickListener listener = (TimerTickListener) iterator
                                .next();
                        listener.onItemStopped(uri, entry.elapsed);
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        // The pause moment is recorded so the next start can subtract it, and removing the
        // callbacks stops further ticks.
        pauseTime = System.currentTimeMillis();
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        state = 2;
    }

    @Override
    public void reset() {
        if (items != null && !items.isEmpty()) {
            // stopItem removes entries, so iterate over a copy of the keys
            final Iterator iterator = new ArrayList(items.keySet()).iterator();
            while (iterator.hasNext()) {
                final String uri = (String) iterator.next();
                stopItem(uri);
            }
        }
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        handler = null;
        if (listeners != null) {
            listeners.clear();
        }
        state = 2;
    }

    @Override
    public void addListener(TimerTickListener listener) {
        if (listeners == null) {
            listeners = new LinkedList();
        }
        // A listener is added at most once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(TimerTickListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void run() {
        if (listeners != null) {
            final long time = System.currentTimeMillis() - startTime;
            final Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                final TimerTickListener listener = (TimerTickListener) iterator
                        .next();
                listener.onTick(time);
            }
        }
        if (handler != null) {
            // Each run schedules the next one, so ticking continues until the callbacks are
            // removed or the handler is gone.
            handler.postDelayed(this, intervalMs);
        }
    }
}
