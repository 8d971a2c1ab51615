/*
 * Lists the current course's lessons and turns a tap on an unlocked lesson into downloads of that
 * lesson's video cards, handed to a bound DownloadService. The service reports back through the
 * DownloadCallback methods, and each task id carries the lesson id before a slash. show() records
 * the latest state for each lesson in states and redraws the list, whose rows read that map. The
 * service is started and bound in onActivityCreated and unbound in onDestroy; service stays null
 * until the connection arrives, so taps made before then do nothing.
 */
package com.pelmetor.udacet.ui.fragment.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.course.CardItem;
import com.pelmetor.udacet.course.CourseDetail;
import com.pelmetor.udacet.course.LearnModule;
import com.pelmetor.udacet.course.Lesson;
import com.pelmetor.udacet.manager.request.DownloadRequest;
import com.pelmetor.udacet.service.DownloadCallback;
import com.pelmetor.udacet.service.DownloadService;
import com.pelmetor.udacet.service.NetworkBinder;
import com.pelmetor.udacet.ui.activity.download.CourseDownloadActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The course's lessons; tapping an unlocked lesson downloads the videos of its learn modules
 * through DownloadService, whose notification leads back here. Each row shows its lesson's state.
 */
public class CourseDownloadFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ServiceConnection, DownloadCallback {

    /**
     * Read from the arguments in onCreateView and used only to build the notification's return
     * arguments.
     */
    private int courseId;
    private ListView listView;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected; every use checks it for null
     * first.
     */
    private DownloadService service;
    /** Lesson ID to the state shown in its row. */
    private final Map<String, String> states = new HashMap<>();

    /**
     * Stores the course id under "arg_course_id", which onCreateView reads back.
     */
    public static CourseDownloadFragment newInstance(int courseId) {
        CourseDownloadFragment fragment = new CourseDownloadFragment();
        Bundle args = new Bundle();
        args.putInt("arg_course_id", courseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "CourseDownloadFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        courseId = getArguments().getInt("arg_course_id");
        View root = inflater.inflate(R.layout.fragment_course_download, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        // The empty view shows while the adapter is unset or the lesson list is empty.
        listView.setEmptyView(root.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The service's notification opens this course's download screen again.
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // The notification's target travels as an intent URI string and its extras as JSON text;
        // for example, course 7 gives {"course_id":7}.
        intent.putExtra("arg_pending_intent", new Intent(getActivity(), CourseDownloadActivity.class)
                .toUri(Intent.URI_INTENT_SCHEME));
        intent.putExtra("arg_pending_args", "{\"course_id\":" + courseId + "}");
        // Starting the service before binding keeps it running after this fragment unbinds, so
        // downloads go on when the screen closes.
        getActivity().startService(intent);
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
        new BackgroundTask<CourseDetail>() {
            @Override
            protected CourseDetail doInBackground() throws Exception {
                return getApp().getContentApi().getCourseDetail();
            }

            @Override
            protected void onSuccess(CourseDetail course) {
                // The result may arrive after the fragment has left its activity; in that case the
                // list is not touched.
                if (getActivity() != null) {
                    listView.setAdapter(new ArrayAdapter<Lesson>(getActivity(), R.layout.item_course_download,
                            R.id.tv_title, course.getLessons()) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            Lesson lesson = getItem(position);
                            // States are keyed by the lesson id as text, the same key that show()
                            // cuts from a task id. A locked lesson shows the locked label whatever
                            // state is recorded; otherwise the row shows the latest state, or the
                            // download label when none has arrived.
                            String state = states.get("" + lesson.getId());
                            ((TextView) view.findViewById(R.id.tv_title)).setText(lesson.getTitle());
                            ((TextView) view.findViewById(R.id.tv_status)).setText(
                                    lesson.isLocked() ? "未解锁" : state == null ? "下载" : state);
                            return view;
                        }
                    });
                }
            }

            @Override
            protected void onError(Exception e) {
                handleError(e);
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        if (service != null) {
            service.removeListener(this);
        }
        // Removing the listener first detaches this fragment from the service's callbacks before
        // the connection is dropped.
        getActivity().unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is cast to NetworkBinder, so this relies on DownloadService binding with that
        // type.
        service = ((NetworkBinder) binder).getService();
        service.addListener(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Lesson lesson = (Lesson) parent.getItemAtPosition(position);
        // Taps on locked lessons, or taps made before the service connects, are ignored without a
        // message.
        if (lesson.isLocked() || service == null) {
            return;
        }
        new BackgroundTask<List<DownloadRequest>>() {
            @Override
            protected List<DownloadRequest> doInBackground() throws Exception {
                List<DownloadRequest> requests = new ArrayList<>();
                // Holds the card ids already queued for this tap. HashSet.add returns false for a
                // repeat, so a card shared by two modules yields only one request.
                Set<Integer> cards = new HashSet<>();
                for (LearnModule module : lesson.getLearnModules()) {
                    // Makes one network call per learn module, all on the background thread.
                    for (Object o : getApp().getContentApi().getQuestionSet(lesson.getId(), module.getKind(),
                            module.getId()).getCards()) {
                        CardItem card = (CardItem) o;
                        // 1211: video card; the modules of a lesson may share cards
                        if (card.getCardType() == 1211 && cards.add(card.getId())) {
                            // The task id is lessonId/cardId; for example, lesson 12 with card 340
                            // gives "12/340" and the file lesson_12_340.mp4. show() relies on the
                            // part before the slash.
                            requests.add(new DownloadRequest(lesson.getId() + "/" + card.getId(), card.getVideoUrl(),
                                    "lesson_" + lesson.getId() + "_" + card.getId() + ".mp4"));
                        }
                    }
                }
                return requests;
            }

            @Override
            protected void onSuccess(List<DownloadRequest> requests) {
                if (requests.isEmpty()) {
                    Toast.makeText(getApp(), "本课没有可下载的视频", Toast.LENGTH_SHORT).show();
                } else if (service != null) {
                    for (DownloadRequest request : requests) {
                        service.download(request);
                    }
                }
            }

            @Override
            protected void onError(Exception e) {
                handleError(e);
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    /** Shows a task's state in its lesson's row. */
    private void show(String taskId, String state) {
        // Keeps the text before the first slash, so "12/340" becomes "12". A task id must contain
        // a slash: without one, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        states.put(taskId.substring(0, taskId.indexOf('/')), state);
        // Callbacks can come before the course has loaded; the state is still kept, so the rows
        // show it once the adapter is set.
        if (listView.getAdapter() != null) {
            ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onStart(String taskId) {
        show(taskId, "准备下载");
    }

    @Override
    public void onPause(String taskId) {
        show(taskId, "已暂停");
    }

    @Override
    public void onProgress(String taskId, long downloaded, long total) {
        // The percentage is computed in long arithmetic with the multiplication first, so 512 of
        // 2048 gives 25. A total of zero or less shows the label without a percentage.
        show(taskId, total > 0 ? "下载中 " + 100 * downloaded / total + "%" : "下载中");
    }

    @Override
    public void onCancel(String taskId) {
        show(taskId, "已取消");
    }

    @Override
    public void onComplete(String taskId) {
        show(taskId, "已下载");
    }

    @Override
    public void onError(String taskId, Exception error) {
        show(taskId, "下载失败");
    }

    @Override
    public void onNetworkState(String taskId, int state) {
        // State 0 picks the no-connection label; every other value picks the network-not-allowed
        // label.
        show(taskId, state == 0 ? "无网络连接" : "当前网络不允许下载");
    }
}
