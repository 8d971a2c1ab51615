/*
 * Lists the user's practice records under two rows of tabs: a mode row (0 collected, 1 history, 2
 * wrong) and a row of practice-type tabs, each mapped to a numeric type code. Each mode and type
 * pair gets its own CollectionPageAdapter, cached by mode and then by the type tab's position, and
 * showCurrentPage swaps that adapter into the list. Optional arguments pick the starting tabs in
 * onCreateView. The mode-0 list is reloaded whenever it is shown and after returning from a review
 * opened from it. Tapping a record opens CollectionReviewActivity with the record's answers,
 * results, kind and id.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.ui.activity.practice.CollectionReviewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Names for the practice types, read by CollectionPageAdapter through AppUtils.getTypeName to
     * label each row.
     */
    String[] tabNames;
    ListView listView;
    private TextView emptyView;
    private View selectedTypeTab;
    private View selectedModeTab;
    private ViewGroup typeTabs;
    /**
     * Set when a record is opened in mode 0, so onResume reloads the current list once after the
     * review closes.
     */
    private boolean pendingReload = false;
    /**
     * Maps each mode index to a list with one slot per type tab, indexed by the tab's position in
     * typeTabs. A slot stays null until that page is first shown.
     */
    private SparseArray<List<CollectionPageAdapter>> pageCache = new SparseArray<List<CollectionPageAdapter>>();

    @Override
    public String getPageName() {
        return "CollectionFragment";
    }

    public static Fragment newInstance() {
        return new CollectionFragment();
    }

    /**
     * Opens on one list (mode 0 collected, 1 history, 2 wrong) and the type tab of that practice
     * type; the first tab when no tab has it.
     */
    public static Fragment newInstance(int mode, int type) {
        Fragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putInt("arg_mode", mode);
        args.putInt("arg_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked with 1019, the same code getTypeCode falls back to when no specific type tab is
        // selected.
        getApp().getCourseHolder().trackQuestionCollectionList(getActivity(), 1019);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container_v = inflater.inflate(R.layout.fragment_collection, container, false);

        container_v.findViewById(R.id.btn_back).setOnClickListener(this);
        typeTabs = (ViewGroup) container_v.findViewById(R.id.type_tabs);
        tabNames = getResources().getStringArray(R.array.collection_tab_names);
        container_v.findViewById(R.id.btn_tab_all).setOnClickListener(this);
        container_v.findViewById(R.id.btn_collection_known).setOnClickListener(this);
        container_v.findViewById(R.id.btn_collection_unknown).setOnClickListener(this);
        int count = typeTabs.getChildCount();
        // Every child of the type row gets this listener; onClick's default branch treats any view
        // that is not back or a mode tab as a type tab.
        for (int i = 0; i < count; i++) {
            typeTabs.getChildAt(i).setOnClickListener(this);
        }
        listView = (ListView) container_v.findViewById(R.id.list);
        emptyView = (TextView) container_v.findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);

        listView.setOnItemClickListener(this);

        // A default selection comes first so getTypeCode and getModeIndex have tabs to read while
        // the arguments are applied.
        selectTypeTab(typeTabs.getChildAt(0));
        selectModeTab(container_v.findViewById(R.id.btn_tab_all));
        if (getArguments() != null) {
            int type = getArguments().getInt("arg_type");
            // Walks the type tabs from last to first and stops as soon as the selected tab's code
            // matches. If none match, the loop ends having selected child 0. For example, with 5
            // tabs and the matching one at position 2, tabs 4, 3 and 2 are selected in turn and
            // the loop stops at 2. If child 0 already matches, the loop does not run at all.
            for (int i = typeTabs.getChildCount() - 1; i >= 0 && getTypeCode() != type; i--) {
                selectTypeTab(typeTabs.getChildAt(i));
            }
            int mode = getArguments().getInt("arg_mode");
            // Any mode value other than 1 or 2, including a missing one read as 0, opens the first
            // mode tab.
            selectModeTab(container_v.findViewById(mode == 1 ? R.id.btn_collection_known
                    : mode == 2 ? R.id.btn_collection_unknown : R.id.btn_tab_all));
        }
        // selectTypeTab and selectModeTab never show a page themselves, so this single call sets
        // the adapter for the final selection.
        showCurrentPage();

        return container_v;
    }

    private void reloadCurrentPage() {
        getPage(getModeIndex(), getTypeCode(), getTypeIndex()).reload();
    }

    private void showCurrentPage() {
        int mode = getModeIndex();
        CollectionPageAdapter page = getPage(mode, getTypeCode(), getTypeIndex());
        listView.setAdapter(page);
        updateEmptyText();
        // Modes 1 and 2 are not reloaded when shown again; only mode 0 is.
        if (mode == 0) {
            page.reload();
        }
    }

    private void selectTypeTab(View tabView) {
        if (selectedTypeTab != tabView) {
            if (selectedTypeTab != null) {
                selectedTypeTab.setSelected(false);
            }
            selectedTypeTab = tabView;
            selectedTypeTab.setSelected(true);
        }
    }

    private void selectModeTab(View tabView) {
        if (selectedModeTab != tabView) {
            if (selectedModeTab != null) {
                selectedModeTab.setSelected(false);
            }
            selectedModeTab = tabView;
            selectedModeTab.setSelected(true);
        }
    }

    private int getTypeIndex() {
        // indexOfChild gives -1 when the selected view is not a child of typeTabs, and that case
        // is mapped to slot 0.
        int index = typeTabs.indexOfChild(selectedTypeTab);
        return index < 0 ? 0 : index;
    }

    private int getTypeCode() {
        // Default code used when nothing is selected or the selected tab's id matches none of the
        // cases below.
        int code = 1019;
        if (selectedTypeTab != null) {
            switch (selectedTypeTab.getId()) {
                case R.id.btn_dictation:
                    code = 1091;
                    break;
                case R.id.btn_read_loudly:
                    code = 1016;
                    break;
                case R.id.btn_retell:
                    code = 1012;
                    break;
                case R.id.btn_ask_answer:
                    code = 1014;
                    break;
                case R.id.btn_topic:
                    code = 1025;
                    break;
                case R.id.btn_sentence:
                    code = 1009;
                    break;
                case R.id.btn_next_sentence:
                    code = 1011;
                    break;
                case R.id.btn_passage:
                    code = 1039;
                    break;
                case R.id.btn_passage_inspect:
                    code = 1020;
                    break;
                default:
                    break;
            }
        }
        return code;
    }

    private int getModeIndex() {
        int mode = 0;
        if (selectedModeTab != null) {
            switch (selectedModeTab.getId()) {
                // default falls through to the first case, so unknown ids count as mode 0.
                default:
                case R.id.btn_tab_all:
                    mode = 0;
                    break;
                case R.id.btn_collection_known:
                    mode = 1;
                    break;
                case R.id.btn_collection_unknown:
                    mode = 2;
                    break;
            }
        }
        return mode;
    }

    private CollectionPageAdapter getPage(int mode, int type, int index) {
        List<CollectionPageAdapter> typePages = pageCache.get(mode);
        if (typePages == null) {
            // The list is filled with nulls so typePages.get and set work for every type position;
            // a capacity alone would leave the list empty.
            int size = typeTabs.getChildCount();
            typePages = new ArrayList<CollectionPageAdapter>(size);
            for (int i = 0; i < size; i++) {
                typePages.add(null);
            }
            pageCache.put(mode, typePages);
        }

        // page size is fixed as 20.
        CollectionPageAdapter page = typePages.get(index);
        if (page == null) {
            // The adapter fixes the type code at creation, so the slot index and the code must
            // stay paired by the same tab position.
            page = new CollectionPageAdapter(this, 20, type, mode);
            typePages.set(index, page);
        }
        return page;
    }

    private void updateEmptyText() {
        if (getModeIndex() == 0) {
            String emptyText = getResources().getString(R.string.practice_empty_hint);
            emptyView.setText(Html.fromHtml(emptyText, new CollectionHintImageGetter(this), null));
        } else {
            emptyView.setText("列表空着呢，赶紧去练习吧！");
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
        // Clears every adapter created for any mode and type, skipping slots that were never
        // filled.
        int modeCount = pageCache.size();
        for (int i = 0; i < modeCount; i++) {
            List<CollectionPageAdapter> typePages = pageCache.valueAt(i);
            int count = typePages.size();
            for (int j = 0; j < count; j++) {
                CollectionPageAdapter page = typePages.get(j);
                if (page != null) {
                    page.clearAll();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        // A tap on a row with no loaded record gives null and is ignored.
        PracticeRecord record = (PracticeRecord) parent.getAdapter().getItem(pos);
        if (record != null) {
            // Only mode 0 is marked for reload on return.
            if (getModeIndex() == 0) {
                pendingReload = true;
            }
            Intent intent = new Intent(getActivity(), CollectionReviewActivity.class);
            intent.putExtra("user_answers", record.getUserAnswers());
            intent.putExtra("user_results", record.getUserResults());
            intent.putExtra("_practice_type", record.getTargetKind());
            intent.putExtra("_practice_id", record.getTargetId());
            startActivity(intent);
            getApp().getCourseHolder().trackQuestionCollectionReview(getActivity(), record.getTargetKind());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.btn_tab_all:
            case R.id.btn_collection_known:
            case R.id.btn_collection_unknown: {
                // The mode is compared before and after, so clicking the already selected mode tab
                // does not reset the list.
                int current = getModeIndex();
                selectModeTab(v);
                if (current != getModeIndex()) {
                    showCurrentPage();
                }
            }
            break;
            default: {
                // Compared by type code, so only a change of code shows a new page and sends a
                // tracking event for the new type.
                int current = getTypeCode();
                selectTypeTab(v);
                int newType = getTypeCode();
                if (current != newType) {
                    showCurrentPage();
                    getApp().getCourseHolder().trackQuestionCollectionList(getActivity(), newType);
                }
            }
        }
    }
}
