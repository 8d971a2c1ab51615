/*
 * Holds an AchievementInfo that its hosted info fragment can read and replace through the getter
 * and setter. The fragment is added only on first creation. On restore, the info object is rebuilt
 * from the JSON string kept in saved state.
 */
package com.pelmetor.udacet.ui.activity.achievement;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelmetor.udacet.model.achievement.AchievementInfo;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.achievement.AchievementInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementInfoActivity extends BaseActivity {

	private AchievementInfo achievementInfo;
	
	public AchievementInfo getAchievementInfo() {
		return achievementInfo;
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState, boolean check) {
		super.initContent(savedInstanceState, check);
		
		if(check){
			return;
		}
		
		// After a restore the fragment manager brings the fragment back by itself, so only the
		// info object has to be rebuilt.
		if(savedInstanceState == null){
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, AchievementInfoFragment.newInstance(), "AchievementInfoFragment").commit();
		}else{
			String infoJson = savedInstanceState.getString("achievement_info");
			// A missing or empty string leaves the info null. Malformed JSON is logged and also
			// leaves it null.
			if(!TextUtils.isEmpty(infoJson)){
				try {
					achievementInfo = AchievementInfo.fromJson(new JSONObject(infoJson));
				} catch (JSONException e) {
					Log.w("AchievementInfoActivity", "restore achievement info failed," + infoJson);
				}
			}
		}
	}

	public void setAchievementInfo(AchievementInfo achievementInfo) {
		this.achievementInfo = achievementInfo;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Nothing is saved while the info is null, so a later restore finds no string.
		if(achievementInfo != null){
			outState.putString("achievement_info", achievementInfo.toJsonString());
		}
	}
	
}
