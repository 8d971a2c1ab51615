/*
 * Shows one lesson's cards and questions, identified by course, lesson, kind and item ids taken
 * from the arguments or the saved state. On each onResume it cancels any running load and starts a
 * LessonDetailLoadTask. The result comes back through showDetail and is drawn by
 * LessonDetailAdapter. Tapping a text card opens its detail screen, a video card opens an external
 * player and starts a VideoWatchTask, and a question opens practice.
 */
package com.pelmetor.udacet.ui.course;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.CardItem;
import com.pelmetor.udacet.course.Question;
import com.pelmetor.udacet.course.QuestionSet;
import com.pelmetor.udacet.ui.activity.course.CardDetailActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.FutureUtils;

import java.util.concurrent.Future;

public class LessonDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Packs the four ids into the arguments bundle. onCreate reads them back from there unless a
     * saved state exists.
     */
    public static LessonDetailFragment newInstance( int courseId, int lessonId, int kind, int id )
    {
        LessonDetailFragment frag = new LessonDetailFragment();

        Bundle args = new Bundle();
        args.putInt( ARG_COURSE_ID, courseId );
        args.putInt( ARG_LESSON_ID, lessonId );
        args.putInt( ARG_KIND, kind );
        args.putInt( ARG_ITEM_ID, id );
        frag.setArguments( args );
        return frag;
    }

    @Override
    public String getScreenName()
    {
        return "LessonDetailFragment";
    }
    
    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Saved state takes priority over the arguments, so the ids written in onSaveInstanceState
        // come back after the fragment is recreated.
        if ( savedInstanceState != null )
        {
            courseId = savedInstanceState.getInt( ARG_COURSE_ID );
            lessonId = savedInstanceState.getInt( ARG_LESSON_ID );
            kind = savedInstanceState.getInt( ARG_KIND );
            itemId = savedInstanceState.getInt( ARG_ITEM_ID );
        }
        else
        {
            courseId = getArguments().getInt( ARG_COURSE_ID );
            lessonId = getArguments().getInt( ARG_LESSON_ID );
            kind = getArguments().getInt( ARG_KIND );
            itemId = getArguments().getInt( ARG_ITEM_ID );
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        outState.putInt( ARG_COURSE_ID, courseId );
        outState.putInt( ARG_LESSON_ID, lessonId );
        outState.putInt( ARG_KIND, kind );
        outState.putInt( ARG_ITEM_ID, itemId );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_lesson_detail, container, false );

        listView = (ListView)view.findViewById( R.id.list );
        // The empty view stays visible until showDetail attaches the adapter, because a ListView
        // with no adapter counts as empty.
        listView.setEmptyView( view.findViewById( R.id.empty_view ) );
        listView.setOnItemClickListener( this );

        titleView = (TextView)view.findViewById( R.id.title );

        view.findViewById( R.id.close ).setOnClickListener( this );

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume lets results changed in a screen opened from here appear when
        // the user comes back. Cancelling first keeps only one load running.
        FutureUtils.cancel( detailFuture, true );
        detailFuture = new LessonDetailLoadTask( this ).execute( getApp().getTaskExecutor() );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        FutureUtils.cancel( markFuture, true );
        FutureUtils.cancel( detailFuture, true );
    }

    @Override
    public void onClick( View v )
    {
        switch ( v.getId() )
        {
        case R.id.close:
            getActivity().finish();
            break;
        }
    }

    @Override
    public void onItemClick( AdapterView parent, View view, int position, long id )
    {
        // The adapter returns a CardItem or a Question depending on position, and the type check
        // picks the action.
        Object item = parent.getAdapter().getItem( position );
        if ( item instanceof CardItem )
        {
            CardItem cardItem = (CardItem)item;
            // 1210: text card, 1211: video card
            if ( cardItem.getCardType() == 1210 )
            {
                Intent intent = new Intent( getActivity(), CardDetailActivity.class );
                intent.putExtra( "arg_id", cardItem.getId() );
                startActivity( intent );
            }
            else if ( cardItem.getCardType() == 1211 )
            {
                // startActivity throws when no app can handle the video intent, so control lands
                // in the catch and a toast is shown. The watched mark is sent only after the
                // player has launched.
                try
                {
                    Intent intent = new Intent( Intent.ACTION_VIEW );
                    intent.setDataAndType( Uri.parse( cardItem.getVideoUrl() ), "video/mp4" );
                    startActivity( intent );
                    // This task runs on the cached-image executor, not the task executor used for
                    // loading.
                    markFuture = new VideoWatchTask( this, cardItem.getId() ).execute( getApp().getCachedImageExecutor() );
                }
                catch ( Exception e )
                {
                    Toast.makeText( getActivity(), "没有找到视频播放器", Toast.LENGTH_SHORT ).show();
                }
            }
        }
        else if ( item instanceof Question )
        {
            Question question = (Question)item;

            // answered questions open in review mode
            int mode = question.getUserResult() != 0 ? 100004 : 5;
            
            // The course and lesson ids are sent along with the question's own kind and id. The
            // test type is fixed at 4.
            Intent intent = new Intent( getActivity(), PracticeInitActivity.class );
            intent.putExtra( "_practice_mode", mode );
            intent.putExtra( "arg_kind", question.getKind() );
            intent.putExtra( "arg_id", question.getId() );
            intent.putExtra( "arg_course_id", courseId );
            intent.putExtra( "arg_lesson_id", lessonId );
            intent.putExtra( "arg_test_type", 4 );
            startActivity( intent );
        }
    }

    void showDetail( QuestionSet detail )
    {
        // Stored before the list is touched, because the adapter reads host.detail in getCount and
        // getView.
        this.detail = detail;

        titleView.setText( detail.getTitle() );

        // The first result attaches the adapter. Results from later reloads on resume only notify
        // it, keeping the existing list and its recycled rows.
        if ( listView.getAdapter() == null )
        {
            listView.setAdapter( adapter );
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Package-private so LessonDetailLoadTask can read them as request parameters.
     */
    int lessonId;
    int kind;
    int itemId;
    /**
     * Null until the first load succeeds, so the adapter must not be queried before then.
     */
    QuestionSet detail;

    private ListView listView;
    private TextView titleView;

    private Future detailFuture;
    private Future markFuture;

    /**
     * Created with the fragment but attached only in showDetail, once detail exists.
     */
    private BaseAdapter adapter = new LessonDetailAdapter( this );

    private static final String ARG_COURSE_ID = "arg_course_id";
    private static final String ARG_LESSON_ID = "arg_lesson_id";
    private static final String ARG_KIND = "arg_kind";
    private static final String ARG_ITEM_ID = "arg_id";
    
    /**
     * Kept in saved state and passed to practice screens, but not part of the load request.
     */
    private int courseId;
}
