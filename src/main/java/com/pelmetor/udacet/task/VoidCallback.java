/*
 * Listener without a result; RegisterDeviceTask calls onSuccess when it finishes, or onError2 with
 * the failure.
 */
package com.pelmetor.udacet.task;

public interface VoidCallback {
    void onSuccess();

    void onError2(Exception e);
}
