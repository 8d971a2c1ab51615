/*
 * Fallback for unknown push types; opening it just shows the splash screen.
 */
package com.pelmetor.udacet.model2;

import org.json.JSONObject;

public class EmptyPushNotification extends PushNotification {
    @Override
    protected JSONObject getLaunchExtra() {
        return null;
    }
}
