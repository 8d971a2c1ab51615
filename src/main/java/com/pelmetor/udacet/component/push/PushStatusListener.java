package com.pelmetor.udacet.component.push;

import com.pelmetor.udacet.component.pager.TimerController;

/**
 * A review's timer.
 */
public interface PushStatusListener extends TimerController {
}
