/*
 * Shows the user's vocabulary in a ListView under three tabs. Each tab is backed by its own cached
 * VocabularyPageAdapter that loads words page by page. Selecting a tab swaps the list's adapter
 * and empty-view text, and the first tab is reloaded each time it is shown and after returning
 * from a word review opened from it. Tapping a word opens a single-word review screen. A removal
 * started from a first-tab row runs as a CollectionRemoveTask whose future is kept in loadTask so
 * onDestroy can cancel it.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.VocabWord;
import com.pelmetor.udacet.ui.activity.practice.VocabularySingleReviewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class CollectedVocabularyFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Written by RemoveClickListener each time a removal starts; cancelled with interruption in
     * onDestroy.
     */
    Future loadTask;
    private TextView emptyView;
    private ListView listView;
    /**
     * Adapters keyed by tab index 0 to 2 and created lazily by getPage. They are kept for the
     * fragment's life, so switching back to a tab finds the same adapter with whatever it already
     * loaded.
     */
    private SparseArray pageCache = new SparseArray(3);
    private View selectedTab;
    /**
     * Set when a word is opened from the first tab, so onResume reloads that tab once after the
     * review screen closes.
     */
    private boolean pendingReload = false;
    /**
     * One listener shared by every word row's PronunciationTextView, so playback errors from any
     * row are reported the same way.
     */
    MediaPlayerListener playerListener = new PlayerErrorListener(this);

    @Override
    public String getPageName() {
        return "CollectedVocabularyFragment";
    }

    public static CollectedVocabularyFragment newInstance() {
        return new CollectedVocabularyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getCourseHolder().trackVocabularyCollectionList(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_v = inflater.inflate(R.layout.fragment_collected_vocabulary, container, false);
        container_v.findViewById(R.id.text_back).setOnClickListener(this);
        container_v.findViewById(R.id.btn_tab_all).setOnClickListener(this);
        container_v.findViewById(R.id.btn_tab_known).setOnClickListener(this);
        container_v.findViewById(R.id.btn_tab_unknown).setOnClickListener(this);
        listView = (ListView) container_v.findViewById(R.id.list);
        emptyView = (TextView) container_v.findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        // selectedTab is still null here, so selectTab sees a change and calls showCurrentPage,
        // which sets the adapter and starts the first tab's load.
        selectTab(container_v.findViewById(R.id.btn_tab_all));
        return container_v;
    }

    private void reloadCurrentPage() {
        getPage(getTabIndex()).reload();
    }

    private void showCurrentPage() {
        int tab = getTabIndex();
        VocabularyPageAdapter page = getPage(tab);
        // Only tab 0 is reloaded on every show; tabs 1 and 2 are not reloaded here, so returning
        // to them does not reset their list.
        listView.setAdapter(getPage(tab));
        updateEmptyText();
        if (tab == 0) {
            page.reload();
        }
    }

    /**
     * Returns the same adapter for a tab on every call, creating and caching it on first use.
     */
    VocabularyPageAdapter getPage(int tab) {
        VocabularyPageAdapter page = (VocabularyPageAdapter) pageCache.get(tab);
        if (page == null) {
            page = new VocabularyPageAdapter(this, tab);
            pageCache.put(tab, page);
        }
        return page;
    }

    private void selectTab(View tab) {
        // Clicking the tab that is already selected does nothing, so it neither reloads nor resets
        // the list.
        if (selectedTab != tab) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }
            selectedTab = tab;
            selectedTab.setSelected(true);
            showCurrentPage();
        }
    }

    private int getTabIndex() {
        int index = 0;
        if (selectedTab != null) {
            switch (selectedTab.getId()) {
                // default falls through to the first case, so any unrecognised id counts as tab 0,
                // and with no selection the index is also 0.
                default:
                case R.id.btn_tab_all:
                    index = 0;
                    break;
                case R.id.btn_tab_known:
                    index = 1;
                    break;
                case R.id.btn_tab_unknown:
                    index = 2;
                    break;
            }
        }
        return index;
    }

    private void updateEmptyText() {
        if (getTabIndex() == 0) {
            String emptyText = getResources().getString(R.string.practice_empty_hint);
            // The first tab's hint is HTML from a string resource, with its images supplied by
            // VocabularyHintImageGetter; the other tabs show a fixed plain message.
            emptyView.setText(Html.fromHtml(emptyText, new VocabularyHintImageGetter(this), null));
        } else {
            emptyView.setText("列表空着呢，赶紧去学习新单词吧！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingReload) {
            pendingReload = false;
            reloadCurrentPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask, true);
        // Clears every adapter that was created for any tab; the null check covers cache slots
        // without a value.
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            VocabularyPageAdapter page = (VocabularyPageAdapter) pageCache.valueAt(i);
            if (page != null) {
                page.clearAll();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back:
                getActivity().finish();
                break;
            // Every other view that has this listener set is one of the three tab buttons, so it
            // goes to selectTab.
            default:
                selectTab(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        // A tap on a row with no loaded word gives null and is ignored.
        VocabWord word = (VocabWord) parent.getAdapter().getItem(pos);
        if (word != null) {
            // Only the first tab is marked for reload on return; the other tabs keep their list as
            // it was.
            if (getTabIndex() == 0) {
                pendingReload = true;
            }
            Intent vocabularyIntent = new Intent(getActivity(), VocabularySingleReviewActivity.class);
            vocabularyIntent.putExtra("arg_id", word.getId());
            startActivity(vocabularyIntent);
            getApp().getCourseHolder().trackVocabularyCollectionReview(getActivity());
        }
    }
}
