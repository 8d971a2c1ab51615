/*
 * Account settings screen that shows the current user's id and whether phone, QQ, WeChat and Weibo
 * are bound, starts binding for unbound ones, and offers an account switch. refreshBindings runs
 * on every resume and rebuilds each row's text, arrow and click listener from getCurrentUser, so a
 * bound row has no listener and cannot be tapped. Each provider's auth flow gets a handler object
 * holding this fragment. bindOpenId, bindWeiboToken and bindAccountJson each start an async login
 * call and keep its Future in pendingRequest, which onDestroy cancels. Weibo SSO needs
 * onActivityResult to forward results to ssoHandler.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.ui.ConfirmDialog;
import com.pelmetor.udacet.ui.DialogBuilder;
import com.pelmetor.udacet.ui.activity.LoginActivity;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.PhoneBindActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.wxapi.WXEntryActivity;

import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingFragment extends BaseFragment implements
        View.OnClickListener {

    private TextView phoneView;
    private View phoneRow;
    private TextView pointsView;
    TextView weiboView;
    View weiboRow;
    TextView qqView;
    View qqRow;
    TextView wechatView;
    View wechatRow;
    /**
     * Future of the most recent async bind call; each bind method overwrites it, so onDestroy
     * cancels only the latest one.
     */
    private Future pendingRequest;
    /**
     * Defaults to true, and onCreate falls back to true when the key is absent.
     */
    private boolean showSwitch = true;
    /**
     * Built lazily on first use and reused for later clicks.
     */
    private ConfirmDialog switchDialog;
    /**
     * Stays null until bindWeibo runs; onActivityResult forwards results only once it is set.
     */
    private SsoHandler ssoHandler = null;

    /**
     * The flag goes into the arguments so it survives recreation; onCreate reads it back under
     * ARG_SHOW_SWITCH.
     */
    public static AccountSettingFragment newInstance(boolean showSwitch) {
        AccountSettingFragment asf = new AccountSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_SWITCH, showSwitch);
        asf.setArguments(args);
        return asf;
    }

    @Override
    public String getPageName() {
        return "AccountSettingFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments on recreation. The else branch dereferences
        // getArguments, so the fragment must be created through newInstance.
        if (savedInstanceState != null) {
            showSwitch = savedInstanceState.getBoolean(ARG_SHOW_SWITCH, true);
        } else {
            showSwitch = getArguments().getBoolean(ARG_SHOW_SWITCH, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_SHOW_SWITCH, showSwitch);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the device registry's update check once the activity exists, with a
        // ValidationCallback that holds this fragment.
        getApp().getDeviceRegistry().checkUpdate(getActivity(), new ValidationCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the back and switch views get listeners here; the four binding rows get theirs in
        // refreshBindings, depending on bind state.
        View v = inflater.inflate(R.layout.ucenter_account_setting, container, false);
        pointsView = (TextView) v.findViewById(R.id.points);
        phoneRow = v.findViewById(R.id.phone_row);
        phoneView = (TextView) v.findViewById(R.id.phone);
        qqRow = v.findViewById(R.id.qq_row);
        qqView = (TextView) v.findViewById(R.id.qq);
        wechatRow = v.findViewById(R.id.wechat_row);
        wechatView = (TextView) v.findViewById(R.id.wechat);
        weiboRow = v.findViewById(R.id.weibo_row);
        weiboView = (TextView) v.findViewById(R.id.weibo);
        v.findViewById(R.id.back).setOnClickListener(this);
        TextView sw = (TextView) v.findViewById(R.id.switch_account);
        sw.setOnClickListener(this);
        // Hidden with GONE, but the view keeps its listener and label.
        if (!showSwitch) {
            sw.setVisibility(View.GONE);
        }
        UserInfo account = getApp().getCurrentUser();
        // Uses the same test as onSwitchAccountClick, so the alternate label appears exactly when
        // a tap will show the warning dialog instead of opening login.
        if (account == null || !account.hasAnyBinding()) {
            sw.setText(R.string.login_my_account);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from PhoneBindActivity, login or a provider's auth
        // screen shows the current bindings.
        refreshBindings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with interruption allowed; a null future is passed through to AppUtils when no
        // bind was ever started.
        AppUtils.cancelFuture(pendingRequest, true);
        pendingRequest = null;
    }

    /**
     * One key serves both the arguments bundle and the saved instance state.
     */
    private static final String ARG_SHOW_SWITCH = "arg_show_switch";

    @Override
    public void onClick(View v) {
        // Clicks from the phone, QQ, WeChat and Weibo rows arrive here only while refreshBindings
        // has attached this listener, that is while the binding is missing or QQ needs rebinding.
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.phone_row:
                startPhoneBind();
                break;

            case R.id.qq_row:
                bindQQ();
                break;

            case R.id.wechat_row:
                bindWeixin();
                break;

            case R.id.weibo_row:
                bindWeibo();
                break;

            case R.id.switch_account:
                onSwitchAccountClick();
                break;
        }
    }

    /**
     * The left button runs an AvatarClickListener holding this fragment; no listener is set for
     * the right button here.
     */
    private void showSwitchDialog() {
        if (switchDialog == null) {
            final DialogBuilder builder = new DialogBuilder();
            switchDialog = builder.setStyle(0)
                    .setTitle("切换账号后，学习记录和购买服务都会切换；想保留你当前的内容，可以选择以上四种方式去绑定账号。")
                    .setLeftText("切换账号").setRightText("取消")
                    .setLeftListener(new AvatarClickListener(this))
                    .create(getActivity());
        }
        switchDialog.show();
    }

    private void onSwitchAccountClick() {
        UserInfo account = getApp().getCurrentUser();
        // A missing user is treated like one with no binding, as in onCreateView.
        if (account == null || !account.hasAnyBinding()) {
            showSwitchDialog();
        } else {
            // A user with at least one binding goes straight to LoginActivity with no warning
            // dialog.
            startLogin();
        }
    }

    protected void startPhoneBind() {
        startActivity(new Intent(getActivity(), PhoneBindActivity.class));
    }

    protected void startLogin() {
        Intent toMain = new Intent(getActivity(), MainActivity.class);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The MainActivity intent is turned into an intent-scheme URI string so it can travel as a
        // plain extra inside the login intent.
        intent.putExtra("pending_intent", toMain.toUri(Intent.URI_INTENT_SCHEME));
        startActivity(intent);
    }

    protected void bindWeixin() {
        // If the installed WeChat does not support the API, only a toast is shown and no request
        // is sent.
        if (!BaseApplication.getInstance().getWeixinApi().isWXAppSupportAPI()) {
            Toast.makeText(getActivity(), "绑定失败，请下载并安装最新版本的微信", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for user-info scope, and the WeChat SDK echoes the state string
            // back in its response.
            req.scope = "snsapi_userinfo";
            req.state = "get_weixin_token";
            // The handler is set statically on WXEntryActivity before sendReq, so it is in place
            // when the WeChat response comes back through that activity.
            WXEntryActivity.setAuthHandler(new WeChatAuthHandler(this));
            getApp().getWeixinApi().sendReq(req);
        }
    }

    void bindOpenId(String token) {
        // The token is sent as a login code; the result goes to a WechatBindCallback holding this
        // fragment.
        pendingRequest = getApp().getAsyncApi().loginWithCode(token, new WechatBindCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Weibo SSO delivers its result through activity results, so without this forwarding the
        // WeiboAuthHandler would never be called.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    protected void bindWeibo() {
        // The app key and redirect URL come from app config, and an empty scope string is passed
        // to AuthInfo.
        String appKey = getApp().getConfig("id.openapi.weibo.appKey");
        String redirect = getApp().getConfig("url.openapi.weibo.callback.auth");
        AuthInfo auth = new AuthInfo(getActivity(), appKey, redirect, "");
        // A new handler replaces any earlier one each time, so onActivityResult always feeds the
        // latest authorize call.
        ssoHandler = new SsoHandler(getActivity(), auth);
        ssoHandler.authorize(new WeiboAuthHandler(this));
    }

    void bindWeiboToken(Oauth2AccessToken token) {
        pendingRequest = getApp().getAsyncApi().loginWithToken(token, new WeiboBindCallback(this));
    }

    protected void bindQQ() {
        // The fragment is passed as the host for the Tencent login screen, with scope "all".
        getApp().getTencent().login(this, "all", new QqAuthListener(this));
    }

    /**
     * Parses provider JSON into an OpenIdToken and stamps it with the current time in
     * milliseconds. On a parse error it shows a retry toast and sends nothing, leaving
     * pendingRequest unchanged.
     */
    protected void bindAccountJson(JSONObject json) {
        OpenIdToken account;
        try {
            account = new OpenIdToken(json);
            account.setKeyCreateTime(System.currentTimeMillis());
        } catch (JSONException e) {
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        pendingRequest = getApp().getAsyncApi().loginWithCredentials(account, new QqBindCallback(this));
    }

    /**
     * With no current user, only the phone and QQ rows are reset and their listeners removed; the
     * points, WeChat and Weibo views keep their earlier state.
     */
    private void refreshBindings() {
        UserInfo account = getApp().getCurrentUser();
        if (account == null) {
            phoneView.setText(R.string.not_bind);
            phoneRow.setOnClickListener(null);
            qqView.setText(R.string.not_bind);
            qqRow.setOnClickListener(null);
        } else {
            // The user id is put into the my_account_id format string.
            pointsView.setText(String.format(getString(R.string.my_account_id), account.getId()));
            // Each provider follows one pattern: a bound row loses its arrow and listener, and an
            // unbound row gets the right arrow and this fragment as listener.
            if (account.hasPhone()) {
                phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                phoneView.setText(account.getPhone());
                phoneRow.setOnClickListener(null);
            } else {
                phoneView.setText(R.string.not_bind);
                phoneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                phoneRow.setOnClickListener(this);
            }
            if (account.hasQqOpenid()) {
                // An account with a QQ openid but no valid Tencent session shows re_bind with an
                // arrow, so a tap runs bindQQ again.
                if (getApp().getTencent().isSessionValid()) {
                    qqView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    qqView.setText(R.string.binded);
                    qqRow.setOnClickListener(null);
                } else {
                    qqView.setText(R.string.re_bind);
                    qqView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                    qqRow.setOnClickListener(this);
                }
            } else {
                qqView.setText(R.string.not_bind);
                qqView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                qqRow.setOnClickListener(this);
            }
            if (account.hasWechatOpenid()) {
                wechatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                wechatView.setText(R.string.binded);
                wechatRow.setOnClickListener(null);
            } else {
                wechatView.setText(R.string.not_bind);
                wechatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                wechatRow.setOnClickListener(this);
            }
            if (account.hasWeiboOpenid()) {
                weiboView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                weiboView.setText(R.string.binded);
                weiboRow.setOnClickListener(null);
            } else {
                weiboView.setText(R.string.not_bind);
                weiboView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                weiboRow.setOnClickListener(this);
            }
        }
    }
}
