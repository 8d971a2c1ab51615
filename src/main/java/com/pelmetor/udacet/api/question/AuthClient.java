/*
 * Exchanges one kind of login proof for an AccessToken from the account API: a refresh token, a
 * username and password, a Weibo SDK token, an OpenId token, an authorization code, or a device
 * id. Each method reads its endpoint and client identifiers from BaseApplication config, builds a
 * form parameter map, posts it, and turns the JSONObject it gets back into an AccessToken,
 * wrapping any JSONException in RequestException. loginWithCredentials and loginWithOpenId run a
 * FormPostRequest themselves so they can map each HTTP exception type, while the others post
 * through the inherited postJsonObject helper. loginWithCode makes two calls in order: a GET that
 * yields an OpenIdCredential, then a post that uses it.
 */
package com.pelmetor.udacet.api.question;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.http.exception.HttpException;
import com.pelmetor.http.exception.ServerResponseException;
import com.pelmetor.http.request.FormPostRequest;
import com.pelmetor.udacet.api.AccountApi;
import com.pelmetor.udacet.api.BaseApiClient;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.auth.AccessToken;
import com.pelmetor.udacet.auth.OpenIdCredential;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.BusinessException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.RequestException;
import com.pelmetor.udacet.component.response.JsonObjectResponseHandler;
import com.pelmetor.udacet.model.Credentials;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every call reads its configuration afresh, so nothing carries over between
 * logins.
 */
public class AuthClient extends BaseApiClient implements AccountApi {
    @Override
    public AccessToken refreshToken(AccessToken accessToken) throws NetworkException,
            RequestException {
        // The check runs before any request, so a missing token or refresh value costs no network
        // call; TextUtils.isEmpty covers a null refresh value as well as an empty one.
        if (accessToken == null || TextUtils.isEmpty(accessToken.getRefreshToken())) {
            throw new AuthException("refresh value dose not exist");
        }
        String url = BaseApplication.getInstance().getConfig("url.api.auth.token");
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
        params.put("client_secret", BaseApplication.getInstance().getConfig("id.api.auth.clientSecret"));
        // The grant_type value, together with refresh_token in place of username and password, is
        // what sets this request apart from loginWithCredentials, which posts to the same token
        // URL.
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", accessToken.getRefreshToken());
        JSONObject json = postJsonObject(url, params);
        try {
            // A response that lacks the fields AccessToken needs raises JSONException, which is
            // rethrown as RequestException so callers deal with one checked type.
            return new AccessToken(json);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public AccessToken loginWithCredentials(Credentials credentials) throws NetworkException, RequestException {
        // This is the same token URL that refreshToken uses. Only grant_type and the
        // credential fields differ.
        String url = BaseApplication.getInstance().getConfig("url.api.auth.token");
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
        params.put("client_secret", BaseApplication.getInstance().getConfig("id.api.auth.clientSecret"));
        params.put("grant_type", "password");
        // credentials is used without a null check, so a null argument fails here with
        // NullPointerException before any request is sent.
        params.put("username", credentials.getUsername());
        params.put("password", credentials.getPassword());
        FormPostRequest request = new FormPostRequest(url, params);
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        JSONObject json;
        try {
            // Running the request directly, rather than through postJsonObject, lets each failure
            // type be mapped in the catch blocks below; the handler's result is cast to
            // JSONObject.
            json = (JSONObject) getHttpClient().execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ServerResponseException e) {
            // Server and business failures both keep their code and message in ApiError, so
            // callers can branch on the server's code.
            throw new ApiError(e.getCode(), e.getMessage());
        } catch (BusinessException e) {
            throw new ApiError(e.getCode(), e.getMessage());
        } catch (HttpException e) {
            throw new RequestException(e);
        }
        try {
            return new AccessToken(json);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public AccessToken loginWithToken(Oauth2AccessToken token) throws NetworkException, RequestException {
        // Only null is rejected; an empty uid or token string is still sent.
        if (token == null) {
            throw new RequestException("weibo token is invalid");
        }
        String url = BaseApplication.getInstance().getConfig("url.api.auth.login_by_weibo");
        // The SDK user id goes out as openid, beside the SDK token and the client id as app_key;
        // no client secret is sent on this path.
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("openid", token.getUid());
        params.put("weibo_access_token", token.getToken());
        params.put("app_key", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
        JSONObject json = postJsonObject(url, params);
        try {
            return new AccessToken(json);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public AccessToken loginWithOpenId(OpenIdToken tencentToken, AccessToken accessToken)
            throws NetworkException, RequestException {
        if (tencentToken == null) {
            throw new RequestException("tencent token is null");
        }
        String url = BaseApplication.getInstance().getConfig("url.api.user.login.tencent");
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("openid", tencentToken.getOpenId());
        params.put("qq_access_token", tencentToken.getAccessToken());
        // expires_in is sent as text: concatenating with an empty string turns, for example, 7200
        // into "7200".
        params.put("expires_in", tencentToken.getExpiresIn() + "");
        params.put("app_key", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
        FormPostRequest request = new FormPostRequest(url, params);
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        JSONObject json;
        // The error mapping matches loginWithCredentials: I/O errors become NetworkException, and
        // server or business errors become ApiError.
        try {
            json = (JSONObject) getHttpClient().execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ServerResponseException e) {
            throw new ApiError(e.getCode(), e.getMessage());
        } catch (BusinessException e) {
            throw new ApiError(e.getCode(), e.getMessage());
        } catch (HttpException e) {
            throw new RequestException(e);
        }
        try {
            return new AccessToken(json);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public AccessToken loginWithCode(String code) throws NetworkException, RequestException {
        // A null or empty code stops the login before either of the two requests is made.
        if (TextUtils.isEmpty(code)) {
            throw new RequestException("weixin code is invalid");
        }

        //get access token and openid
        String tokenApi = BaseApplication.getInstance().getConfig("id.openapi.weixin.get_access_token");
        // The token URL is a template, and each placeholder is filled in turn: {app_id}, then
        // {secret}, then {code}. String.replace swaps every occurrence, and a placeholder that is
        // missing from the template is left as is.
        tokenApi = tokenApi.replace("{app_id}",  BaseApplication.getInstance().getConfig("id.openapi.weixin.appId"));
        tokenApi = tokenApi.replace("{secret}",  BaseApplication.getInstance().getConfig("id.openapi.weixin.appSecret"));
        tokenApi = tokenApi.replace("{code}",  code);
        JSONObject json = getJsonObject(tokenApi);
        // A null body ends the login with a null result instead of an exception, so callers must
        // check the returned token for null.
        if (json == null) {
            return null;
        }
        OpenIdCredential credential = null;
        try {
            credential = OpenIdCredential.fromJson(json);
        } catch (JSONException e) {
            throw new RequestException(e);
        }

        //login with openid and access token
        String accountApi = BaseApplication.getInstance().getConfig("url.api.auth.login_by_wechat");
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("openid", credential.getOpenId());
        params.put("wechat_access_token", credential.getAccessToken());
        params.put("app_key", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
        JSONObject accountJson = postJsonObject(accountApi, params);
        // As in the first step, a null response yields a null token and no exception.
        if (accountJson == null) {
            return null;
        }
        try {
            return new AccessToken(accountJson);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public AccessToken loginWithDeviceId(String deviceId) throws NetworkException, RequestException {
        if (TextUtils.isEmpty(deviceId)) {
            throw new RequestException("device id is invalid");
        }
        String url = BaseApplication.getInstance().getConfig("url.api.device.login");
        Map<String, String> params = new HashMap<String, String>();
        // platform is always sent as the fixed string "2", alongside the client id, the client
        // secret and the device id.
        params.put("platform", "2");
        params.put("client_id", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
        params.put("client_secret", BaseApplication.getInstance().getConfig("id.api.auth.clientSecret"));
        params.put("device_id", deviceId);
        JSONObject json = postJsonObject(url, params);
        // A null response returns null rather than throwing, the same as loginWithCode.
        if (json == null) {
            return null;
        }
        try {
            return new AccessToken(json);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }
}
