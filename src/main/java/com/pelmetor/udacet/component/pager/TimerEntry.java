/*
 * Timing record for one item: its key, its start time and its elapsed milliseconds.
 */
package com.pelmetor.udacet.component.pager;

class TimerEntry {
    String item;
    long startTime;
    int elapsed;
}
