/*
 * Displays a single card: its title and its rich-text body. The card id comes from the "arg_id"
 * argument that newInstance sets, and onSaveInstanceState writes it back under the same key so it
 * survives re-creation. Once the views exist, onActivityCreated starts a CardDetailLoader on the
 * app's task executor. The loader reads cardId and hands the result back through showCard, which
 * hides the loading view and fills the text views. onDestroy cancels the stored future, and the
 * left button finishes the host activity.
 */
package com.pelmetor.udacet.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.CardContent;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class CardDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private View loadingView;
    /**
     * Becomes true only in showCard, so isLoaded reports whether a card has been displayed.
     */
    private boolean loaded;

    private Future loadTask;

    /**
     * Package-private because CardDetailLoader reads it when it fetches the card.
     */
    int cardId;

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public String getPageName() {
        return "CardDetailFragment";
    }

    /**
     * Always create the fragment through this factory. When there is no saved state, onCreate
     * reads "arg_id" from getArguments() without a null check.
     */
    public static CardDetailFragment newInstance(int cardId) {
        CardDetailFragment f = new CardDetailFragment();
        Bundle args = new Bundle();
        args.putInt("arg_id", cardId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, though both carry the same id under the
        // same key.
        if (savedInstanceState != null) {
            cardId = savedInstanceState.getInt("arg_id");
        } else {
            cardId = getArguments().getInt("arg_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_id", cardId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_msg_card_detail, container,
                false);
        root.findViewById(R.id.btn_left).setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        contentView = (TextView) root.findViewById(R.id.tv_content);
        loadingView = root.findViewById(R.id.tv_loading);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that showCard uses already exist. The future is
        // kept so that onDestroy can cancel it.
        loadTask = new CardDetailLoader(this).execute(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                getActivity().finish();
        }
    }

    /**
     * Renders the card body through the app's rich-text helper rather than plain setText.
     */
    void showCard(CardContent c) {
        loaded = true;
        loadingView.setVisibility(View.GONE);
        titleView.setText(c.getTitle());
        getApp().getRichText().show(contentView, c.getCardText());
    }
}
