/*
 * Shows a module's word list in two tabs, one listing the learning words and one the mastered
 * words, with an edit mode for marking words and sending them in a batch. VocabularyLoadTask
 * fetches the WordList and returns it through showVocabList, which attaches VocabularyListAdapter
 * and reselects the current tab. The adapter and its rows read vocabList, editing and
 * playerListener directly. Each Word's mastered flag doubles as the selection mark in edit mode. A
 * reload runs on the first resume and after returning from practice.
 */
package com.pelmetor.udacet.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.Word;
import com.pelmetor.udacet.course.WordList;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.activity.practice.VocabularySingleReviewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.util.FutureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class VocabularyCourseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Only the lesson, kind and item ids are stored, and they are the three parameters of the word
     * list request.
     */
    public static VocabularyCourseFragment newInstance( int lessonId, int kind, int itemId )
    {
        VocabularyCourseFragment frag = new VocabularyCourseFragment();

        Bundle args = new Bundle();
        args.putInt( ARG_LESSON_ID, lessonId );
        args.putInt( ARG_KIND, kind );
        args.putInt( ARG_ITEM_ID, itemId );
        frag.setArguments( args );
        return frag;
    }

    @Override
    public String getScreenName()
    {
        return "VocabularyCourseFragment";
    }
    
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        if ( savedInstanceState != null )
        {
            lessonId = savedInstanceState.getInt( ARG_LESSON_ID );
            kind = savedInstanceState.getInt( ARG_KIND );
            itemId = savedInstanceState.getInt( ARG_ITEM_ID );
        }
        else
        {
            lessonId = getArguments().getInt( ARG_LESSON_ID );
            kind = getArguments().getInt( ARG_KIND );
            itemId = getArguments().getInt( ARG_ITEM_ID );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        outState.putInt( ARG_LESSON_ID, lessonId );
        outState.putInt( ARG_KIND, kind );
        outState.putInt( ARG_ITEM_ID, itemId );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_vocab_list, container, false );

        view.findViewById( R.id.close ).setOnClickListener( this );

        listView = (ListView)view.findViewById( R.id.list );
        emptyView = view.findViewById( R.id.empty_view );
        listView.setOnItemClickListener( this );

        masteredTab = view.findViewById( R.id.mastered_tab );
        masteredTab.setOnClickListener( this );
        relearnTab = view.findViewById( R.id.relearn_tab );
        relearnTab.setOnClickListener( this );
        editToggle = (TextView)view.findViewById( R.id.edit_mode );
        editToggle.setOnClickListener( this );
        selectAllView = view.findViewById( R.id.select_all );
        selectAllView.setOnClickListener( this );
        statusText = (TextView)view.findViewById( R.id.status_text );
        statusText.setOnClickListener( this );
        practiceButton = view.findViewById( R.id.practice );
        practiceButton.setOnClickListener( this );

        editBar = view.findViewById( R.id.edit_bar );
        batchBar = view.findViewById( R.id.batch_buttons );

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // needsReload starts true and startPractice sets it again. The list therefore loads on the
        // first resume and after practice, not on every resume.
        if ( needsReload )
        {
            needsReload = false;
            FutureUtils.cancel( detailFuture, true );
            detailFuture = new VocabularyLoadTask( this ).execute( getApp().getTaskExecutor() );
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        FutureUtils.cancel( detailFuture, true );
        FutureUtils.cancel( batchFuture, true );
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
        case R.id.close:
            getActivity().finish();
            break;
        // Both tabs pass checkSame as true, so tapping the tab already shown does nothing.
        case R.id.mastered_tab:
            selectTab( v, true );
            break;
        case R.id.relearn_tab:
            selectTab( v, true );
            break;
        case R.id.edit_mode:
            toggleEditMode();
            break;
        case R.id.practice:
            startPractice();
            break;
        case R.id.select_all:
            toggleSelectAll();
            break;
        case R.id.status_text:
            submitSelected();
            break;
        // mark_bar clicks come from list rows, where the adapter sets this fragment as the
        // listener and the Word as the tag.
        case R.id.mark_bar:
            toggleItemSelection( v );
            break;
        }
    }

    @Override
    public void onItemClick( AdapterView parent, View view, int position, long id )
    {
        Word was = (Word)parent.getAdapter().getItem( position );
        if ( was == null )
        {
            return;
        }
        
        // In edit mode a row tap acts like a tap on its mark bar and toggles the word's flag.
        // Otherwise the tap opens the single-word review.
        if ( editing )
        {
            // The mark bar found in the tapped row carries the same Word as its tag.
            toggleItemSelection( view.findViewById( R.id.mark_bar ) );
        }

        else
        {
            Intent intent = new Intent( getActivity(), VocabularySingleReviewActivity.class );
            intent.putExtra( "arg_id", was.getId() );
            startActivity( intent );
        }
    }

    private void startPractice()
    {
        Intent intent = new Intent( getActivity(), PracticeInitActivity.class );
        intent.putExtra( "_practice_mode", 1024 );
        intent.putExtra( "arg_type", 128 );
        // itemId is sent under the module id key, and the mode and type values are passed as they
        // are.
        intent.putExtra( "arg_module_id", itemId );
        startActivity( intent );

        // Requests a fresh load on the next onResume, which runs when the user returns from
        // practice.
        needsReload = true;
    }

    private void submitSelected()
    {
        int status;
        List list;

        // The mastered tab displays the learning list (see selectTab), so submitting from it sends
        // status 3 for learning words. The other tab sends status 1 for mastered words.
        if ( selectedTab == masteredTab )
        {
            status = 3;
            list = vocabList.getLearning();
        }
        else
        {
            status = 1;
            list = vocabList.getMastered();
        }

        List ids = new ArrayList();
        for ( Object obj : list )
        {
            Word word = (Word)obj;
            // In edit mode the mastered flag marks a selected word, so only marked words are sent.
            // With five words marked out of twenty, ids ends up with five entries.
            if ( word.isMastered() )
            {
                ids.add( word.getId() );
            }
        }
        
        // Nothing is sent when no word is marked. The future is kept so onDestroy can cancel it.
        if ( !ids.isEmpty() )
        {
            batchFuture = new LoadListTask( this, ids, status ).execute( getApp().getTaskExecutor() );
        }
    }

    private void toggleSelectAll()
    {
        // Acts on the list currently shown, which selectTab set from the active tab.
        List list = adapter.getItems();
        if ( list == null || list.isEmpty() )
        {
            return;
        }
        
        // The new state is the opposite of the select-all view's current state. Every word in the
        // list gets that flag, and then the list rebinds to show it.
        boolean check = !selectAllView.isSelected();
        selectAllView.setSelected( check );
        
        for ( Object obj : list )
        {
            Word word = (Word)obj;
            word.setMastered( check );
        }

        adapter.notifyDataSetChanged();
    }

    private void toggleItemSelection( View view )
    {
        // The tag is the Word that the adapter bound to this row.
        Word word = (Word)view.getTag();
        
        if ( word.isMastered() )
        {
            word.setMastered( false );
            // The view state is updated directly here, so the row changes without rebinding the
            // whole list.
            view.setSelected( false );

            // Clearing any word means not all words are selected, so the select-all view is unset.
            // This method never sets select-all, even when the last word gets marked.
            if ( selectAllView.isSelected() )
            {
                selectAllView.setSelected( false );
            }
        }
        else
        {
            word.setMastered( true );
            view.setSelected( true );
        }
    }
    
    final void toggleEditMode()
    {
        // With no list loaded there is nothing to edit, so the toggle is ignored until the first
        // load.
        if ( vocabList == null )
        {
            return;
        }
        
        if ( editing )
        {
            editing = false;
            editToggle.setText( "编辑" );

            // Leaving edit mode brings back the batch bar and practice button only on the mastered
            // tab, and only when batch buttons are allowed.
            if ( selectedTab == masteredTab && showBatchButtons )
            {
                batchBar.setVisibility( View.VISIBLE );
                practiceButton.setVisibility( View.VISIBLE );
            }
            else
            {
                batchBar.setVisibility( View.GONE );
            }
            editBar.setVisibility( View.GONE );
        }
        else
        {
            editing = true;
            editToggle.setText( "取消" );

            // Entering edit mode hides the practice button and shows both bars on either tab.
            practiceButton.setVisibility( View.GONE );
            batchBar.setVisibility( View.VISIBLE );
            editBar.setVisibility( View.VISIBLE );
        }

        // Rows rebind so each mark bar is shown or hidden according to editing.
        adapter.notifyDataSetChanged();
    }

    private void selectTab( View tab, boolean checkSame )
    {
        // Tabs cannot change while editing or before the word list has loaded.
        if ( vocabList == null || editing )
        {
            return;
        }
        // showVocabList passes false here so it can reselect the current tab and refresh its items
        // after a reload.
        if ( checkSame && selectedTab == tab )
        {
            return;
        }

        // selectedTab is null on the first selection, so neither branch runs and nothing is
        // deselected.
        if ( selectedTab == masteredTab )
        {
            selectedTab.setSelected( false );
        }
        else if ( selectedTab == relearnTab )
        {
            selectedTab.setSelected( false );
        }

        selectedTab = tab;
        
        if ( selectedTab == masteredTab )
        {
            batchBar.setVisibility( View.VISIBLE );
            practiceButton.setVisibility( View.VISIBLE );

            selectedTab.setSelected( true );
            // Each tab swaps in its own list, and the status text changes to the batch action that
            // fits that list.
            adapter.setItems( vocabList.getLearning() );
            statusText.setText( "标为已掌握" );
        }
        else if ( selectedTab == relearnTab )
        {
            batchBar.setVisibility( View.GONE );
            practiceButton.setVisibility( View.GONE );

            selectedTab.setSelected( true );
            adapter.setItems( vocabList.getMastered() );
            statusText.setText( "重新学习" );
        }

        // When batch buttons are not allowed, this overrides the visibility set for either tab.
        if ( !showBatchButtons )
        {
            practiceButton.setVisibility( View.GONE );
            batchBar.setVisibility( View.GONE );
        }
        
        // allChecked starts true only for a non-empty list and drops to false at the first
        // unmarked word, so an empty list leaves select-all unset. For three words with one
        // unmarked, the result is false.
        boolean allChecked = adapter.getItems() != null && !adapter.getItems().isEmpty();
         if ( adapter.getItems() != null && !adapter.getItems().isEmpty() )
        {
            for( Object obj : adapter.getItems() )
            {
                Word word = (Word)obj;
                if ( !word.isMastered() )
                {
                    allChecked = false;
                }
            }
        }
        
        selectAllView.setSelected( allChecked );
    }

    void showVocabList( WordList wordList )
    {
        // Stored first because selectTab and the adapter's getCount both read vocabList.
        vocabList = wordList;
        
        if ( listView.getAdapter() == null )
        {
            // The adapter is attached only once. Later loads reach the list through setItems in
            // selectTab.
            listView.setAdapter( adapter );
        }

        // batch buttons only when there are more than five words to learn
        showBatchButtons = this.vocabList.getLearning().size() > 5;
        
        // The ListView is given no empty view in this fragment, so the empty view is hidden by
        // hand once data arrives.
        emptyView.setVisibility( View.GONE );
        // The first load selects the mastered tab. Later loads keep the current tab and, because
        // checkSame is false, refresh its items, unless edit mode is on and selectTab returns
        // early.
        selectTab( selectedTab == null ? masteredTab : selectedTab, false );
    }
    
    private Future batchFuture;
    
    /**
     * Package-private so the adapter can check it in getCount. It is null until the first load.
     */
    WordList vocabList;
    private ListView listView;
    private View emptyView;

    private View masteredTab;
    private View relearnTab;
    private TextView editToggle;
    private View selectAllView;
    private TextView statusText;
    private View practiceButton;
    private View editBar;
    private View batchBar;
    
    /**
     * Null until the first selectTab call, and compared by reference against masteredTab and
     * relearnTab.
     */
    private View selectedTab;
    Future detailFuture;

    int lessonId;
    int kind;
    int itemId;
    /**
     * Read by the adapter to show or hide each row's mark bar.
     */
    boolean editing = false;
    
    private VocabularyListAdapter adapter = new VocabularyListAdapter( this );

    private boolean needsReload = true;
    /**
     * Recomputed in each showVocabList call from the size of the learning list.
     */
    private boolean showBatchButtons = true;
    
    /**
     * One listener shared by every row's pronunciation view to report playback errors.
     */
    MediaPlayerListener playerListener = new VideoErrorListener( this );

    private static final String ARG_LESSON_ID = "arg_lesson_id";
    private static final String ARG_KIND = "arg_kind";
    private static final String ARG_ITEM_ID = "arg_id";
}
