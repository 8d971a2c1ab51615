/*
 * Reports every EventTracker callback to the Umeng MobclickAgent as a named event, sometimes with
 * a map of string attributes. Most practice, collection and video methods read the current user
 * from BaseApplication to add an exam attribute. The practice methods pick an event id from the
 * practice type code and attach the info code as kind for two of those types. Page start and end
 * calls resolve a page object to a name through pageName, so a page should be started and ended
 * with the same object.
 */
package com.pelmetor.udacet.analytics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.HashMap;

public class MobclickEventTracker implements EventTracker {

	@Override
	public void trackPageStart(Context context, Object page) {
		// Records the named page together with the context's session resume, so a screen should
		// call trackPageEnd with the same page object when it leaves.
		MobclickAgent.onPageStart(pageName(page));
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void trackPageEnd(Context context, Object page) {
		// Ends the page recorded by trackPageStart and pauses the context's session; pageName
		// yields the same name as at start when given the same object or an equal string.
		MobclickAgent.onPageEnd(pageName(page));
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void trackAsk(Context context) {
		// Plain events such as this one carry no attributes, only the event id.
		MobclickAgent.onEvent(context, "ask");
	}
	
	@Override
	public void trackGoComment(Context context, int from) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		// Any from value other than 0 is reported as topic_home, e.g. 0 gives hot_topic while 1 or
		// 5 both give topic_home.
		map.put("from", from == 0 ? "hot_topic" : "topic_home");
		
		// Both sources share the go_comment event id and are told apart only by the from
		// attribute.
		MobclickAgent.onEvent(context, "go_comment", map);
	}

	@Override
	public void trackLogin(Context context, UserInfo userInfo) {
		MobclickAgent.onEvent(context, "login");
	}

	@Override
	public void trackLoginSuccess(Context context) {
		MobclickAgent.onEvent(context, "login_success");
	}
	
	@Override
	public void trackRegister(Context context) {
		MobclickAgent.onEvent(context, "register");
	}

	@Override
	public void trackSendSmsCode(Context context, int smsType) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		// Only 0 means register; every other smsType, including negatives, is reported as bind.
		map.put("code_type", smsType == 0 ? "register" : "bind");
		
		MobclickAgent.onEvent(context, "send_sms_code", map);
	}
	
	@Override
	public void trackRegisterSuccess(Context context) {
		MobclickAgent.onEvent(context, "register_success");
	}
	
	@Override
	public void trackPracticeInit(Context context, int info, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// The exam attribute is added only when a current user with an exam exists; exam id 1
		// reports CET4 and any other id CET6, so a new exam id would be counted as CET6.
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		
		String eventId = "";
		// Type codes map to event ids: 2 volume, 1 single type, 3 special topic, 4 mock estimate,
		// 1024 vocabulary. Only types 1 and 3 attach info as kind, e.g. info 7 with type 1 sends
		// practice_single_type_init with kind "7".
		if(type == 2) {
			eventId = "practice_volume_init";
		} else if(type == 1) {
			map.put("kind", "" + info);
			eventId = "practice_single_type_init";
		} else if(type == 3) {
			map.put("kind", "" + info);
			eventId = "practice_special_topic_init";
		} else if(type == 4) {
			eventId = "practice_mock_estimate_init";
		} else if(type == 1024) {
			eventId = "practice_vocabulary_init";
		}
		// The event is sent even when no exam attribute was added, with whatever attributes were
		// collected.
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	@Override
	public void trackPractice(Context context, int info, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		
		String eventId = "";
		if(type == 2) {
			eventId = "practice_volume";
		} else if(type == 1) {
			map.put("kind", "" + info);
			eventId = "practice_single_type";
		} else if(type == 3) {
			map.put("kind", "" + info);
			eventId = "practice_special_topic";
		} else if(type == 4) {
			eventId = "practice_mock_estimate";
		} else if(type == 1024) {
			eventId = "practice_vocabulary";
		}
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	@Override
	public void trackPracticeSubmit(Context context, int info, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		
		String eventId = "";
		if(type == 2) {
			eventId = "practice_volume_submit";
		} else if(type == 1) {
			map.put("kind", "" + info);
			eventId = "practice_single_type_submit";
		} else if(type == 3) {
			map.put("kind", "" + info);
			eventId = "practice_special_topic_submit";
		} else if(type == 4) {
			eventId = "practice_mock_estimate_submit";
		} else if(type == 1024) {
			eventId = "practice_vocabulary_submit";
		}
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	@Override
	public void trackPracticeResult(Context context, int info, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		
		String eventId = "";
		if(type == 2) {
			eventId = "practice_volume_result";
		} else if(type == 1) {
			map.put("kind", "" + info);
			eventId = "practice_single_type_result";
		} else if(type == 3) {
			map.put("kind", "" + info);
			eventId = "practice_special_topic_result";
		} else if(type == 4) {
			eventId = "practice_mock_estimate_result";
		} else if(type == 1024) {
			eventId = "practice_vocabulary_result";
		}
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	@Override
	public void trackPracticeReview(Context context, int info, int type) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		
		String eventId = "";
		if(type == 2) {
			eventId = "practice_volume_review";
		} else if(type == 1) {
			map.put("kind", "" + info);
			eventId = "practice_single_type_review";
		} else if(type == 3) {
			map.put("kind", "" + info);
			eventId = "practice_special_topic_review";
		} else if(type == 4) {
			eventId = "practice_mock_estimate_review";
		} else if(type == 1024) {
			eventId = "practice_vocabulary_review";
		}
		MobclickAgent.onEvent(context, eventId, map);
	}
	
	@Override
	public void trackQuestionCollectionList (Context context, int info) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		// Unlike the practice methods, kind is attached here whatever the info value.
		map.put("kind", "" + info);
		MobclickAgent.onEvent(context, "question_collection_list", map);
	}
	@Override
	public void trackQuestionCollectionReview(Context context, int info) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		map.put("kind", "" + info);
		MobclickAgent.onEvent(context, "question_collection_review", map);
	}
	
	@Override
	public void trackVocabularyCollectionList(Context context) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		MobclickAgent.onEvent(context, "vocabulary_collection_list");
	}
	
	@Override
	public void trackVocabularyCollectionReview(Context context) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		MobclickAgent.onEvent(context, "vocabulary_collection_review");
	}
	
	@Override
	public void trackVideoList(Context context) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		MobclickAgent.onEvent(context, "video_list");
	}
	
	@Override
	public void trackViewVideo(Context context) {
		HashMap<String, String> map = new HashMap<String, String>(1);
		UserInfo userInfo = BaseApplication.getInstance().getCurrentUser();
		if (userInfo != null && userInfo.getExam() != null) {
			map.put("exam", userInfo.getExam().getId() == 1 ? "CET4" : "CET6");
		}
		MobclickAgent.onEvent(context, "view_video");
	}
	
	@Override
	public void trackShareSuccess(Context context) {
		MobclickAgent.onEvent(context, "share_success");
	}
	
	/**
	 * Resolves a page object to its analytics name: null becomes the text "null", a String is used
	 * as is, a BaseFragment supplies its own getPageName, an Activity uses its simple class name
	 * and anything else its fully qualified class name. The exact class test matches instanceof
	 * here because String is final.
	 */
	protected String pageName(Object page) {
		if (page == null) {
			return "null";
		} else if (page.getClass() == String.class) {
			return (String) page;
		} else if (page instanceof BaseFragment) {
			return ((BaseFragment)page).getPageName();
		} else if (page instanceof Activity) {
			return page.getClass().getSimpleName();
		} else {
			return page.getClass().getName();
		}
	}

	@Override
	public void trackExit(Context context, int userId, int practiceKey, int mode) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		// Both values are sent as decimal strings, e.g. practiceKey 3 and mode 1 give kind "3" and
		// mode "1".
		map.put("kind", "" + practiceKey);
		map.put("mode", "" + mode);
		MobclickAgent.onEvent(context, "practice_exit", map);
	}

	@Override
	public void trackSheetOpen(Context context, int userId, int practiceKey, int mode) {
		HashMap<String, String> map = new HashMap<String, String>(2);
		map.put("kind", "" + practiceKey);
		map.put("mode", "" + mode);
		// Same attributes as trackExit, under the practice_sheet_open event.
		MobclickAgent.onEvent(context, "practice_sheet_open", map);
	}
}
