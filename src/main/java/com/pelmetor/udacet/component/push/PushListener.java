package com.pelmetor.udacet.component.push;

import com.pelmetor.udacet.component.pager.PageRequester;

/**
 * A review's page requester.
 */
public interface PushListener extends PageRequester {
}
