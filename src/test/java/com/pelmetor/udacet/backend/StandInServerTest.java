package com.pelmetor.udacet.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives the stand-in backend over plain HTTP with the app's config (res/xml). */
public class StandInServerTest {
    private StandInServer server;
    private Properties config;

    @Before
    public void setUp() throws Exception {
        config = StandInServer.readConfig(new File("src/main/res/xml"));
        server = new StandInServer(config::getProperty).start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] call(String method, String key, String path, String auth, String form) throws Exception {
        String url = config.getProperty(key).replaceFirst("^http://[^/]+", server.base) + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        assertEquals("application/json", c.getContentType());
        return new Object[] {c.getResponseCode(), Json.parse(new String(StandInServer.readAll(in), StandardCharsets.UTF_8))};
    }

    @Test
    public void registerLoginProfileAndRefresh() throws Exception {
        String client = "client_id=udacet-test-client&client_secret=udacet-test-secret";
        call("POST", "url.api.user.getsmsverifycode", "", null, "phone_number=13900000009");
        Object[] wrongCode = call("POST", "url.api.user.registerwithphone", "", null,
                "phone_number=13900000009&validation_code=x&password=secret1");
        assertEquals(1003L, Backend.obj(wrongCode[1]).get("error_code"));
        String code = server.backend().smsCode("13900000009");
        assertEquals(200, call("POST", "url.api.user.registerwithphone", "", null,
                "phone_number=13900000009&validation_code=" + code + "&password=secret1")[0]);

        Object[] bad = call("POST", "url.api.auth.token", "", null, client + "&grant_type=password&username=13900000009&password=nope");
        assertEquals(400, bad[0]);
        assertEquals("用户名或密码错误", Backend.obj(bad[1]).get("error"));
        Map<String, Object> token = Backend.obj(call("POST", "url.api.auth.token", "", null,
                client + "&grant_type=password&username=13900000009&password=secret1")[1]);
        String auth = token.get("token_type") + " " + token.get("access_token");
        Map<String, Object> profile = Backend.obj(call("GET", "url.api.user.profile.get", "?fields=id", auth, null)[1]);
        assertEquals("13900000009", profile.get("phone"));

        server.backend().expireToken((String) token.get("access_token"));
        assertEquals(401, call("GET", "url.api.user.profile.get", "", auth, null)[0]);
        Map<String, Object> fresh = Backend.obj(call("POST", "url.api.auth.token", "", null,
                client + "&grant_type=refresh_token&refresh_token=" + token.get("refresh_token"))[1]);
        assertTrue(((String) fresh.get("access_token")).length() > 0);
        assertEquals(200, call("GET", "url.api.user.profile.get", "", "Bearer " + fresh.get("access_token"), null)[0]);
    }
}
