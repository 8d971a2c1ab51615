/*
 * Implements a question on top of JSON properties, where most getters read a single key. The
 * user's answer, duration, result, sequence number and collected flag are written back into the
 * same properties, so toJsonString carries them along. setAnswers and setResults find their
 * targets through findById, so a subclass that overrides it can fill its children from one JSON
 * object keyed by question id. Share content uses the preview URL or a configured template.
 */
package com.pelmetor.udacet.question;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.model.JsonModel;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.PassageFragment;
import com.pelmetor.udacet.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseQuestion extends JsonModel implements Question {

	public BaseQuestion() {super();

    }
    public BaseQuestion(JSONObject src) {
		setProps(src);
	}

    /**
     * Uses preview_url, converted by UrlUtils.toApiUrl, when it is present. Otherwise it fills the
     * url.share.question template, so for a question of kind 1011 and id 42, {kind} becomes 1011
     * and {id} becomes 42.
     */
    public String getShareUrl() {
        String s = getString("preview_url");
        if (TextUtils.isEmpty(s)) {
            s = BaseApplication.getInstance().getConfig("url.share.question");
            s = s.replace("{kind}", "" + getKind());
            s = s.replace("{id}", "" + getId());
        } else {
            s = UrlUtils.toApiUrl(s);
        }
        return s;
    }

    public String getStemTranslation() {
        return getString("stem_translation");
    }

    /**
     * An empty JSON array or object stored as text, [] or {}, counts as no translation, the same
     * as a missing or empty value.
     */
    public boolean hasStemTranslation() {
        String str = getStemTranslation();
        if (TextUtils.isEmpty(str)) return false;
        if ("[]".equals(str)) return false;
        if ("{}".equals(str)) return false;
        return true;
    }

    public void setSeqId(int id) {
        putValue("seq_id", id);
    }

    public int getSeqId() {
        return getInt("seq_id");
    }

	public int getKind() {
		return getInt("kind");
	}
    public int getDifficulty() {
        return getInt("difficulty");
    }
    public String getKindName() {
        return getString("kind_name");
    }
    public String getAnalysis() {
        return getString("analysis");
    }
    /**
     * Without knowledges_dict, knowledges is read as a list of Knowledge objects. With it,
     * knowledges holds ids that are looked up in the dict in array order, and ids missing from the
     * dict are skipped: ids [3, 7] with only 3 in the dict give one entry. An empty dict returns
     * null, not an empty list.
     */
    public List getKnowledges() {
        List kgs = null;
        if (!hasKey("knowledges_dict")) {
            return getList("knowledges", Knowledge.class);
        } else {
            HashMap knowledgeMap = getKnowledgeMap();
            if (knowledgeMap.size() == 0) return null;
            kgs = new ArrayList();
            JSONArray arr = getJsonArray("knowledges");
            int max = arr.length();
            for (int i = 0; i < max; i++) {
                // The boxed int matches the Integer keys built by getKnowledgeMap, and a
                // non-numeric entry reads as 0.
                int k = arr.optInt(i);
                if (knowledgeMap.containsKey(k)) {
                    kgs.add(knowledgeMap.get(k));
                }
            }
        }


        return kgs;
    }

    @SuppressLint("UseSparseArrays")
    public HashMap getKnowledgeMap() {
        HashMap map = new HashMap();
        JSONObject jo = getProps().optJSONObject("knowledges_dict");
        Iterator iter = jo.keys();
        while(iter.hasNext()) {
            String k = (String) iter.next();
            JSONObject kobj = jo.optJSONObject(k);
            Knowledge knowledge = new Knowledge(kobj);
            map.put(Integer.valueOf(k), knowledge);
        }
        return map;
    }
    /**
     * Tries stem, then stem_text, then question_text, and the first key present wins even if its
     * value is empty.
     */
    public String getStemText() {
        if (hasKey("stem"))
            return getString("stem");
        else if (hasKey("stem_text"))
            return getString("stem_text");
        else
            return getString("question_text");
    }

    public String getInstruction() {
        return getString("instruction");
    }

    public String getPreviewUrl() {
        return getString("preview_url");
    }

    public List getOrigins() {
        return getStringList("origins");
    }

    @Override
    public String toJsonString() {
        return getProps().toString();
    }

    public int getSeqNum() {
        return getInt("_seq_num");
    }
    public void setSeqNum(int num) {
        putValue("_seq_num", num);
    }

    public String getAnswer() {
        return getString("answer");
    }
    public int getUserDuration() {
        return getInt("user_answer_duration");
    }
    public void setDuration(int duration) {
        putValue("user_answer_duration", duration);
    }
    /**
     * Compares the stored answer with the user's answer as an exact, case-sensitive string match.
     */
    public boolean isCorrect() {
        return getAnswer().equals(getUserAnswer());
    }

    public void setUserAnswer(String answer) {
        putValue("user_answer", answer);
    }

    public String getUserAnswer() {
        return getString("user_answer");
    }

    /**
     * A single question matches only its own id and returns null for any other.
     */
    public Question findById(int id) {
        if (id == getId()) return this;
        return null;
    }
    public boolean isCollected() {
        return getBoolean("has_collected");
    }

    public ShareContentBase toContent() {
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(BaseApplication.getInstance().getString(R.string.info_share_question));
        shareContent.setSummary(BaseApplication.getInstance().getString(R.string.info_share_question_2));
        shareContent.setTargetUrl(getShareUrl());
        return shareContent;
    }
    public int getType() {
        return getKind();
    }
    public int getId() {
        return getInt("id");
    }
    public void setCollected(boolean collected) {
        putValue("has_collected", collected);
    }

    public void setResult(String result) {
        putValue("user_result", result);
    }

    public String getResult() {
        return getString("user_result");
    }

    public PagerRenderBase createViewHolder(ItemHost itemHost) {
        return new PassageFragment();

    }

    public int getCompleted() {
        return 1;
    }
    public int getScore() {
        return getId();
    }
    /**
     * Expects a JSON object from question id to answer, so {"42":"B"} sets B as the user answer of
     * question 42. Malformed JSON is ignored as a whole, non-numeric keys are skipped, and an
     * empty value leaves the existing answer unchanged.
     */
    public void setAnswers(String strJson) {
        JSONObject obj;
        try {
            obj = new JSONObject(strJson);
        } catch (JSONException e) {
            return;
        }
        Iterator keys = obj.keys();
        while (keys.hasNext()) {
            try {
                String key = (String) keys.next();
                BaseQuestion question = (BaseQuestion) findById(Integer.valueOf(key));
                if (!TextUtils.isEmpty(obj.optString(key))) {
                    question.setUserAnswer(obj.optString(key));
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }
    /**
     * Uses the same lookup as setAnswers but stores each non-empty value as the user result.
     */
    public void setResults(String strJsonObject) {
        JSONObject obj;
        try {
            obj = new JSONObject(strJsonObject);
        } catch (JSONException e) {
            return;
        }
        Iterator keys = obj.keys();
        while (keys.hasNext()) {
            try {
                String key = (String) keys.next();
                BaseQuestion question = (BaseQuestion) findById(Integer.valueOf(key));
                if (!TextUtils.isEmpty(obj.optString(key))) {
                    question.setResult(obj.optString(key));
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
