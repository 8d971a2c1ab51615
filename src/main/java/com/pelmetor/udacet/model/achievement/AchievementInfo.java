package com.pelmetor.udacet.model.achievement;

import org.json.JSONObject;

/**
 * The details of one achievement, as its info page shows them.
 */
public class AchievementInfo extends Achievement {

    /**
     * Filled through setProps, so it reads the same keys as any Achievement.
     */
    public static AchievementInfo fromJson(JSONObject json) {
        AchievementInfo info = new AchievementInfo();
        info.setProps(json);
        return info;
    }
}
