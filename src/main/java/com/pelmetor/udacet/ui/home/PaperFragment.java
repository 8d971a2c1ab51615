/*
 * Shows one paper's question types as a list and lets the user start practice on a question, start
 * a full mock, or run the clear_record action. onStart launches LoadItemsTask, whose result
 * buildItems flattens into items for SectionAdapter to draw. The clear_record entry runs
 * SubmitPaperTask, which reloads the items when it succeeds. A running future is cancelled before
 * a task of the same kind restarts, and again in onDestroy.
 */
package com.pelmetor.udacet.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.exam.Question;
import com.pelmetor.udacet.exam.QuestionGroup;
import com.pelmetor.udacet.exam.QuestionType;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

public class PaperFragment extends BaseFragment
    implements android.view.View.OnClickListener
{

    /**
     * items and adapter exist from construction, so onCreateView can attach the adapter before any
     * data arrives; the adapter reads the shared items list directly.
     */
    public PaperFragment()
    {
        items = new ArrayList();
        adapter = new SectionAdapter(this);
    }

    /**
     * The id and name go into the arguments bundle, which onCreate reads on a first creation.
     */
    public static PaperFragment newInstance(int i, String s)
    {
        PaperFragment papergroupfragment = new PaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_paper_id", i);
        bundle.putString("arg_paper_name", s);
        papergroupfragment.setArguments(bundle);
        return papergroupfragment;
    }

    /**
     * Flattens the groups into one list of question types in group order. Each type takes its
     * group's id as position, and only the first type of a group is marked selected, which
     * SectionAdapter uses to start a group. For example, groups with 2 and 3 types give 5 items,
     * with indices 0 and 2 selected. A group with no types adds nothing, and clearing first keeps
     * repeated loads from duplicating rows.
     */
    private void buildItems(List list)
    {
        items.clear();
        Iterator iterator = list.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            QuestionGroup questiongroup = (QuestionGroup)iterator.next();
            List questionTypes = questiongroup.getQuestionTypes();
            int i = questionTypes.size();
            int j = 0;
            while(j < i) 
            {
                QuestionType questiontype = (QuestionType)questionTypes.get(j);
                questiontype.setPosition(questiongroup.getGroupId());
                if(j == 0)
                    questiontype.setSelected(true);
                items.add(questiontype);
                j++;
            }
        } while(true);
    }

    private void hidePopup()
    {
        if(morePopup.isShowing())
            morePopup.dismiss();
    }

    protected void openWebPage(String s)
    {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url_to_load", s);
        startActivity(intent);
    }

    /**
     * The previous submit future is cancelled, with interruption, before a new SubmitPaperTask is
     * queued on the app's task executor.
     */
    private void reloadPaper()
    {
        AppUtils.cancelFuture(submitTask, true);
        submitTask = (new SubmitPaperTask(this)).execute(getApp().getTaskExecutor());
    }

    /**
     * Rebuilt on each view creation; the fragment handles clicks on the three menu entries.
     * popupOffset is 10dp converted to pixels, and showPopup uses it to pull the menu up over its
     * anchor.
     */
    private void setupPopup()
    {
        morePopup = new PopupWindow(getActivity());
        morePopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_mock, null);
        view.findViewById(R.id.examination_mode).setOnClickListener(this);
        view.findViewById(R.id.clear_record).setOnClickListener(this);
        view.findViewById(R.id.question_type_introduction).setOnClickListener(this);
        morePopup.setContentView(view);
        morePopup.setFocusable(true);
        morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_panel_more));
        popupOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, getActivity().getResources().getDisplayMetrics());
    }

    /**
     * Drops the menu below the more button, shifted up by popupOffset, so setupPopup must have run
     * first.
     */
    private void showPopup()
    {
        morePopup.showAsDropDown(anchorView, 0, -popupOffset);
    }

    /**
     * Opens the practice setup for the whole paper, with fixed mode, type and extra id values plus
     * this paper's id.
     */
    private void startFullMock()
    {
        Intent intent = new Intent(getActivity(), PracticeInitActivity.class);
        intent.putExtra("_practice_mode", 2);
        intent.putExtra("_practice_type", 1);
        intent.putExtra("_practice_title", "");
        intent.putExtra("arg_extra_id", 1);
        intent.putExtra("arg_paper_id", paperId);
        startActivity(intent);

    }

    /**
     * The mode depends on whether the question was already practised; the question's type kind and
     * id travel with the paper id.
     */
    private void startPractice(Question question)
    {
        int mode;
        if(question.isPracticed())
            mode = 100001;
        else
            mode = 1;
        Intent intent = new Intent(getActivity(), PracticeInitActivity.class);
        intent.putExtra("_practice_mode", mode);
        intent.putExtra("_practice_type", question.getType().getKind());
        intent.putExtra("_practice_title", "");
        intent.putExtra("arg_extra_id", question.getId());
        intent.putExtra("arg_paper_id", paperId);
        startActivity(intent);
    }

    private BaseAdapter adapter;
    private View anchorView;
    /**
     * loadTask and submitTask hold running futures so they can be cancelled on restart or destroy;
     * loadTask and paperId are package-visible because SubmitPaperTask replaces the former and
     * both tasks read the latter.
     */
    Future loadTask;
    private ListView listView;
    private PopupWindow morePopup;
    int paperId;
    private String paperName;
    private int popupOffset;
    private Future submitTask;
    /**
     * Shared with SectionAdapter, which indexes it by row position, and rebuilt in place by
     * buildItems.
     */
    List items;

    @Override
    public String getFragmentTag()
    {
        return "MockIndexFragment";
    }

    /**
     * Returns two groups of six values: the screen position, size, a number and a mask drawable
     * for the last button in the fourth list row, then the same for the more button in window
     * coordinates. It needs a fourth row whose container has a child, which is what isLayoutReady
     * checks.
     */
    @Override
    protected int[] getHighlightBounds()
    {
        int bounds[] = new int[12];
        ViewGroup viewgroup = (ViewGroup)listView.getChildAt(3).findViewById(R.id.container);
        View view = viewgroup.getChildAt(-1 + viewgroup.getChildCount());
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        bounds[0] = 35 + (location[0] + view.getWidth() / 2);
        bounds[1] = -20 + location[1];
        bounds[2] = view.getWidth();
        bounds[3] = view.getHeight();
        bounds[4] = 83;
        bounds[5] = R.drawable.mask_question_single;
        View anchor = anchorView;
        anchor.getLocationInWindow(location);
        bounds[6] = -90 + location[0];
        bounds[7] = anchor.getHeight() + location[1];
        bounds[8] = 0;
        bounds[9] = anchor.getHeight();
        bounds[10] = 19;
        bounds[11] = R.drawable.mask_question_volume;
        return bounds;
    }

    @Override
    protected void hideMenu()
    {
        hidePopup();
    }

    @Override
    protected boolean isLayoutReady()
    {
        // True only when the list shows more than three rows and the fourth row's container holds
        // at least one child; fewer rows or an empty container give false.
        boolean ready = true;
        boolean hasButtons;
        // the fourth row is the one highlighted by getHighlightBounds()
        if(listView.getChildCount() > 3)
        {
            if(((ViewGroup)listView.getChildAt(3).findViewById(R.id.container)).getChildCount() > 0)
            {
                hasButtons = ready;
            } else
            {
                hasButtons = false;
            }
        } else
        {
            hasButtons = false;
        }
        if(!hasButtons)
            ready = false;
        return ready;
    }

    @Override
    public void onClick(View view)
    {
        // One handler serves the title bar, the popup entries and every question button; a
        // question button carries its Question as the view tag, set by SectionAdapter.
        switch(view.getId())
        {
        default:
            break;

        case R.id.backup: 
            getActivity().finish();
            break;

        case R.id.examination_mode: 
            startFullMock();
            hidePopup();
            break;

        case R.id.clear_record: 
            reloadPaper();
            hidePopup();
            break;

        case R.id.question_type_introduction: 
            // The introduction page is chosen by the current user's exam id; ids other than 1 and
            // 3 show a toast instead.
            switch(getApp().getCurrentUser().getExam().getId())
            {
            default:
                Toast.makeText(getActivity(), "\u8BF7\u9009\u62E9\u8003\u7EA7", Toast.LENGTH_SHORT).show();
                break;

            case 1:
                openWebPage(getApp().getConfig("url.officialdocuments.description4"));
                break;

            case 3:
                openWebPage(getApp().getConfig("url.officialdocuments.description6"));
                break;
            }
            hidePopup();
            break;

        case R.id.more: 
            showPopup();
            break;

        case R.id.question_item: 
            startPractice((Question)view.getTag());
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle)
    {
        super.onCreate(bundle);
        // Saved state takes precedence over the arguments so the id and name survive recreation;
        // onSaveInstanceState writes the same keys.
        if(bundle == null)
        {
            Bundle args = getArguments();
            paperId = args.getInt("arg_paper_id");
            paperName = args.getString("arg_paper_name");
            return;
        } else
        {
            paperId = bundle.getInt("arg_paper_id");
            paperName = bundle.getString("arg_paper_name");
            return;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.mock_index, viewgroup, false);
        listView = (ListView)view.findViewById(R.id.content);
        // The list shows the loading view for as long as the adapter has no items.
        listView.setEmptyView(view.findViewById(R.id.loading));
        listView.setAdapter(adapter);
        ((TextView)view.findViewById(R.id.title)).setText(paperName);
        view.findViewById(R.id.backup).setOnClickListener(this);
        anchorView = view.findViewById(R.id.more);
        anchorView.setOnClickListener(this);
        setupPopup();
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask, true);
        AppUtils.cancelFuture(submitTask, true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        bundle.putInt("arg_paper_id", paperId);
        bundle.putString("arg_paper_name", paperName);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AppUtils.cancelFuture(loadTask, true);
        // The load repeats each time the fragment starts, and an earlier load still in flight is
        // cancelled first.
        loadTask = (new LoadItemsTask(this)).execute(getApp().getTaskExecutor());
    }

    void refreshItems(List list)
    {
        // Called by LoadItemsTask on success; the list redraws only after items has been rebuilt.
        buildItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showMenu()
    {
        showPopup();
    }


}
