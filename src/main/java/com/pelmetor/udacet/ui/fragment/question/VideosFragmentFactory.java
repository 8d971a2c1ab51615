package com.pelmetor.udacet.ui.fragment.question;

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
 * The videos of a knowledge point ("k_id"), scrolled to the video "v_id"; a video opens its detail screen.
 */
public class VideosFragmentFactory extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    public static VideosFragmentFactory newInstance(int kId, int vId) {
        VideosFragmentFactory fragment = new VideosFragmentFactory();
        Bundle args = new Bundle();
        args.putInt("k_id", kId);
        args.putInt("v_id", vId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "VideosFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video_list, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        listView.setEmptyView(root.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int kId = getArguments().getInt("k_id"), vId = getArguments().getInt("v_id");
        new BackgroundTask<List>() {
            @Override
            protected List doInBackground() throws Exception {
                return getApp().getMainApi().getVideos(kId);
            }

            @Override
            protected void onSuccess(List clips) {
                if (getActivity() == null) {
                    return;
                }
                listView.setAdapter(new ArrayAdapter<Clip>(getActivity(), R.layout.video_list_item, R.id.video_title, clips) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view.findViewById(R.id.video_title)).setText(getItem(position).getTitle());
                        return view;
                    }
                });
                for (int i = 0; i < clips.size(); i++) {
                    if (((Clip) clips.get(i)).getId() == vId) {
                        listView.setSelection(i);
                    }
                }
            }

            @Override
            protected void onError(Exception e) {
                handleError(e);
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Clip clip = (Clip) parent.getItemAtPosition(position);
        startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("v_id", clip.getId()));
    }
}
