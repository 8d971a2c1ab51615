/*
 * Wraps the server's user, study, messaging, check-in and payment endpoints behind the MainApi
 * interface, with no fields of its own. Each method reads an endpoint template from the
 * BaseApplication config, fills {placeholders} or appends query parameters, and then calls one of
 * the request helpers inherited from BaseApiClient. It turns the JSON reply into model objects,
 * and most list methods skip entries that fail to parse. The two multipart uploads build their
 * request by hand with the auth service's token and map the HTTP library's exceptions to the app's
 * own types. No call depends on an earlier one, except that bindWeixin makes two requests in a
 * fixed order.
 */
package com.pelmetor.udacet.api.question;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.error.ClientException;
import com.pelmetor.http.error.HttpException;
import com.pelmetor.http.request.MultipartRequest;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.api.BaseApiClient;
import com.pelmetor.udacet.api.MainApi;
import com.pelmetor.udacet.component.response.JsonObjectResponseHandler;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.BusinessException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.model.Practice;
import com.pelmetor.udacet.model.Clip;
import com.pelmetor.udacet.auth.OpenIdCredential;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.checkin.CheckinCalendar;
import com.pelmetor.udacet.checkin.DailyRecord;
import com.pelmetor.udacet.checkin.HomeStatus;
import com.pelmetor.udacet.exam.ExamSchedule;
import com.pelmetor.udacet.exam.QuestionGroup;
import com.pelmetor.udacet.payment.Course;
import com.pelmetor.udacet.payment.CourseCategory;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.model2.FileTransfer;
import com.pelmetor.udacet.model2.Mail;
import com.pelmetor.udacet.model2.MailListItem;
import com.pelmetor.udacet.model2.Notice;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.model2.Region;
import com.pelmetor.udacet.model2.School;
import com.pelmetor.udacet.model2.UcoinBalance;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.model2.VocabWord;
import com.pelmetor.udacet.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用来访问用户相关的api信息的服务
 */
public class UserApiClient extends BaseApiClient implements MainApi {

	/**
	 * Makes two requests. It first swaps the code for an OpenIdCredential at the configured
	 * third-party token URL, with app id, secret and code filled in and no Authorization header.
	 * It then posts that credential's openid and access token, with the API client id, to the bind
	 * endpoint. An empty or null code is rejected before any network call.
	 */
	@Override
	public void bindWeixin(String code) throws NetworkException, NetworkException2 {
		if (TextUtils.isEmpty(code)) {
			throw new NetworkException2("weixin code is invalid");
		}
		String url = BaseApplication.getInstance().getConfig("id.openapi.weixin.get_access_token");
		url = url.replace("{app_id}", BaseApplication.getInstance().getConfig("id.openapi.weixin.appId"));
		url = url.replace("{secret}", BaseApplication.getInstance().getConfig("id.openapi.weixin.appSecret"));
		url = url.replace("{code}", code);
		// A null reply here counts as failed auth, so the bind request below is never sent.
		JSONObject json = this.getJsonObject(url);
		if (json == null) {
			throw new NetworkException2("Auth failed");
		}
		OpenIdCredential credential;
		try {
			// A reply that lacks the fields OpenIdCredential needs becomes a NetworkException2, so
			// callers see only the two declared exception types.
			credential = OpenIdCredential.fromJson(json);
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
		url = BaseApplication.getInstance().getConfig("url.api.auth.bind_weixin");
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("openid", credential.getOpenId());
		params.put("wechat_access_token", credential.getAccessToken());
		params.put("app_key", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
		this.postAuthorizedJsonObject(url, params);
	}

	/**
	 * Unlike bindWeixin, the SDK has already issued the token, so a single authorized post sends
	 * the uid as openid along with the token and client id. A null token is rejected before any
	 * request.
	 */
	@Override
	public void bindWeibo(Oauth2AccessToken token) throws NetworkException, NetworkException2 {
		if (token == null) {
			throw new NetworkException2("weibo token is invalid");
		}
		String url = BaseApplication.getInstance().getConfig("url.api.auth.bind_weibo");
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("openid", token.getUid());
		params.put("weibo_access_token", token.getToken());
		params.put("app_key", BaseApplication.getInstance().getConfig("id.api.auth.clientId"));
		this.postAuthorizedJsonObject(url, params);
	}

	/**
	 * 请求向手机号发送短信验证码
	 * @param phoneNumber 手机号码
	 * @throws NetworkException 网络错误
	 * @throws NetworkException2 服务器错误
	 */
	@Override
	public void sendVerifyCode(String phoneNumber) throws NetworkException, NetworkException2 {
		// Only the phone number is sent, and the server's JSON reply is not read.
		String url = BaseApplication.getInstance().getConfig("url.api.user.getsmsverifycode");
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("phone_number", phoneNumber);
		// This request is unauthenticated because the user has no session yet. Compare it with
		// sendBindPhoneCode, which is authorized.
		postJsonObject(url, params);
	}
	
	/**
	 * 请求向手机号发送绑定手机用的短信验证码
	 * @param phoneNumber 手机号码
	 * @throws NetworkException 网络错误
	 * @throws NetworkException2 服务器错误
	 */
	@Override
	public void sendBindPhoneCode(String phoneNumber) throws NetworkException, NetworkException2 {
		// Goes through postAuthorizedJsonObject, so it needs an active session, while
		// sendVerifyCode and sendPasswordResetCode do not.
		String url = BaseApplication.getInstance().getConfig("url.api.user.bindphone.getsmsverifycode");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		postAuthorizedJsonObject(url, params);
	}

	/**
	 * 手机号注册
	 * @param phoneNumber 手机号
	 * @param validationCode 短信验证码
	 * @param password 登陆密码
	 * @throws NetworkException 网络错误
	 * @throws NetworkException2 服务器错误
	 */
	@Override
	public void registerWithPhone(String phoneNumber, String validationCode, String password) throws NetworkException, NetworkException2 {
		// Sent through postJsonObject with no Authorization, since registration creates the
		// account. The three values go to the server as given, with no checks on this side.
		String url = BaseApplication.getInstance().getConfig("url.api.user.registerwithphone");
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("phone_number", phoneNumber);
		params.put("validation_code", validationCode);
		params.put("password", password);
		postJsonObject(url, params);
	}
	/**
	 * 给账号绑定手机号
	 * @param phoneNumber 手机号
	 * @param password 登陆密码
	 * @param validationCode 短信验证码
	 * @throws NetworkException 网络错误
	 * @throws NetworkException2 服务器错误
	 */
	@Override
	public void bindPhone(String phoneNumber,String password,String validationCode) throws NetworkException, NetworkException2 {
		// The parameter order is phone, password, code, which differs from registerWithPhone and
		// resetPassword, so check the argument order at call sites.
		String url = BaseApplication.getInstance().getConfig("url.api.user.bind.phone");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		params.put("password", password);
		params.put("validation_code", validationCode);
		postAuthorizedJsonObject(url, params);
	}
	/**
	 * 获取用户信息
	 * @param userId 用户id, 不大于0时不在地址中附加id
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public UserInfo getUserInfo(int userId) throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.profile.get");
		// This comma list limits which profile fields the server returns. UserInfo.create only
		// gets these fields, so a new UserInfo field has to be added here as well.
		String fields = "id,username,gender,exam,grade,school,location,title,question_count,capability,"
				+ "seconds,avatar,phone,qq_openid,wechat_openid,weibo_openid,days_countdown,mock_exam,"
				+ "signature,ucoin";
		// For userId 42 the URL becomes the configured value plus "42/". With 0 or a negative id
		// it stays as configured, and the fields query is appended either way.
		if (userId > 0) {
			url += userId + "/";
		}
		url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(fields));
		JSONObject json = this.getAuthorizedJsonObject(url, 2);
		return UserInfo.create(json);
	}

	/**
	 * 更新用户信息
	 * @param userInfo
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public void updateUserInfo(UserInfo userInfo)
			throws NetworkException, NetworkException2 {
		// Sends a partial update. A field goes into the form only when it is set, so unset fields
		// are left out of the request.
		String url = BaseApplication.getInstance().getConfig("url.api.user.profile.update");
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(userInfo.getUsername())) {
			params.put("username", userInfo.getUsername());
		}
		// A gender of 0 counts as unset and is not sent, so this method cannot send 0 to the
		// server.
		if (userInfo.getGender() != 0) {
			params.put("gender", "" + userInfo.getGender());
		}
		// Unlike username, which must be non-empty, signature only needs to be non-null. An empty
		// string is therefore sent.
		if (userInfo.getSignature() != null) {
			params.put("signature", userInfo.getSignature());
		}
		// Nested objects such as exam, grade, location and school are sent only as their id in
		// decimal text.
		if (userInfo.getExam() != null) {
			params.put("exam", "" + userInfo.getExam().getId());
		}
		if (userInfo.getGrade() != null) {
			params.put("grade", "" + userInfo.getGrade().getId());
		}
		if (userInfo.getLocation() != null) {
			params.put("location", "" + userInfo.getLocation().getId());
		}
		if (userInfo.getSchool() != null) {
			params.put("school", "" + userInfo.getSchool().getId());
		}
		postAuthorizedJsonObject(url, params);
	}

	/**
	 * 上传用户头像
	 * @param file 要上传的头像文件
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public void uploadAvatar(File file) throws NetworkException, NetworkException2 {
		// Uses the same profile.update endpoint as updateUserInfo, but sends a multipart body
		// whose "avatar" part is the file.
		String url = BaseApplication.getInstance().getConfig("url.api.user.profile.update");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("avatar", file);
		HttpRequest request = new MultipartRequest(url, params);
		// The entity is built and set before the request runs, and the Authorization header comes
		// from the current token of the auth service.
		request.setEntity(request.buildEntity());
		request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
		JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
		try {
			// The handler's parsed result is thrown away, so success just means that no exception
			// came out.
			getHttpClient().execute(request, handler);
		} catch (IOException e) {
			throw new NetworkException(e);
		} catch (ClientException e) {
			throw new AuthException(e);
		} catch (BusinessException e) {
			throw new ApiError(e.getCode(), e.getMessage());
		} catch (HttpException e) {
			throw new NetworkException2();
		}
	}
	
	/**
	 * 获取地区列表
	 * @param parentId 父级id
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public List getAreas(int parentId) throws NetworkException, NetworkException2 {
		// parentId fills the {parentId} slot of the template.
		String url = BaseApplication.getInstance().getConfig("url.api.user.getarealist");
		url = url.replace("{parentId}", "" + parentId);
		// Returns null when the reply array is null, and otherwise a list of Region. Entries that
		// are not objects, or that Region.create rejects, are dropped.
		JSONArray array = this.getAuthorizedJsonArray(url, 0);
		List areas = null;
		if(array != null) {
			areas = new ArrayList();
			for (int i = 0, len = array.length(); i < len; i++) {
				Region region = Region.create(array.optJSONObject(i));
				if (region != null) {
					areas.add(region);
				}
			}
		}
		return areas;
	}

	@Override
	public List getSchools(int areaId, int gradeId) throws NetworkException,
			NetworkException2 {
		// Same pattern as getAreas, with areaId and gradeId filling their slots. The result is
		// null when no array comes back, and unparsable entries are dropped.
		String url = BaseApplication.getInstance().getConfig("url.api.user.getschoollist");
		url = url.replace("{areaId}", "" + areaId);
		url = url.replace("{gradeId}", "" + gradeId);
		JSONArray array = this.getAuthorizedJsonArray(url, 0);
		List schools = null;
		if (array != null) {
			schools = new ArrayList();
			School school;
			int i = 0;
			for (int len = array.length(); i < len; i++) {
				school = School.create(array.optJSONObject(i));
				if (school != null) {
					schools.add(school);
				}
			}
		}
		return schools;
	}

	/**
	 * 用户提交意见
	 * 
	 * @param feedback
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public void submitFeedback(FileTransfer feedback) throws NetworkException,
			NetworkException2 {
		// The FileTransfer fields are used as the form fields of a feedback post. Name becomes
		// content, url becomes app_version, md5 becomes device, status becomes platform as text,
		// mimeType becomes system, and localFile becomes the image part.
		String url = BaseApplication.getInstance().getConfig("url.api.user.feedback.submit");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", feedback.getName());
		params.put("app_version", feedback.getUrl());
		params.put("device", feedback.getMd5());
		params.put("platform", "" + feedback.getStatus());
		params.put("system", feedback.getMimeType());
		params.put("image", feedback.getLocalFile());

		HttpRequest request = new MultipartRequest(url, params);
		// Unlike uploadAvatar, this also sends an Accept header with version=1. The exception
		// mapping below is the same.
		request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
		request.addHeader("Accept", "application/json; version=1");
		JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
		try {
			getHttpClient().execute(request, handler);
		} catch (IOException e) {
			throw new NetworkException(e);
		} catch (ClientException e) {
			throw new AuthException(e);
		} catch (BusinessException e) {
			throw new ApiError(e.getCode(), e.getMessage());
		} catch (HttpException e) {
			throw new NetworkException2();
		}
	}

	/**
	 * 提交修正
	 * 
	 * @param contentType
	 *            修正类型
	 * @param targetKind
	 *            修正项
	 * @param targetId
	 * @param body
	 *            修正内容
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public void submitErratum(int contentType, int targetKind, int targetId,
			String body) throws NetworkException, NetworkException2 {
		// The three ints are sent as decimal strings, and body is sent as given.
		String url = BaseApplication.getInstance().getConfig("url.api.user.erratum.submit");
		Map<String, String> params = new HashMap<String, String>();
		params.put("content_type", "" + contentType);
		params.put("target_kind", "" + targetKind);
		params.put("target_id", "" + targetId);
		params.put("body", body);
		this.postAuthorizedJsonObject(url, params);
	}

	/**
	 * 获取错题列表
	 * 
	 * @param kind
	 *            题目kind
	 * @param start
	 *            开始索引
	 * @param limit
	 *            返回的题目条数
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public List getWrongQuestions(int kind, int start, int limit)
			throws NetworkException, NetworkException2 {
		// kind, start and limit all fill slots in the path template, not query parameters.
		String url = BaseApplication.getInstance().getConfig("url.api.question.wrong.list");
		url = url.replace("{kind}", "" + kind);
		url = url.replace("{start}", "" + start);
		url = url.replace("{limit}", "" + limit);
		JSONObject resJsonObject = getAuthorizedJsonObject(url);

		// Entries for which PracticeRecord.parse returns null are dropped, so a page can hold
		// fewer than limit items.
		JSONArray array = resJsonObject.optJSONArray("questions");
		List questions = new ArrayList();
		PracticeRecord item;
		for (int i = 0, len = array.length(); i < len; i++) {
			item = PracticeRecord.parse(array.optJSONObject(i));
			if (item != null) {
				questions.add(item);
			}
		}
		return questions;
	}

	/**
	 * 获取做题历史记录
	 * 
	 * @param kind
	 *            题目kind
	 * @param start
	 *            开始索引
	 * @param limit
	 *            返回的题目条数
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public List getQuestionHistory(int kind, int start, int limit)
			throws NetworkException, NetworkException2 {
		// Same request shape and parsing as getWrongQuestions, against the history endpoint.
		// Entries that PracticeRecord.parse rejects are dropped.
		String url = BaseApplication.getInstance().getConfig("url.api.question.history.list");
		url = url.replace("{kind}", "" + kind);
		url = url.replace("{start}", "" + start);
		url = url.replace("{limit}", "" + limit);

		JSONObject resJsonObject = getAuthorizedJsonObject(url);
		JSONArray array = resJsonObject.optJSONArray("questions");
		List questions = new ArrayList();
		PracticeRecord item;
		for (int i = 0, len = array.length(); i < len; i++) {
			item = PracticeRecord.parse(array.optJSONObject(i));
			if (item != null) {
				questions.add(item);
			}
		}

		return questions;
	}

	/**
	 * 
	 * 获取收藏的题目
	 * 
	 * @param kind
	 *            题目kind
	 * @param start
	 *            开始索引
	 * @param limit
	 *            返回的题目条数
	 * @throws NetworkException
	 * @throws NetworkException2
	 */
	@Override
	public List getCollectedQuestions(int kind, int start, int limit)
			throws NetworkException, NetworkException2 {
		// kind goes into the path, but paging is appended as a query. start 0 and limit 20 give
		// "start=0&limit=20".
		String url = BaseApplication.getInstance().getConfig("url.api.user.collections.list");
		url = url.replace("{kind}", "" + kind);
		url = UrlUtils.appendParam(url,
				String.format("start=%d&limit=%d", start, limit));
		JSONObject resJsonObject = getAuthorizedJsonObject(url);
		// Reads the "questions" array and keeps each entry that PracticeRecord.parse accepts.
		JSONArray array = resJsonObject.optJSONArray("questions");
		List questions = new ArrayList();
		PracticeRecord item;
		for (int i = 0, len = array.length(); i < len; i++) {
			item = PracticeRecord.parse(array.optJSONObject(i));
			if (item != null) {
				questions.add(item);
			}
		}
		return questions;
	}

	/**
	 * Adds a collection entry, identified by target_kind and target_id, with an authorized post.
	 */
	@Override
	public void collectQuestion(int targetKind, int targetId)
			throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.collections.add");
		Map<String, String> params = new HashMap<String, String>();
		params.put("target_kind", "" + targetKind);
		params.put("target_id", "" + targetId);
		postAuthorizedJsonObject(url, params);
	}

	@Override
	public void uncollectQuestion(int kind, int id) throws NetworkException,
			NetworkException2 {
		// Removing an entry takes kind and id in the URL path and sends a DELETE.
		String url = BaseApplication.getInstance().getConfig("url.api.user.collections.delete");
		url = url.replace("{kind}", "" + kind).replace("{id}", "" + id);
		deleteAuthorizedJsonObject(url);
	}

	@Override
	public List getLearningWords(int start, int limit)
			throws NetworkException, NetworkException2 {
		// The three word-list methods differ only in their config key. They all fill {start} and
		// {limit} in the path and share parseVocabularyGroups.
		String url = BaseApplication.getInstance().getConfig("url.api.vocabulary.learning.list");
		url = url.replace("{start}", "" + start);
		url = url.replace("{limit}", "" + limit);
		return parseVocabularyGroups(url);
	}

	@Override
	public List getMasteredWords(int start, int limit)
			throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.vocabulary.mastered.list");
		url = url.replace("{start}", "" + start);
		url = url.replace("{limit}", "" + limit);
		return parseVocabularyGroups(url);
	}

	@Override
	public List getCollectedWords(int start, int limit)
			throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.collections.vocabulary.list");
		url = url.replace("{start}", "" + start);
		url = url.replace("{limit}", "" + limit);
		return parseVocabularyGroups(url);
	}

	/**
	 * Flattens the reply's "groups" array into one list of VocabWord. Each word gets its group's
	 * "datetime" as its create time, and the first word of each group is starred. Two groups
	 * holding 3 and 2 words give 5 items, with items 0 and 3 starred.
	 */
	private List parseVocabularyGroups(String url) throws NetworkException,
			NetworkException2 {
		JSONObject json = getAuthorizedJsonObject(url);
		JSONArray array = null;
		try {
			// getJSONArray throws when "groups" is missing, so a reply without it becomes
			// NetworkException2, not an empty list.
			array = json.getJSONArray("groups");
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
		List list = new LinkedList();
		JSONObject obj;
		// One parser serves every group, and it uses the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateString;
		Date date;
		for (int i = 0, len = array.length(); i < len; i++) {
			obj = array.optJSONObject(i);
			if (obj != null) {
				// optString gives "" for a missing key, which fails to parse and falls back to the
				// current time.
				dateString = obj.optString("datetime");
				try {
					date = sdf.parse(dateString);
				} catch (ParseException e) {
					// 日期无法解析时使用当前时间
					date = new Date();
				}
				JSONArray vocabularyArray = obj.optJSONArray("vocabulary");
				if (vocabularyArray != null) {
					JSONObject vocabObj;
					for (int j = 0, size = vocabularyArray.length(); j < size; j++) {
						vocabObj = vocabularyArray.optJSONObject(j);
						if (vocabObj != null) {
							try {
								VocabWord vocab = VocabWord.parse(vocabObj);
								vocab.setCreateTime(date);
								// 标记每组的第一个单词
								if (j == 0) {
									vocab.setStarred(true);
								}
								list.add(vocab);
							} catch (JSONException e) {
								// 跳过无法解析的单词
							}
						}
					}
				}
			}
		}
		return list;
	}

	@Override
	public void collectWord(int vocabularyId)
			throws NetworkException, NetworkException2 {
		// The id is sent in the form body, while removeFavorite puts it in the URL path.
		String url = BaseApplication.getInstance().getConfig("url.api.user.collections.vocabulary.add");
		Map<String, String> params = new HashMap<String, String>();
		params.put("vocabulary_id", "" + vocabularyId);
		this.postAuthorizedJsonObject(url, params);
	}

	@Override
	public void removeFavorite(int id) throws NetworkException,
			NetworkException2 {
		// The {id} in the path is the only thing that picks which word is removed, and the method
		// sends a DELETE.
		String url = BaseApplication.getInstance().getConfig("url.api.user.collections.vocabulary.delete");
		url = url.replace("{id}", "" + id);
		deleteAuthorizedJsonObject(url);
	}

	@Override
	public void sendPasswordResetCode(String phoneNumber)
			throws NetworkException, NetworkException2 {
		// Sent with postJsonObject, with no Authorization, so that a user without a session can
		// ask for the code.
		String url = BaseApplication.getInstance().getConfig("url.api.user.password.reset.smsverifycode");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		this.postJsonObject(url, params);
	}

	@Override
	public void resetPassword(String phoneNumber, String validationCode,
			String password) throws NetworkException, NetworkException2 {
		// Completes the reset with the code from sendPasswordResetCode and the new password, also
		// without Authorization.
		String url = BaseApplication.getInstance().getConfig("url.api.user.password.reset");
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone_number", phoneNumber);
		params.put("password", password);
		params.put("validation_code", validationCode);
		postJsonObject(url, params);
	}

	@Override
	public void bindOpenId(OpenIdToken token) throws NetworkException,
			NetworkException2 {
		// Same shape as bindWeibo, but against the qq bind endpoint. It also sends the token's
		// expires_in as a decimal string.
		BaseApplication app = BaseApplication.getInstance();
		String url = app.getConfig("url.api.user.bind.qq");
		Map<String, String> params = new HashMap<String, String>();
		params.put("openid", token.getOpenId());
		params.put("qq_access_token", token.getAccessToken());
		params.put("expires_in", "" + token.getExpiresIn());
		params.put("app_key", app.getConfig("id.api.auth.clientId"));
		this.postAuthorizedJsonObject(url, params);
	}

	// 获取是否有新消息
	@Override
	public boolean hasNewMessages() throws NetworkException,
			NetworkException2 {
		// The result is false when the reply is null or lacks "has_new_notifications".
		boolean hasNew = false;
		String url = BaseApplication.getInstance().getConfig("url.api.user.msg.new.get");
		JSONObject json = getAuthorizedJsonObject(url);
		if (json != null) {
			hasNew = json.optBoolean("has_new_notifications", false);
		}
		return hasNew;
	}

	// 将消息状态标记为已读
	@Override
	public void markMessagesOld() throws NetworkException,
			NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.msg.makeold");
		// The (Map) cast picks the Map overload of postAuthorizedJsonObject, because a bare null
		// would match both the Map and the JSONObject versions.
		postAuthorizedJsonObject(url, (Map) null);
	}

	// 获取消息列表
	@Override
	public List getNotices(int start, int limit)
			throws NetworkException, NetworkException2 {
		// A limit of zero or less is replaced with 20 before the query is built.
		if (limit <= 0) {
			limit = 20;
		}
		String url = BaseApplication.getInstance().getConfig("url.api.user.msg.list");
		url = UrlUtils.appendParam(url,
				String.format("start=%d&limit=%d", start, limit));
		// Returns null, not an empty list, when the array is null or empty. Otherwise it returns
		// the notices that Notice.create accepts.
		JSONArray json = this.getAuthorizedJsonArray(url, 0);
		List messages = null;
		if (json != null && json.length() > 0) {
			messages = new LinkedList();
			Notice item;
			for (int i = 0, len = json.length(); i < len; i++) {
				item = Notice.create(json.optJSONObject(i));
				if (item != null) {
					messages.add(item);
				}

			}
		}
		return messages;
	}

	@Override
	public void markNoticeRead(int id) throws NetworkException,
			NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.msg.read");
		url = url.replace("{id}", "" + id);
		// Posts with no body, and only the id in the path marks the notice as read.
		this.postAuthorizedJsonObject(url, (Map) null);
	}

	@Override
	public void deleteNotice(int id) throws NetworkException,
			NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.msg.delete");
		url = url.replace("{id}", "" + id);
		// Only the id in the path picks which notice is deleted.
		this.deleteAuthorizedJsonObject(url);
	}

	@Override
	public void markMailsRead() throws NetworkException,
			NetworkException2 {
		// This id is substituted into the URL, as it is in getMails and getFirstMail.
		int udaId = 98;
		String url = BaseApplication.getInstance().getConfig("url.api.user.msg.uda.read");
		url = url.replace("{id}", "" + udaId);
		// Sends a PUT with no body, so it changes state on the server without sending any data.
		putAuthorizedJsonObject(url, null);
	}

	@Override
	public List getMails(int start, int limit)
			throws NetworkException, NetworkException2 {
		int udaId = 98;
		// Asks only for the "mails" field, with paging in the query. It returns null unless
		// "mails" is a non-empty array.
		String url = BaseApplication.getInstance().getConfig("url.api.user.mail.uda.get");
		url = url.replace("{id}", "" + udaId);
		url = UrlUtils.appendParam(url,
				String.format("start=%d&limit=%d", start, limit));
		url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery("mails"));
		JSONObject json = getAuthorizedJsonObject(url);
		List mails = null;
		if (json != null) {
			JSONArray array = json.optJSONArray("mails");
			if (array != null && array.length() > 0) {
				mails = new LinkedList();
				JSONObject obj;
				Mail mail;
				for (int i = 0, len = array.length(); i < len; i++) {
					obj = array.optJSONObject(i);
					// Each array slot is passed to the Mail constructor as it is, even when
					// optJSONObject returned null for it.
					mail = new Mail(obj);
					if (mail != null) {
						mails.add(mail);
					}
				}
			}
		}
		return mails;
	}
	/**
	 * 获取未读邮件数
	 */
	@Override
	public MailListItem getFirstMail() throws NetworkException,
			NetworkException2 {
		int udaId = 98;
		String url = BaseApplication.getInstance().getConfig("url.api.user.mail.uda.get");
		url = url.replace("{id}", "" + udaId);
		// Asks for a single mail, start 0 and limit 1, along with the unread field. The whole
		// reply is passed to MailListItem.
		url = UrlUtils.appendParam(url,
				String.format("start=%d&limit=%d", 0, 1));
		url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery("mails,unread"));
		JSONObject json = getAuthorizedJsonObject(url);
		return new MailListItem(json);
	}

	@Override
	public List getExamPapers() throws NetworkException, NetworkException2 {
		// A reply without "exams" becomes NetworkException2. Entries that ExamSchedule.fromJson
		// rejects are skipped.
		String url = BaseApplication.getInstance().getConfig("url.api.user.get_exam_papers");
		JSONObject object = getAuthorizedJsonObject(url, 2);
		JSONArray array = null;
		try {
			array = object.getJSONArray("exams");
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
		List list = new LinkedList();
		ExamSchedule schedule;
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				schedule = ExamSchedule.fromJson(array.getJSONObject(i));
				list.add(schedule);
			} catch (JSONException e) {
				// 跳过无法解析的条目
			}
		}
		return list;
	}
	@Override
	public List getFamousVideos() throws NetworkException, NetworkException2 {
		// Always asks for the first 20 clips of type 1. The query is joined to the configured URL
		// with "?" directly, not through UrlUtils.appendParam.
		String url = BaseApplication.getInstance().getConfig("url.api.video.get_videos");
		url = url + "?start=0&limit=20&type=1";
		JSONArray array = getAuthorizedJsonArray(url, 0);
		List<Clip> list = new ArrayList();
		Clip video;
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				video = Clip.parse(array.getJSONObject(i));
				list.add(video);
			} catch (JSONException e) {
				// 跳过无法解析的条目
			}
		}
		return list;
	}
	
	@Override
	public List getVideos(int knowledgeId) throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.video.get_videos");
		// Always asks for the first 20 clips for the given knowledge_id, with no type filter.
		JSONArray array = getAuthorizedJsonArray(url + "?start=0&limit=20&knowledge_id=" + knowledgeId, 0);
		List<Clip> list = new ArrayList();
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				list.add(Clip.parse(array.getJSONObject(i)));
			} catch (JSONException e) {
				// 跳过无法解析的条目
			}
		}
		return list;
	}

	@Override
	public List getTrainings(int start,int limit) throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.video.get_videos");
		// Type 2 clips, paged by the caller's start and limit. For start 20 and limit 10 the query
		// is "?start=20&limit=10&type=2".
		url = url + "?start="+start+"&limit="+limit+"&type=2";
		JSONArray array = getAuthorizedJsonArray(url, 0);
		List<Clip> list = new ArrayList();
		Clip video;
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				video = Clip.parse(array.getJSONObject(i));
				list.add(video);
			} catch (JSONException e) {
				// 跳过无法解析的条目
			}
		}
		return list;
	}
	

	@Override
	public List getPaperStructure(int id) throws NetworkException,
			NetworkException2 {
		// The paper id fills {id}. The reply is a top-level array of question groups, and entries
		// that fail to parse are skipped.
		String url = BaseApplication.getInstance().getConfig("url.api.user.get_paper_structure");
		url = url.replace("{id}", "" + id);
		JSONArray array = getAuthorizedJsonArray(url, 0);
		List list = new ArrayList();
		QuestionGroup group;
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				group = QuestionGroup.fromJson(array.getJSONObject(i));
				list.add(group);
			} catch (JSONException e) {
				// 跳过无法解析的条目
			}
		}
		return list;
	}
	@Override
	public UcoinBalance getUcoinBalance(int userId) throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.profile.get");
		String fields = "ucoin";
		// Same URL rule as getUserInfo, but only the "ucoin" field is requested.
		if (userId > 0) {
			url += userId + "/";
		}
		url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(fields));
		// The result stays null when the reply is null, and otherwise comes from
		// UcoinBalance.parse.
		UcoinBalance ucoinBalance = null;
		JSONObject json = this.getAuthorizedJsonObject(url, 2);
		if (json != null) {
			ucoinBalance = UcoinBalance.parse(json);
		}
		return ucoinBalance;
	}
	@Override
	public Practice getPractice() throws NetworkException,
			NetworkException2 {
		// Returns null for a null reply, and otherwise the result of Practice.parse.
		String url = BaseApplication.getInstance().getConfig("url.api.user.trainingInfo");
		Practice practice = null;
		JSONObject json = this.getAuthorizedJsonObject(url);
		if(json != null) {
			practice = Practice.parse(json);
		}
		return practice;
	}

	@Override
	public CheckinCalendar getCheckinCalendar(int year, int month)
			throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.checkin.monthly");
		// year and month are inserted as plain decimal numbers with no zero-padding, so month 3
		// becomes "3".
		url = url.replace("{year}", "" + year).replace("{month}", "" + month);
		JSONObject json = this.getAuthorizedJsonObject(url);
		try {
			return CheckinCalendar.fromJson(json);
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
	}

	@Override
	public HomeStatus getHomeStatus(Date date)
			throws NetworkException, NetworkException2 {
		// Locale.US keeps the digits in "yyyy-MM-dd" as ASCII whatever the device locale is.
		String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
		String url = BaseApplication.getInstance().getConfig("url.api.user.checkin.state");
		url = url.replace("{date}", dateString);
		// Makes two requests in order. The check-in state for the date builds the HomeStatus, and
		// the introduction's "text" becomes its status message.
		JSONObject json = this.getAuthorizedJsonObject(url);
		HomeStatus homeStatus;
		try {
			homeStatus = HomeStatus.fromJson(json);
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
		url = BaseApplication.getInstance().getConfig("url.api.user.checkin.get_checkin_introduction");
		json = this.getAuthorizedJsonObject(url);
		String intro;
		try {
			// A missing "text" fails the whole call with NetworkException2, even though the status
			// itself parsed.
			intro = json.getString("text");
			homeStatus.setStatusMessage(intro);
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
		return homeStatus;
	}

	@Override
	public HomeStatus getHomeStatusForDate(Date date) throws NetworkException,
			NetworkException2 {
		// Same as the first half of getHomeStatus, with no introduction request, so no status
		// message is set.
		String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
		String url = BaseApplication.getInstance().getConfig("url.api.user.checkin.state");
		url = url.replace("{date}", dateString);
		JSONObject json = this.getAuthorizedJsonObject(url);
		try {
			return HomeStatus.fromJson(json);
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
	}

	@Override
	public DailyRecord checkIn(Date date) throws NetworkException,
			NetworkException2 {
		// The Date is formatted as yyyy-MM-dd in Locale.US, and the reply to the post is parsed as
		// the day's DailyRecord.
		String url = BaseApplication.getInstance().getConfig("url.api.user.checkin.check");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Map<String, String> params = new HashMap(1);
		params.put("date", format.format(date));
		JSONObject json = this.postAuthorizedJsonObject(url, params);
		try {
			return DailyRecord.fromJson(json);
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
	}

	@Override
	public void saveCheckinMood(String date, String text)
			throws NetworkException, NetworkException2 {
		// Unlike checkIn, the date comes in already as a string and is sent unchanged.
		String url = BaseApplication.getInstance().getConfig("url.api.user.checkin.edit_mood");
		Map<String, String> params = new HashMap<String, String>(2);
		params.put("date", date);
		params.put("text", text);
		this.postAuthorizedJsonObject(url, params);
	}

	@Override
	public List getCheckinRecords(int userId, int start, int limit)
			throws NetworkException, NetworkException2 {
		String url = BaseApplication.getInstance().getConfig("url.api.user.checkin.get_flow");
		// userId, start and limit all fill slots in the path.
		url = url.replace("{user_id}", "" + userId).replace("{start}", "" + start).replace("{limit}", "" + limit);
		JSONObject json = getAuthorizedJsonObject(url);
		JSONArray array = null;
		try {
			// A reply without "flows" becomes NetworkException2. Records that fail to parse are
			// skipped.
			array = json.getJSONArray("flows");
		} catch (JSONException e) {
			throw new NetworkException2(e);
		}
		List list = new LinkedList();
		DailyRecord record;
		for (int i = 0, len = array.length(); i < len; i++) {
			try {
				record = DailyRecord.fromJson(array.getJSONObject(i));
				list.add(record);
			} catch (JSONException e) {
				// 跳过无法解析的条目
			}
		}
		return list;
	}
	@Override
	public List getPayments() throws NetworkException,
			NetworkException2 {
		String url = BaseApplication.getInstance().getConfig(
				"url.api.product.list");
		List courseList = null;
		JSONObject obj = getAuthorizedJsonObject(url);
		if (obj != null) {
			// The top-level "comment" is read once and written over the name of every category
			// built below. The result is null when the reply or "goods" is null.
			String comment = obj.optString("comment");
			JSONArray array = obj.optJSONArray("goods");
			if (array != null) {
				courseList = new ArrayList();
				CourseCategory course;
				JSONObject objItem;
				for (int i = 0, len = array.length(); i < len; i++) {
					objItem = array.optJSONObject(i);
					course = CourseCategory.fromJson(objItem);
					if (course != null) {
						course.setName(comment);
						courseList.add(course);
					}
				}
			}
		}
		return courseList;
	}
	@Override
	public Order createOrder(List products) throws NetworkException, NetworkException2 {
		Order order = null;
		// A null or empty list returns null with no request sent. Each element must be a Course,
		// or the cast below throws.
		if(products != null && !products.isEmpty()) {
			JSONArray ids = new JSONArray();
			Course course;
			for (Object obj : products) {
				course = (Course) obj;
				// Courses with ids 3 and 7 produce the body {"goods_ids":[3,7]}, sent through the
				// JSONObject overload.
				ids.put(course.getId());
			}
			JSONObject json = new JSONObject();
			try {
				json.put("goods_ids", ids);
			} catch (JSONException e) {
				throw new NetworkException2("invalid product list");
			}
			String url = BaseApplication.getInstance().getConfig("url.api.orderinfo.create");
			JSONObject res = postAuthorizedJsonObject(url, json);
			// A null reply leaves the order null. Otherwise Order.fromJson builds it from the
			// reply.
			if(res != null) {
				order = Order.fromJson(res);
			}
		}
		return order;
	}
	@Override
	public void reportStudy(String order, int status, String body, int payType)
			throws NetworkException, NetworkException2 {
		// Posts a JSON body with order, status, body and pay_type, and ignores the reply.
		String url = BaseApplication.getInstance().getConfig("url.api.payresult.submit");
		JSONObject json = new JSONObject();
		try {
			json.put("order", order);
			json.put("status", status);
			json.put("body", body);
			json.put("pay_type", payType);
		} catch (JSONException e) {
			// 键均为非空常量, 忽略
		}
		postAuthorizedJsonObject(url, json);
	}

}
