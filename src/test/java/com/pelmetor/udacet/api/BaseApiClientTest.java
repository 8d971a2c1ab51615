/*
 * Runs BaseApiClient over UserAgentRequest and the JSON response handlers against a JDK HttpServer
 * on a free loopback port. The server echoes the request's Authorization, User-Agent and
 * Content-Type headers and its body as JSON, except on a few paths that return fixed replies or
 * error statuses. Setup gives the client a user-agent HTTP client and an AuthService that hands
 * out one fixed token. The tests then check request encoding, header building, and how each kind
 * of failure is turned into the app's exceptions.
 */
package com.pelmetor.udacet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.pelmetor.http.exception.ServerResponseException;
import com.pelmetor.http.request.MultipartRequest;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.component.response.JsonObjectResponseHandler;
import com.pelmetor.udacet.component.response.UserAgentRequest;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.task.AuthService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** BaseApiClient over the project's HTTP client and response handlers, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseApiClientTest {
    private HttpServer server;
    private String base;
    private BaseApiClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. The real port is read back into base after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // ISO-8859-1 maps each byte to one char, so the echoed body keeps the raw bytes of a
            // percent-encoded form or a multipart upload.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            JSONObject echo = new JSONObject();
            try {
                echo.put("auth", exchange.getRequestHeaders().getFirst("Authorization"));
                echo.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
                echo.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                echo.put("body", body);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            int status = 200;
            String type = "application/json; charset=utf-8";
            String reply = echo.toString();
            // Paths not listed here get the echo with status 200. /list returns the request's
            // Accept header, /code returns a 200 reply carrying an error_code, and the others
            // return error statuses or a body that is not JSON.
            switch (path) {
                case "/list": reply = "[\"" + exchange.getRequestHeaders().getFirst("Accept") + "\"]"; break;
                case "/code": reply = "{\"error_code\":1001,\"detail\":\"答案已提交\"}"; break;
                case "/401": status = 401; reply = "{\"detail\":\"token expired\"}"; break;
                case "/404": status = 404; type = "text/plain"; reply = "gone"; break;
                case "/500": status = 500; reply = "{\"error\":\"boom\"}"; break;
                case "/bad": type = "text/plain"; reply = "not json"; break;
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        UserAgentRequest http = new UserAgentRequest();
        http.setAppName("com.pelmetor.udacet");
        // The name, version and channel make up the User-Agent, which the echo shows as
        // com.pelmetor.udacet/7/test.
        http.setAppVersion(7);
        http.setChannel("test");
        AccessToken token = new AccessToken();
        token.setTokenType("Bearer");
        token.setAccessToken("abc");
        client = new BaseApiClient();
        client.setHttpClient(http);
        // Every method call on this proxy returns the same Bearer abc token, so authorized
        // requests need no real login.
        client.setAuthService((AuthService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AuthService.class}, (proxy, method, args) -> token));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void repliesReachTheCallerWithTheClientsAndRequestsHeaders() throws Exception {
        JSONObject json = client.getAuthorizedJsonObject(base + "/obj");
        assertEquals("Bearer abc", json.getString("auth"));
        assertEquals("com.pelmetor.udacet/7/test", json.getString("agent"));

        Map<String, String> form = new HashMap<>();
        form.put("name", "李雷");
        json = client.postJsonObject(base + "/form", form);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", json.getString("type"));
        // The form body is URL-encoded as UTF-8. Each of the two characters takes three bytes,
        // giving %E6%9D%8E and %E9%9B%B7.
        assertEquals("name=%E6%9D%8E%E9%9B%B7", json.getString("body"));
        // A null form still sends a request, with an empty body.
        assertEquals("", client.putAuthorizedJsonObject(base + "/form", null).getString("body"));

        // The second argument is the API version, sent in the Accept header that /list echoes
        // back.
        JSONArray list = client.getAuthorizedJsonArray(base + "/list", 2);
        assertEquals("application/json; version=2", list.getString(0));
    }

    @Test
    public void multipartPostSendsTextAndFilePartsAndSkipsNullValues() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.US_ASCII));
        Map<String, Object> params = new HashMap<>();
        params.put("body", "question");
        params.put("image", photo);
        params.put("empty", null);
        // Runs a MultipartRequest straight through the client's HTTP layer, without the authorized
        // wrappers.
        JSONObject json = client.getHttpClient().execute(new MultipartRequest(base + "/ask", params),
                new JsonObjectResponseHandler());
        String body = json.getString("body");
        assertTrue(json.getString("type").startsWith("multipart/form-data; boundary="));
        assertTrue(body.contains("name=\"body\"") && body.contains("question"));
        assertTrue(body.contains("name=\"image\"; filename=\"" + photo.getName() + "\""));
        assertTrue(body.contains("JPEGDATA"));
        // The null entry produces no part at all.
        assertFalse(body.contains("name=\"empty\""));
        photo.delete();
    }

    @Test
    public void failuresMapToTheAppsExceptions() throws Exception {
        // A 200 reply with an error_code becomes an ApiError carrying that code and the detail
        // text.
        ApiError business = expect(ApiError.class, base + "/code");
        assertEquals(1001, business.getCode());
        assertEquals("答案已提交", business.getMessage());
        expect(AuthException.class, base + "/401");
        // The array call maps a 401 the same way the object call does.
        try {
            client.getAuthorizedJsonArray(base + "/401", 0);
            fail();
        } catch (AuthException listCallToo) {
        }
        // A 404 whose body is not JSON becomes an ApiError with the HTTP status as its code and
        // the raw body as its message.
        ApiError notFound = expect(ApiError.class, base + "/404");
        assertEquals(404, notFound.getCode());
        assertEquals("gone", notFound.getMessage());

        // A 500 with a JSON body becomes a ServiceException wrapping a ServerResponseException
        // whose message is the error field. A 200 whose body is not JSON is also a
        // ServiceException.
        ServiceException server = expect(ServiceException.class, base + "/500");
        assertEquals(500, ((ServerResponseException) server.getCause()).getCode());
        assertEquals("boom", server.getCause().getMessage());
        expect(ServiceException.class, base + "/bad");

        int closed;
        // Binding and then closing a socket on port 0 leaves a port that nothing listens on, so
        // the connection fails and maps to NetworkException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        expect(NetworkException.class, "http://127.0.0.1:" + closed + "/obj");
    }

    /**
     * Calls the authorized object request and requires it to throw exactly type, not a subclass,
     * because the classes are compared with assertSame. fail throws, so the final return is never
     * reached.
     */
    private <T extends Exception> T expect(Class<T> type, String url) {
        try {
            client.getAuthorizedJsonObject(url);
        } catch (Exception e) {
            assertSame(url, type, e.getClass());
            return type.cast(e);
        }
        fail(url);
        return null;
    }
}
