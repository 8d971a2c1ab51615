/*
 * One listener type that receives results from the Weibo, WeChat and Tencent SDK callbacks.
 */
package com.pelmetor.udacet.component.share2;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;

public interface ShareListener extends IWeiboHandler.Response, IWXAPIEventHandler, IUiListener {

}
