/*
 * Sends app-level requests through BaseApiClient, reading each URL from the application's config
 * by key and filling in its {placeholders}. The update check and the banner list use the
 * unauthorized getJsonObject; every other call is authorized. A missing required field in an order
 * or pay response becomes a RequestException. A banner entry that fails to parse is dropped
 * instead.
 */
package com.pelmetor.udacet.api.question;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.api.BaseApiClient;
import com.pelmetor.udacet.api.PaymentApi;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.RequestException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model.Banner;
import com.pelmetor.udacet.model.UpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-level requests: update check, home banners, the notification switch and the payment
 * channels of an order (an Alipay order string, a WeChat PayReq).
 */
public class SystemApi extends BaseApiClient implements PaymentApi {

    /**
     * Looks up the URL for a config key; callers then replace its {placeholders}.
     */
    private static String url(String key) {
        return BaseApplication.getInstance().getConfig(key);
    }

    /**
     * Unauthorized, so the check also runs before any login.
     */
    @Override
    public UpdateInfo checkUpdate(int lastCode, String channel) throws NetworkException, ServiceException {
        // channel must not be null, because String.replace rejects a null replacement.
        String url = url("url.api.app.update").replace("{version_code}", "" + lastCode)
                .replace("{channel}", channel);
        return new UpdateInfo(getJsonObject(url));
    }

    /**
     * The Alipay order string for an order, signed by the server.
     */
    @Override
    public String createOrder(String orderId) throws NetworkException, ServiceException {
        return createOrder(orderId, null);
    }

    @Override
    public String createOrder(String orderId, String token) throws NetworkException, ServiceException {
        // The token goes in only when given; otherwise an empty map is posted.
        Map<String, String> params = new HashMap<String, String>();
        if (token != null) {
            params.put("token", token);
        }
        JSONObject json = postAuthorizedJsonObject(url("url.api.order.alipay").replace("{order}", orderId), params);
        try {
            // getString throws when order_string is absent. Wrapping that as a RequestException
            // lets callers see the same failure type as for the other bad responses.
            return json.getString("order_string");
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    /**
     * The user's push notification switch (the notification setting screen).
     */
    @Override
    public void setNotificationEnabled(boolean enabled) throws NetworkException, ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        // The flag is sent as the text "true" or "false".
        params.put("enabled", "" + enabled);
        postAuthorizedJsonObject(url("url.api.user.notification.setting"), params);
    }

    @Override
    public boolean isNotificationEnabled() throws NetworkException, ServiceException {
        // optBoolean yields false when enabled is missing or is not a boolean.
        return getAuthorizedJsonObject(url("url.api.user.notification.setting")).optBoolean("enabled");
    }

    @Override
    public PayReq createPayRequest(String orderId) throws NetworkException, ServiceException {
        // The (Map) cast picks the Map overload of postAuthorizedJsonObject for the null body.
        JSONObject json = postAuthorizedJsonObject(url("url.api.order.wxpay").replace("{order}", orderId), (Map) null);
        PayReq req = new PayReq();
        // Every field is required. Any missing field fails the whole call, so a half-filled PayReq
        // is never returned.
        try {
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            throw new RequestException(e);
        }
        return req;
    }

    /**
     * The home banners; an entry that does not parse is skipped.
     */
    @Override
    public List getBanners() throws NetworkException, ServiceException {
        // A response without a banners array gives an empty list.
        JSONArray array = getJsonObject(url("url.api.banner.list")).optJSONArray("banners");
        List banners = new ArrayList();
        for (int i = 0, len = array == null ? 0 : array.length(); i < len; i++) {
            try {
                // An entry that is not an object, or that Banner rejects with a JSONException, is
                // skipped.
                banners.add(new Banner(array.getJSONObject(i)));
            } catch (JSONException e) {
            }
        }
        return banners;
    }
}
