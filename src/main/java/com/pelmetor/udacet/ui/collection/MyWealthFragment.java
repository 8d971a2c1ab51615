/*
 * Shows the current user's coin balance and exchange rate. A WealthLoadTask starts on the cached
 * image executor when the activity is created, and again on later starts once the previous load
 * has finished. The task fills the views through showWealth, which swaps the loading view for the
 * content. onDestroy cancels any pending load, and the buy button opens the exchange page, going
 * through login when needed.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.model2.UcoinBalance;
import com.pelmetor.udacet.ui.activity.LoginActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.concurrent.Future;

public class MyWealthFragment extends BaseFragment implements View.OnClickListener {
    private UcoinBalance wealth;


    private TextView balanceView;
    private TextView rateView;
    private View loadingView;
    private View contentView;

    public static MyWealthFragment newInstance() {
        return new MyWealthFragment();
    }


    /**
     * Future of the latest WealthLoadTask; null before the first load and after onDestroy cancels
     * it.
     */
    private Future loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ucoin_balance, container, false);
        view.findViewById(R.id.left).setOnClickListener(this);
        view.findViewById(R.id.btn_buy_now).setOnClickListener(this);

        balanceView = (TextView) view.findViewById(R.id.balance);
        rateView = (TextView) view.findViewById(R.id.rate);
        loadingView = view.findViewById(R.id.loading_view);
        contentView = view.findViewById(R.id.content);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTask = new WealthLoadTask(this).executeOn(getApp().getCachedImageExecutor());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips starting a load while the one from onActivityCreated or an earlier start is still
        // pending, so only one load runs at a time; a finished one is replaced to refresh the
        // balance.
        if (loadTask == null || loadTask.isDone()) {
            loadTask = new WealthLoadTask(this).executeOn(getApp().getCachedImageExecutor());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null && !loadTask.isCancelled()) {
            // Cancels with interruption allowed and drops the reference.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public String fragmentName() {
        return "MyWealthFragment";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left:
                getActivity().finish();
                break;

            case R.id.btn_buy_now:
                openExchange();
                break;
        }
    }

    private void openExchange() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url_to_load", getApp().getConfig("url.ucoin.exchange"));
        // If the user is not logged in for exchange_ucoin, the web view intent is turned into a
        // URI string and carried as pending_intent into LoginActivity, which is started instead.
        if (!getApp().getAuthService().isLoggedIn("exchange_ucoin")) {
            String url = intent.toUri(Intent.URI_INTENT_SCHEME);
            intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("pending_intent", url);
        }
        startActivity(intent);
    }

    void showWealth(UcoinBalance wealth) {
        // A null result leaves the loading view in place and the stored balance unchanged.
        if (wealth != null) {
            this.wealth = wealth;
            balanceView.setText(this.wealth.getUcoin() + "");
            rateView.setText(this.wealth.getRate() + "U币=1Q币");
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
