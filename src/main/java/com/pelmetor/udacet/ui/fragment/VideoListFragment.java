/*
 * Loads a list of video clips in the background once the activity exists, shows their titles, and
 * opens VideoDetailActivity for a tapped clip with that clip's id as "v_id". The type argument
 * picks the source: 1 calls getFamousVideos and any other value calls getTrainings. A "v_id"
 * argument that matches a loaded clip scrolls the list to it.
 */
package com.pelmetor.udacet.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.model.Clip;
import com.pelmetor.udacet.ui.activity.VideoDetailActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.List;

/**
 * A list of videos (type 1 famous teachers' videos, type 2 special videos); a video opens its
 * detail screen.
 */
public class VideoListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Read in onCreateView, which runs before onActivityCreated starts the load that depends on
     * it.
     */
    private int type;

    public static VideoListFragment newInstance() {
        // The no-argument factory uses type 2.
        return newInstance(2);
    }

    public static VideoListFragment newInstance(int type) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("arg_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "VideoListFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing argument also gives type 2.
        type = getArguments().getInt("arg_type", 2);
        View root = inflater.inflate(R.layout.video_list, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        // The empty view shows until an adapter with items is set.
        listView.setEmptyView(root.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new BackgroundTask<List>() {
            @Override
            protected List doInBackground() throws Exception {
                return loadVideos();
            }

            @Override
            protected void onSuccess(List clips) {
                // If the fragment has been detached by the time the load ends, the result is
                // dropped.
                if (getActivity() != null) {
                    listView.setAdapter(new ArrayAdapter<Clip>(getActivity(), R.layout.video_list_item, R.id.video_title, clips) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            ((TextView) view.findViewById(R.id.video_title)).setText(getItem(position).getTitle());
                            return view;
                        }
                    });
                    // The video "v_id" names, if any, is scrolled to.
                    for (int i = 0; i < clips.size(); i++) {
                        // Each match calls setSelection, so the last matching clip is the one
                        // scrolled to; with no match, the selection is left alone.
                        if (((Clip) clips.get(i)).getId() == getArguments().getInt("v_id")) {
                            listView.setSelection(i);
                        }
                    }
                }
            }

            @Override
            protected void onError(Exception e) {
                handleError(e);
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    protected List loadVideos() throws Exception {
        // Any type other than 1 loads trainings, called with the arguments 0 and 20.
        return type == 1 ? getApp().getMainApi().getFamousVideos() : getApp().getMainApi().getTrainings(0, 20);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clip is read back from the adapter through the parent view.
        Clip clip = (Clip) parent.getItemAtPosition(position);
        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
        intent.putExtra("v_id", clip.getId());
        startActivity(intent);
    }
}
