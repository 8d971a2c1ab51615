/*
 * Fills the achievement dialog layout from the achievement that its AchievementInfoActivity holds.
 * When the activity has none yet, the intent's JSON is parsed into the activity first, so a
 * recreated fragment reuses the parsed object instead of parsing again. The enter, share and go
 * buttons are hidden, and the OK button closes the activity through onClick.
 */
package com.pelmetor.udacet.ui.fragment.achievement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.achievement.AchievementInfo;
import com.pelmetor.udacet.ui.activity.achievement.AchievementInfoActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the achievement its activity holds; on a fresh start the activity's intent brings it as
 * JSON ("achievement_info").
 */
public class AchievementInfoFragment extends BaseFragment implements View.OnClickListener {

    public static AchievementInfoFragment newInstance() {
        return new AchievementInfoFragment();
    }

    @Override
    public String getPageName() {
        return "AchievementInfoFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_achievement, container, false);
        // The cast assumes the host is an AchievementInfoActivity; any other host throws
        // ClassCastException here.
        AchievementInfoActivity activity = (AchievementInfoActivity) getActivity();
        String json = activity.getIntent().getStringExtra("achievement_info");
        // Parsing only when the activity holds nothing keeps an achievement already set. A bad
        // JSON text finishes the activity, and with no achievement set, the name, count and icon
        // stay as the layout has them.
        if (activity.getAchievementInfo() == null && json != null) {
            try {
                activity.setAchievementInfo(AchievementInfo.fromJson(new JSONObject(json)));
            } catch (JSONException e) {
                activity.finish();
            }
        }
        AchievementInfo info = activity.getAchievementInfo();
        if (info != null) {
            ((TextView) v.findViewById(R.id.text_achievement_name)).setText(info.getTitle());
            ((TextView) v.findViewById(R.id.text_num)).setText(info.getCount() + "");
            getApp().getImageLoader().displayImage(info.getIconUrl(), (ImageView) v.findViewById(R.id.imageView));
        }
        v.findViewById(R.id.button_enter).setVisibility(View.GONE);
        v.findViewById(R.id.button_share).setVisibility(View.GONE);
        v.findViewById(R.id.button_go).setVisibility(View.GONE);
        v.findViewById(R.id.button_ok).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        getActivity().finish();
    }
}
