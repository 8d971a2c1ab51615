/*
 * Runs under the project's own application, since no application class is overridden. It checks
 * that dev mode's merged config points at the local server and that dev values win over common
 * ones.
 */
package com.pelmetor.udacet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void devModeReadsCommonThenDevConfigWithUrlsOnTheLocalServer() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

        assertEquals("dev", app.getAppMode());
        assertEquals("http://127.0.0.1:18080/api/oauth2/token", app.getConfig("url.api.auth.token"));
        // config_dev overrides config_common
        assertEquals("60000", app.getConfig("update.info.fetch.interval"));
    }
}
