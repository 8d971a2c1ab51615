/*
 * The logged-in user's profile, built on LoginCredentials and read from JSON. create picks a
 * student, teacher or base instance by role. The nested grade, exam, school, location and mock
 * exam objects are built from the JSON on first read and kept in fields. Helper checks report
 * which account bindings are present and whether the user may take an exam.
 */
package com.pelmetor.udacet.model2;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.LoginCredentials;
import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONObject;

public class UserInfo extends LoginCredentials {
    public static UserInfo create(JSONObject json) {
        if (json == null) {
            return null;
        }

        UserInfo userInfo = null;
        // A missing role defaults to 0, so profiles without one become StudentInfo. Roles other
        // than 0 and 1 get a plain UserInfo, whose getRole still returns 0.
        switch (json.optInt("role", 0)) {
            case 0:
                userInfo = new StudentInfo(json);
                break;
            case 1:
                userInfo = new TeacherInfo(json);
                break;
            default:
                userInfo = new UserInfo(json);
                break;
        }
        return userInfo;
    }

    private MockExam mockExam;
    private School school;
    private Region location;

    public UserInfo() {
    }

    public UserInfo(JSONObject json) {
        setProps(json);
    }

    public int getId() {
        return getInt("id");
    }

    public MockExam getMockExam() {
        if (mockExam == null) {
            mockExam = MockExam.create(getJsonObject("mock_exam"));
        }

        return mockExam;
    }

    public int getDaysCountdown() {
        return getInt("days_countdown");
    }

    public String getAvatar() {
        return UrlUtils.toResourceUrl(getString("avatar"));
    }

    public String getSmallAvatar() {
        return UrlUtils.toResourceUrl(getAvatar());
    }

    public int getGender() {
        return getInt("gender");
    }

    // string resource for the gender label, 0 if the gender is unknown
    public int getGenderIcon() {
        // Any gender other than 0, 1 or 2 leaves res at 0.
        int res = 0;
        switch (getGender()) {
            case 0:
                res = R.string.not_choose;
                break;
            case 1:
                res = R.string.gender_male;
                break;
            case 2:
                res = R.string.gender_female;
                break;
        }

        return res;
    }

    public void setGender(int gender) {
        putValue("gender", gender);
    }

    public String getPhone() {
        return getString("phone");
    }

    public String getQqOpenid() {
        return getString("qq_openid");
    }

    public String getWechatOpenid() {
        return getString("wechat_openid");
    }

    public String getWeiboOpenid() {
        return getString("weibo_openid");
    }

    private Grade grade;

    public Grade getGrade() {
        if (grade == null) {
            // When getJsonObject yields null, Grade.create returns null and nothing is cached, so
            // the next call looks the field up again.
            grade = Grade.create(getJsonObject("grade"));
        }

        return grade;
    }

    public void setGrade(Grade grade) {
        if (grade != null) {
            // A null grade is ignored; otherwise its JSON is stored under grade.
            putValue("grade", grade.getProps());
        }
    }

    private ExamLevel exam;

    public ExamLevel getExam() {
        if (exam == null) {
            exam = ExamLevel.create(getJsonObject("exam"));
        }

        return exam;
    }

    public void setExam(ExamLevel exam) {
        if (exam != null) {
            // A null exam is ignored, unlike setSchool and setLocation, which pass any value,
            // including null, straight to putModel.
            putModel("exam", exam);
        }
    }

    public School getSchool() {
        if (school == null) {
            school = School.create(getJsonObject("school"));
        }

        return school;
    }

    public void setSchool(School school) {
        putModel("school", school);
    }

    public Region getLocation() {
        if (location == null) {
            location = Region.create(getJsonObject("location"));
        }

        return location;
    }

    public void setLocation(Region location) {
        putModel("location", location);
    }

    public boolean isExamEligible() {
        ExamLevel exam = getExam();
        Grade grade = getGrade();

        // Both an exam and a grade must be present, and the exam id must be 1 or 3; the grade's
        // own value is not examined. StudentInfo repeats this rule, and TeacherInfo replaces it
        // with true.
        return exam != null
                && grade != null
                && (exam.getId() == 1 || exam.getId() == 3);
    }

    public int getRole() {
        return 0;
    }

    public boolean hasPhone() {
        // TextUtils.isEmpty is true for null or empty, so a blank phone counts as not bound.
        return !TextUtils.isEmpty(getPhone());
    }

    public boolean hasQqOpenid() {
        return !TextUtils.isEmpty(getQqOpenid());
    }

    public boolean hasWechatOpenid() {
        return !TextUtils.isEmpty(getWechatOpenid());
    }

    public boolean hasWeiboOpenid() {
        return !TextUtils.isEmpty(getWeiboOpenid());
    }

    public boolean hasAnyBinding() {
        // Short-circuits in the order phone, QQ, WeChat, Weibo.
        return hasPhone() || hasQqOpenid() || hasWechatOpenid() || hasWeiboOpenid();
    }

    public void setSignature(String signature) {
        putValue("signature", signature);
    }

    public String getSignature() {
        return getString("signature");
    }

    public int getUcoin() {
        return getInt("ucoin");
    }

    private DisplayImageOptions displayOptions;

    public DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            // Built once per instance from the application's default options, showing the default
            // avatar while loading and on failure.
            displayOptions = new DisplayImageOptions.Builder()
                    .cloneFrom(BaseApplication.getInstance().getDisplayImageOptions())
                    .showImageForEmptyUri(0)
                    .showImageOnFail(R.drawable.users_default_40_40)
                    .showImageOnLoading(R.drawable.users_default_40_40)
                    .build();
        }

        return displayOptions;
    }
}
