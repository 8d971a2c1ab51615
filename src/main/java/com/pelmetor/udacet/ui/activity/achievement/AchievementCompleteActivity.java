/*
 * Shows a queue of achievements one at a time in a non-cancelable dialog. The list arrives as JSON
 * strings, from the intent on first launch or from saved state on restore. Confirming with ok or
 * enter may open the achievement's link and then advances. Stepping past the last item finishes
 * the activity. The list and the current index are written back as JSON in onSaveInstanceState, so
 * a restore reopens the same dialog.
 */
package com.pelmetor.udacet.ui.activity.achievement;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.ad.AdManager;
import com.pelmetor.udacet.component.share.ResultHelper;
import com.pelmetor.udacet.model.achievement.Achievement;
import com.pelmetor.udacet.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementCompleteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Index of the achievement on screen. It starts at -1 so the first showNext pre-increments it
	 * to 0.
	 */
	private int currentIndex = -1;

	/**
	 * Holds only the Achievement objects that parsed, so indices refer to this list and not to the
	 * incoming string list.
	 */
	private List achievements;

	private Dialog dialog;

	protected void rewardCurrent() {
		Achievement a = (Achievement) achievements.get(currentIndex);
		// Only interact type 1 opens the achievement's link through the ad manager; any other type
		// does nothing.
		if (a == null || a.getInteractType() != 1) return;
		AdManager.getInstance().open(this, a.getLink(), null);
	}

	/**
	 * Each call replaces the previous dialog, dismissing it first if it is still showing. An index
	 * past the end finishes the activity. Example: with 3 achievements, confirming the third calls
	 * showAchievement(3), which finishes.
	 */
	protected void showAchievement(int index) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (index >= achievements.size()) {
			finish();
			return;
		}
		Achievement a = (Achievement) achievements.get(index);
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_achievement);
		// Not cancelable, so the dialog can only be left through its buttons.
		dialog.setCancelable(false);

		dialog.findViewById(R.id.button_enter).setOnClickListener(this);
		dialog.findViewById(R.id.button_share).setOnClickListener(this);
		dialog.findViewById(R.id.button_ok).setOnClickListener(this);

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_animation);

		bindDialog(dialog, a);

		dialog.show();
	}

	protected void bindDialog(Dialog dialog, Achievement achievement) {
		((TextView) dialog.findViewById(R.id.text_achievement_name)).setText(achievement
				.getTitle());

		ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
		getApp().getImageLoader()
				.displayImage(achievement.getIconUrl(), imageView, imageOptions);

		((TextView) dialog.findViewById(R.id.text_num)).setText(achievement
				.getCount() + "");

		TextView resultText = (TextView) dialog
				.findViewById(R.id.text_achievement_result);
		// Interact type 0 hides the go button; any other type hides the ok button instead.
		if (achievement.getInteractType() == 0) {
			resultText.setText(R.string.text_result_no_interact);
			this.dialog.findViewById(R.id.button_go).setVisibility(
					View.GONE);
		} else {
			resultText.setText(R.string.text_result_has_interact);
			this.dialog.findViewById(R.id.button_ok).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Built in onCreate by cloning the app's display options, with resource id 0 set for the
	 * failure, empty-URI and loading images.
	 */
	private DisplayImageOptions imageOptions;

	protected void showNext() {
		showAchievement(++currentIndex);
	}

	protected void shareCurrent() {
		ResultHelper.shareAchievement(this,
				(Achievement) achievements.get(currentIndex), ResultHelper
						.defaultOptions());
	}

	@Override
	public void onClick(View v) {
		// Ok and enter behave the same: reward first, then advance. Share leaves the current
		// dialog open.
		switch (v.getId()) {
		case R.id.button_ok:
		case R.id.button_enter:
			rewardCurrent();
			showNext();
			break;
		case R.id.button_share:
			shareCurrent();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageOptions = new DisplayImageOptions.Builder()
				.cloneFrom(getApp().getDisplayImageOptions()).showImageOnFail(0)
				.showImageForEmptyUri(0).showImageOnLoading(0).build();
		
		List<String> achievementStrings = null;
		// On first launch only the list comes from the intent; on restore both the list and the
		// index come from saved state.
		if(savedInstanceState == null){
			achievementStrings = getIntent().getStringArrayListExtra("achievement_list");
		}else{
			achievementStrings = savedInstanceState.getStringArrayList("achievement_list");
			currentIndex = savedInstanceState.getInt("current");
		}
		
		// With nothing to show, the activity finishes at once.
		if(achievementStrings == null || achievementStrings.isEmpty()){
			finish();
			return;
		}
		if (achievements == null) {
			achievements = new ArrayList();
		}
		
		for (String string : achievementStrings) {
			Achievement achievement = null;
			// A string that fails to parse is logged and skipped.
			try {
				achievement = Achievement.fromJson(new JSONObject(string));
			} catch (JSONException e) {
				Log.w("AchievementCompleteActivity", "Achievement create failed", e);
			}
			if(achievement != null){
				achievements.add(achievement);
			}
		}
		
		// On restore the saved index is shown again rather than advanced.
		if(savedInstanceState == null){
			showNext();
		}else{
			showAchievement(currentIndex);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The index is saved only together with a non-empty list, and the list is written as JSON
		// so onCreate can parse it the same way as the intent extra.
		if(achievements != null && !achievements.isEmpty()){
			ArrayList<String> savedStrings = new ArrayList<String>(achievements.size());
			for (Object object : achievements) {
				savedStrings.add(((Achievement)object).toJsonString());
			}
			outState.putStringArrayList("achievement_list", savedStrings);
			outState.putInt("current", currentIndex);
		}
	}
}
