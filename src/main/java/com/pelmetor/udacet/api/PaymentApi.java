/*
 * Declares the update check by last code and channel, course order creation with or without a
 * token, reading and setting the notification switch, fetching banners, and building a WeChat SDK
 * PayReq from an order id.
 */
package com.pelmetor.udacet.api;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model.UpdateInfo;

import java.util.List;

public interface PaymentApi {

    UpdateInfo checkUpdate(int lastCode, String channel)
            throws NetworkException, ServiceException;

    /**
     * Returns the order as a String, the same type that createPayRequest takes as orderId.
     */
    String createOrder(String courseId) throws NetworkException, ServiceException;

    String createOrder(String courseId, String token) throws NetworkException, ServiceException;

    void setNotificationEnabled(boolean enabled) throws NetworkException, ServiceException;

    boolean isNotificationEnabled() throws NetworkException, ServiceException;

    PayReq createPayRequest(String orderId) throws NetworkException, ServiceException;

    List getBanners() throws NetworkException, ServiceException;

}
