package com.pelmetor.udacet.backend;

import com.pelmetor.udacet.backend.StandInServer.Fail;
import com.pelmetor.udacet.backend.StandInServer.Req;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the stand-in backend (see StandInServer): the handlers of the app's config keys and the
 * in-memory state they keep for the run. Content comes from backend-data.json beside this class.
 */
public class Backend {

    /** An account with its per-user state. */
    static final class Acc {
        final long id;
        final Map<String, Object> p;
        String password, device;
        final TreeMap<String, String> checkins = new TreeMap<>();
        final Map<String, int[]> activity = new HashMap<>();
        final Map<String, List<Object>> courses = new HashMap<>();
        final List<Map<String, Object>> collected = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
        final Map<Long, String> vocab = new LinkedHashMap<>();
        final Map<Long, String> vocabDate = new HashMap<>();
        final Map<Long, String> vocabCollected = new LinkedHashMap<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
        final List<Object> mails = new ArrayList<>();
        final Set<Long> watched = new HashSet<>(), cardsSeen = new HashSet<>(), submittedPapers = new HashSet<>();
        boolean hasNew, mailUnread, notify = true;
        String level;
        long currentLesson = 1;

        Acc(long id, Map<String, Object> p) {
            this.id = id;
            this.p = p;
        }
    }

    private static final class Tok {
        Acc acc;
        String type = "Bearer", access, refresh;
        long expires;
    }

    static final int EXPIRES_IN = 36000;

    /** A 1x1 grey PNG served for any image the data file names (covers, banners, avatars). */
    private static final byte[] PLACEHOLDER_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    /** A small MP4 served for any video the data file names: an ftyp box and a 48 KB mdat of zeros. */
    private static final byte[] PLACEHOLDER_MP4 = java.nio.ByteBuffer.allocate(24 + 8 + 48 * 1024)
            .putInt(24).put("ftypisom".getBytes()).putInt(512).put("isommp41".getBytes())
            .putInt(8 + 48 * 1024).put("mdat".getBytes()).array();

    /**
     * A short MP3 served for any audio the data file names: about a second of silent MPEG-1 Layer III
     * frames (128 kbit/s, 44.1 kHz, mono), each 417 bytes: its header, then zeros.
     */
    private static final byte[] PLACEHOLDER_MP3 = silentMp3(38);

    private static byte[] silentMp3(int frames) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(frames * 417);
        for (int i = 0; i < frames; i++) b.putInt(i * 417, 0xFFFB90C0);
        return b.array();
    }

    private final StandInServer server;
    final Map<String, Object> data;
    private final Map<Long, Acc> accounts = new LinkedHashMap<>();
    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final List<Map<String, Object>> topics = new ArrayList<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<Long, Map<String, Object>> questionById = new HashMap<>();
    private final Map<Long, Long> parentOf = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    Backend(StandInServer server) {
        this.server = server;
        try (InputStream in = Backend.class.getResourceAsStream("backend-data.json")) {
            data = obj(Json.parse(new String(StandInServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json missing", e);
        }
        for (Object o : arr(data.get("questions"))) {
            questionById.put(n(obj(o).get("id")), obj(o));
            for (Object sub : arr(obj(o).get("questions"))) {
                questionById.put(n(obj(sub).get("id")), obj(sub));
                parentOf.put(n(obj(sub).get("id")), n(obj(o).get("id")));
            }
        }
        for (Object o : arr(data.get("accounts"))) {
            Map<String, Object> a = new LinkedHashMap<>(obj(o));
            Acc acc = newAccount(n(a.get("id")), a);
            acc.password = (String) a.remove("password");
        }
        for (Object o : arr(data.get("topics"))) {
            Map<String, Object> t = new LinkedHashMap<>(obj(o));
            List<Object> comments = arr(t.remove("comments"));
            topics.add(t);
            for (Object c : comments) {
                Map<String, Object> cm = obj(c);
                addComment(t, accounts.get(n(cm.get("author"))), (String) cm.get("body"), 0, null);
            }
        }
    }

    // ---- test hooks (a test's own calls) ----

    /** The SMS code last sent to the phone (the stand-in also prints it to its log). */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    /** Lets a test make an access token expire now. */
    public synchronized void expireToken(String accessToken) {
        Tok t = tokens.get(accessToken);
        if (t != null) t.expires = 0;
    }

    /** Feedback and erratum reports received, for tests. */
    public synchronized List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Only a test may mark an order paid; the payment SDK stand-in never does. */
    public synchronized void markPaid(String orderNo) {
        Map<String, Object> o = orders.get(orderNo);
        if (o != null) o.put("paid", true);
    }

    // ---- accounts and tokens ----

    private Acc newAccount(long id, Map<String, Object> profile) {
        if (id <= 0) id = ++nextId;
        profile.put("id", id);
        for (String k : new String[] {"phone", "qq_openid", "wechat_openid", "weibo_openid", "signature", "avatar"}) {
            profile.putIfAbsent(k, "");
        }
        profile.putIfAbsent("ucoin", 0L);
        profile.putIfAbsent("role", 0L);
        profile.putIfAbsent("gender", 0L);
        // every student has the mock exam; without a score yet until one is taken
        if (n(profile.get("role")) == 0) profile.putIfAbsent("mock_exam", new LinkedHashMap<>(obj(data.get("mock_exam"))));
        Acc a = new Acc(id, profile);
        for (Object m : arr(data.get("mails"))) a.mails.add(m);
        a.mailUnread = !a.mails.isEmpty();
        for (Object w : arr(data.get("learning_words"))) learn(a, n(w), "learning");
        accounts.put(id, a);
        return a;
    }

    private Acc findBy(String field, String value) {
        for (Acc a : accounts.values()) {
            if (value != null && !value.isEmpty() && value.equals(a.p.get(field))) return a;
        }
        return null;
    }

    private Map<String, Object> issue(Acc acc) {
        Tok t = new Tok();
        t.acc = acc;
        t.access = UUID.randomUUID().toString().replace("-", "");
        t.refresh = UUID.randomUUID().toString().replace("-", "");
        t.expires = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        tokens.put(t.access, t);
        return m("access_token", t.access, "expires_in", EXPIRES_IN, "refresh_token", t.refresh,
                "scope", "read write", "token_type", t.type);
    }

    /** The account of a valid "Authorization: <type> <token>" header, else 401. */
    Acc authorize(String header) {
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+");
        Tok t = parts.length == 2 ? tokens.get(parts[1]) : null;
        if (t == null || !t.type.equalsIgnoreCase(parts[0])) {
            throw new Fail(401, "detail", "Authentication credentials were not provided.");
        }
        if (t.expires < System.currentTimeMillis()) throw new Fail(401, "detail", "Token expired.");
        return t.acc;
    }

    private void checkClient(Req r, String idKey, boolean secret) {
        if (!String.valueOf(server.config.apply("id.api.auth.clientId")).equals(r.s(idKey))
                || secret && !String.valueOf(server.config.apply("id.api.auth.clientSecret")).equals(r.s("client_secret"))) {
            throw new Fail(401, "error", "invalid_client");
        }
    }

    private void checkSms(String phone, String code) {
        String sent = sms.get(phone);
        if (sent == null || !sent.equals(code)) throw Fail.code(1003, "验证码错误");
        sms.remove(phone);
    }

    private Acc openIdLogin(String field, String openid, String token, String name) {
        if (openid == null || openid.isEmpty() || token == null || token.isEmpty()) {
            throw new Fail(400, "error", "授权无效");
        }
        Acc a = findBy(field, openid);
        if (a == null) {
            a = newAccount(0, m("username", name + openid.substring(Math.max(0, openid.length() - 4))));
            a.p.put(field, openid);
        }
        return a;
    }

    private void bind(Acc a, String field, String openid, String label) {
        if (openid == null || openid.isEmpty()) throw new Fail(400, "detail", "openid is required");
        Acc other = findBy(field, openid);
        if (other != null && other != a) throw Fail.code(1005, "该" + label + "已绑定其他账号");
        a.p.put(field, openid);
    }

    private String sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw Fail.code(1001, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        StandInServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    // ---- routes ----

    void register() {
        StandInServer s = server;
        s.on("url.api.auth.token", "POST", false, r -> {
            checkClient(r, "client_id", true);
            if ("password".equals(r.s("grant_type"))) {
                Acc a = findBy("phone", r.s("username"));
                if (a == null) a = findBy("username", r.s("username"));
                if (a == null || a.password == null || !a.password.equals(r.s("password"))) {
                    throw new Fail(400, "error", "用户名或密码错误");
                }
                return issue(a);
            }
            if ("refresh_token".equals(r.s("grant_type"))) {
                for (Tok t : tokens.values()) {
                    if (t.refresh.equals(r.s("refresh_token"))) {
                        tokens.remove(t.access);
                        return issue(t.acc);
                    }
                }
                throw new Fail(400, "error", "invalid_grant");
            }
            throw new Fail(400, "error", "unsupported_grant_type");
        });
        s.on("url.api.device.login", "POST", false, r -> {
            checkClient(r, "client_id", true);
            String device = r.need("device_id");
            for (Acc a : accounts.values()) {
                if (device.equals(a.device)) return issue(a);
            }
            Acc a = newAccount(0, m("username", "游客" + device.substring(Math.max(0, device.length() - 4))));
            a.device = device;
            return issue(a);
        });
        s.on("url.api.auth.login_by_weibo", "POST", false, r -> {
            checkClient(r, "app_key", false);
            return issue(openIdLogin("weibo_openid", r.s("openid"), r.s("weibo_access_token"), "微博用户"));
        });
        s.on("url.api.user.login.tencent", "POST", false, r -> {
            checkClient(r, "app_key", false);
            return issue(openIdLogin("qq_openid", r.s("openid"), r.s("qq_access_token"), "QQ用户"));
        });
        s.on("url.api.auth.login_by_wechat", "POST", false, r -> {
            checkClient(r, "app_key", false);
            String openid = r.s("openid");
            if (openid == null || !openid.equals(wechatTokens.get(r.s("wechat_access_token")))) {
                throw new Fail(400, "error", "微信授权无效");
            }
            return issue(openIdLogin("wechat_openid", openid, r.s("wechat_access_token"), "微信用户"));
        });
        // WeChat's own code-for-token exchange, answered in WeChat's form.
        s.on("id.openapi.weixin.get_access_token", "GET", false, r -> {
            if (!String.valueOf(server.config.apply("id.openapi.weixin.appId")).equals(r.s("appid"))
                    || !String.valueOf(server.config.apply("id.openapi.weixin.appSecret")).equals(r.s("secret"))) {
                return m("errcode", 40013, "errmsg", "invalid appid");
            }
            String code = r.s("code");
            if (code == null || code.isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
            // The openid is derived from the code alone, and a code can be exchanged any number of
            // times, whereas WeChat accepts each code once and returns the openid of the user who
            // authorised it.
            String openid = "wx" + Integer.toHexString(code.hashCode());
            String token = "wxat" + UUID.randomUUID().toString().replace("-", "");
            wechatTokens.put(token, openid);
            return m("access_token", token, "expires_in", 7200, "refresh_token", "wxrt" + token.substring(4),
                    "openid", openid, "scope", "snsapi_userinfo");
        });
        s.on("url.api.auth.bind_weixin", "POST", true, r -> {
            String openid = r.s("openid");
            if (openid == null || !openid.equals(wechatTokens.get(r.s("wechat_access_token")))) {
                throw new Fail(400, "detail", "微信授权无效");
            }
            bind(r.user, "wechat_openid", openid, "微信");
            return null;
        });
        s.on("url.api.auth.bind_weibo", "POST", true, r -> {
            bind(r.user, "weibo_openid", r.s("openid"), "微博");
            return null;
        });
        s.on("url.api.user.bind.qq", "POST", true, r -> {
            bind(r.user, "qq_openid", r.s("openid"), "QQ");
            return null;
        });
        s.on("url.api.user.getsmsverifycode", "POST", false, r -> {
            if (findBy("phone", r.s("phone_number")) != null) throw Fail.code(1002, "该手机号已注册");
            sendSms(r.s("phone_number"));
            return null;
        });
        s.on("url.api.user.bindphone.getsmsverifycode", "POST", true, r -> {
            Acc other = findBy("phone", r.s("phone_number"));
            if (other != null && other != r.user) throw Fail.code(1002, "该手机号已注册");
            sendSms(r.s("phone_number"));
            return null;
        });
        s.on("url.api.user.password.reset.smsverifycode", "POST", false, r -> {
            if (findBy("phone", r.s("phone_number")) == null) throw Fail.code(1004, "该手机号未注册");
            sendSms(r.s("phone_number"));
            return null;
        });
        s.on("url.api.user.registerwithphone", "POST", false, r -> {
            String phone = r.need("phone_number");
            if (findBy("phone", phone) != null) throw Fail.code(1002, "该手机号已注册");
            checkSms(phone, r.s("validation_code"));
            Acc a = newAccount(0, m("username", "用户" + phone.substring(7), "phone", phone));
            a.password = r.need("password");
            return null;
        });
        s.on("url.api.user.bind.phone", "POST", true, r -> {
            String phone = r.need("phone_number");
            Acc other = findBy("phone", phone);
            if (other != null && other != r.user) throw Fail.code(1002, "该手机号已注册");
            checkSms(phone, r.s("validation_code"));
            r.user.p.put("phone", phone);
            r.user.password = r.need("password");
            return null;
        });
        s.on("url.api.user.password.reset", "POST", false, r -> {
            Acc a = findBy("phone", r.need("phone_number"));
            if (a == null) throw Fail.code(1004, "该手机号未注册");
            checkSms(a.p.get("phone").toString(), r.s("validation_code"));
            a.password = r.need("password");
            return null;
        });
        s.on("url.api.user.profile.get", "GET", true, r -> {
            Acc a = r.s("_id") == null ? r.user : accounts.get(Long.parseLong(r.s("_id")));
            if (a == null) throw new Fail(404, "detail", "用户不存在");
            Map<String, Object> out = new LinkedHashMap<>(a.p);
            out.put("question_count", (long) a.history.size());
            out.put("rate", 100);
            return out;
        });
        s.on("url.api.user.profile.update", "POST", true, r -> {
            Map<String, Object> p = r.user.p;
            if (r.files.containsKey("avatar")) p.put("avatar", store(r.files.get("avatar")));
            if (r.s("username") != null) p.put("username", r.s("username"));
            if (r.s("signature") != null) p.put("signature", r.s("signature"));
            if (r.s("gender") != null) p.put("gender", (long) r.i("gender", 0));
            if (r.s("exam") != null) p.put("exam", m("id", r.i("exam", 0), "name", r.i("exam", 0) == 3 ? "六级" : "四级"));
            if (r.s("grade") != null) p.put("grade", m("id", r.i("grade", 0)));
            if (r.s("location") != null) p.put("location", find("areas", "id", r.i("location", 0)));
            if (r.s("school") != null) p.put("school", find("schools", "id", r.i("school", 0)));
            return null;
        });
        s.on("url.api.user.getarealist", "GET", true, r -> filter("areas", "parent", r.i("parentId", 0)));
        s.on("url.api.user.getschoollist", "GET", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : filter("schools", "area", r.i("areaId", 0))) {
                if (arr(obj(o).get("grades")).contains((long) r.i("gradeId", 0))) out.add(o);
            }
            return out;
        });
        s.on("url.api.user.feedback.submit", "POST", true, r -> {
            feedback.add(m("user", r.user.id, "content", r.need("content"), "image", r.files.containsKey("image")));
            return null;
        });
        s.on("url.api.user.erratum.submit", "POST", true, r -> {
            feedback.add(m("user", r.user.id, "target_id", r.need("target_id"), "body", r.need("body")));
            return null;
        });
        registerStudy(s);
        registerCircle(s);
        registerShop(s);
        registerContent(s);
    }

    private void registerStudy(StandInServer s) {
        s.on("url.api.question.wrong.list", "GET", true, r -> records(r, r.user.history, true));
        s.on("url.api.question.history.list", "GET", true, r -> records(r, r.user.history, false));
        s.on("url.api.user.collections.list", "GET", true, r -> records(r, r.user.collected, false));
        s.on("url.api.user.collections.add", "POST", true, r -> {
            int kind = r.i("target_kind", 0);
            long id = r.i("target_id", 0);
            if (find("questions", "id", id) == null) throw new Fail(404, "detail", "题目不存在");
            for (Map<String, Object> c : r.user.collected) {
                if (n(c.get("target_id")) == id) return null;
            }
            r.user.collected.add(0, record(id, kind, null));
            return null;
        });
        s.on("url.api.user.collections.delete", "DELETE", true, r -> {
            long id = r.i("id", 0);
            if (!r.user.collected.removeIf(c -> n(c.get("target_id")) == id || n(c.get("id")) == id)) {
                throw new Fail(404, "detail", "收藏不存在");
            }
            return null;
        });
        s.on("url.api.vocabulary.learning.list", "GET", true, r -> wordGroups(r, r.user.vocab, "learning"));
        s.on("url.api.vocabulary.mastered.list", "GET", true, r -> wordGroups(r, r.user.vocab, "mastered"));
        s.on("url.api.user.collections.vocabulary.list", "GET", true, r -> wordGroups(r, r.user.vocabCollected, null));
        s.on("url.api.user.collections.vocabulary.add", "POST", true, r -> {
            long id = r.i("vocabulary_id", 0);
            if (find("words", "id", id) == null) throw new Fail(404, "detail", "单词不存在");
            r.user.vocabCollected.putIfAbsent(id, today());
            return null;
        });
        s.on("url.api.user.collections.vocabulary.delete", "DELETE", true, r -> {
            if (r.user.vocabCollected.remove((long) r.i("id", 0)) == null) throw new Fail(404, "detail", "收藏不存在");
            return null;
        });
        s.on("url.api.user.get_exam_papers", "GET", true, r -> {
            List<Object> exams = new ArrayList<>();
            for (Object o : arr(data.get("exams"))) {
                Map<String, Object> e = new LinkedHashMap<>(obj(o));
                List<Object> papers = new ArrayList<>();
                for (Object po : arr(e.get("papers"))) {
                    Map<String, Object> p = new LinkedHashMap<>(obj(po));
                    List<Long> ids = paperQuestions(p);
                    int done = 0;
                    for (Long q : ids) if (practiced(r.user, q)) done++;
                    p.remove("structure");
                    p.put("progress", ids.isEmpty() ? 0 : done * 100 / ids.size());
                    p.put("has_purchased", Boolean.TRUE.equals(p.get("is_free")) || paid(r.user, "paper", n(p.get("paper_id"))));
                    papers.add(p);
                }
                e.put("papers", papers);
                exams.add(e);
            }
            return m("exams", exams);
        });
        s.on("url.api.user.get_paper_structure", "GET", true, r -> {
            Map<String, Object> paper = paper(r.i("id", 0));
            List<Object> out = new ArrayList<>();
            for (Object go : arr(paper.get("structure"))) {
                List<Object> types = new ArrayList<>();
                for (Object to : arr(obj(go).get("question_types"))) {
                    Map<String, Object> t = new LinkedHashMap<>(obj(to));
                    List<Object> qs = new ArrayList<>();
                    for (Object q : arr(t.get("questions"))) {
                        qs.add(m("question_id", q, "has_practiced", practiced(r.user, n(q))));
                    }
                    t.put("questions", qs);
                    types.add(t);
                }
                out.add(m("group_id", obj(go).get("group_id"), "question_types", types));
            }
            return out;
        });
        s.on("url.api.video.get_videos", "GET", true, r -> page(r.s("knowledge_id") != null
                ? filter("videos", "knowledge_id", r.i("knowledge_id", 0)) : filter("videos", "type", r.i("type", 1)), r));
        s.on("url.api.user.trainingInfo", "GET", true, r -> {
            List<Object> types = new ArrayList<>();
            for (Object o : arr(data.get("question_kinds"))) {
                Map<String, Object> k = obj(o);
                int done = 0, right = 0;
                for (Map<String, Object> h : r.user.history) {
                    if (n(h.get("target_kind")) == n(k.get("kind"))) {
                        done++;
                        if (!Boolean.TRUE.equals(h.get("_wrong"))) right++;
                    }
                }
                types.add(m("kind", k.get("kind"), "kind_name", k.get("kind_name"), "complete_count", done,
                        "accuracy", done == 0 ? 0 : right * 100 / done));
            }
            int mastered = 0;
            for (String st : r.user.vocab.values()) if ("mastered".equals(st)) mastered++;
            return m("question_types", types, "vocabulary",
                    m("total_count", arr(data.get("words")).size(), "mastered_count", mastered));
        });
        s.on("url.api.user.checkin.monthly", "GET", true, r -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(r.i("year", 2000), r.i("month", 1) - 1, 1);
            String prefix = String.format(Locale.US, "%04d-%02d-", r.i("year", 2000), r.i("month", 1));
            StringBuilder checked = new StringBuilder(); // char 0 is day 1: the app reads it zero-based
            List<Object> notes = new ArrayList<>();
            for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                String date = prefix + String.format(Locale.US, "%02d", d);
                checked.append(r.user.checkins.containsKey(date) ? '1' : '0');
                if (r.user.checkins.containsKey(date)) notes.add(daily(r.user, date));
            }
            return m("checked", checked.toString(), "days", r.user.checkins.size(), "notes", notes);
        });
        s.on("url.api.user.checkin.state", "GET", true, r -> m("question_available", r.user.checkins.containsKey(r.need("date")), // the app offers check-in on course && !question
                "course_available", !arr(data.get("courses")).isEmpty(),
                "checkin_checked", r.user.checkins.containsKey(r.need("date"))));
        s.on("url.api.user.checkin.get_checkin_introduction", "GET", true, r -> m("text", data.get("checkin_introduction")));
        s.on("url.api.user.checkin.check", "POST", true, r -> {
            String date = r.need("date");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(400, "detail", "日期格式不正确");
            if (date.compareTo(today()) > 0) throw new Fail(400, "detail", "不能为未来的日期签到");
            r.user.checkins.putIfAbsent(date, "");
            return daily(r.user, date);
        });
        s.on("url.api.user.checkin.edit_mood", "POST", true, r -> {
            String date = r.need("date");
            if (!r.user.checkins.containsKey(date)) throw new Fail(400, "detail", "该日还没有签到");
            r.user.checkins.put(date, r.s("text") == null ? "" : r.s("text"));
            return null;
        });
        s.on("url.api.user.checkin.get_flow", "GET", true, r -> {
            Acc a = accounts.get((long) r.i("user_id", 0));
            if (a == null) throw new Fail(404, "detail", "用户不存在");
            List<Object> flows = new ArrayList<>();
            for (String date : a.checkins.descendingKeySet()) flows.add(daily(a, date));
            return m("flows", page(flows, r));
        });
    }

    private void registerCircle(StandInServer s) {
        s.on("url.api.learncircle.topic.list", "GET", true, r -> {
            Map<String, Object> circle = find("circles", "id", r.i("id", 0));
            if (circle == null) throw new Fail(404, "detail", "学习圈不存在");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : topics) {
                if (n(t.get("class_id")) == n(circle.get("id"))) {
                    list.add(Boolean.TRUE.equals(t.get("is_pinned")) ? 0 : list.size(), post(t));
                }
            }
            List<Object> notices = new ArrayList<>();
            for (Object o : arr(circle.get("sticky_notices"))) {
                // the app opens a notice's url as it comes: served whole
                Map<String, Object> notice = new LinkedHashMap<>(obj(o));
                notice.put("url", server.config.apply("url.resource.root") + notice.get("url"));
                notices.add(notice);
            }
            return m("sticky_notices", notices, "topics", page(list, r));
        });
        s.on("url.api.learncircle.topic.get", "GET", true, r -> post(topic(r.i("id", 0))));
        s.on("url.api.learncircle.ask.submit", "POST", true, r -> {
            if (find("circles", "id", r.i("id", 0)) == null) throw new Fail(404, "detail", "学习圈不存在");
            Map<String, Object> t = m("id", ++nextId, "class_id", r.i("id", 0), "author", r.user.id,
                    "body", r.need("body"), "create_time", now("yyyy-MM-dd HH:mm:ss"), "is_pinned", false,
                    "query_id", r.i("query_id", 0));
            t.put("photos", photos(r));
            topics.add(0, t);
            return post(t);
        });
        s.on("url.api.learncircle.topic.reply", "POST", true, r ->
                comment(addComment(topic(r.i("id", 0)), r.user, r.need("body"), r.i("ref_comment", 0), photos(r)), r.user, true));
        s.on("url.api.learncircle.comment.list", "GET", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Object c : arr(topic(r.i("id", 0)).get("comments"))) out.add(comment(obj(c), r.user, true));
            return page(out, r);
        });
        s.on("url.api.learncircle.comment.commend", "POST", true, r -> {
            for (Map<String, Object> t : topics) {
                for (Object c : arr(t.get("comments"))) {
                    if (n(obj(c).get("id")) == r.i("id", 0)) {
                        @SuppressWarnings("unchecked")
                        Set<Long> votes = (Set<Long>) obj(c).get("votes");
                        if (!votes.add(r.user.id)) throw Fail.code(2001, "已经赞过了");
                        return null;
                    }
                }
            }
            throw new Fail(404, "detail", "评论不存在");
        });
        s.on("url.api.learncircle.user.topic.list", "GET", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : topics) if (n(t.get("author")) == r.i("id", 0)) out.add(post(t));
            return page(out, r);
        });
        s.on("url.api.learncircle.user.comment.topic.list", "GET", true, r -> page(commented(r.i("id", 0)), r));
        s.on("url.api.ucenter.recent.topic", "GET", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : topics) {
                if (n(t.get("author")) == r.user.id && out.size() < 10) {
                    out.add(m("id", t.get("id"), "avatar", r.user.p.get("avatar"), "body", t.get("body")));
                }
            }
            return m("topics", out);
        });
        s.on("url.api.user.msg.new.get", "GET", true, r -> m("has_new_notifications", r.user.hasNew));
        s.on("url.api.user.msg.makeold", "POST", true, r -> {
            r.user.hasNew = false;
            return null;
        });
        s.on("url.api.user.msg.list", "GET", true, r -> page(new ArrayList<Object>(r.user.notices), r));
        s.on("url.api.user.msg.read", "POST", true, r -> {
            notice(r).put("unread", false);
            return null;
        });
        s.on("url.api.user.msg.delete", "DELETE", true, r -> {
            r.user.notices.remove(notice(r));
            return null;
        });
        s.on("url.api.user.mail.uda.get", "GET", true, r -> {
            mailbox(r);
            return m("mails", page(r.user.mails, r), "unread", r.user.mailUnread);
        });
        s.on("url.api.user.msg.uda.read", "PUT", true, r -> {
            mailbox(r);
            r.user.mailUnread = false;
            return null;
        });
        server.raw("url.resource.root", r -> {
            String path = r.s("_id");
            if (media.containsKey(path)) return new Object[] {"image/jpeg", media.get(path)};
            if (path.matches(".*\\.(png|jpg)")) return new Object[] {"image/png", PLACEHOLDER_PNG};
            if (path.matches("videos/.*\\.mp4")) return new Object[] {"video/mp4", PLACEHOLDER_MP4};
            if (path.matches("audio/.*\\.mp3")) return new Object[] {"audio/mpeg", PLACEHOLDER_MP3};
            throw new Fail(404, "detail", "Not found");
        });
        for (String key : new String[] {"url.officialdocuments.community", "url.officialdocuments.description4",
                "url.officialdocuments.description6", "url.officialdocuments.features", "url.officialdocuments.pay.description",
                "url.officialdocuments.terms", "url.openapi.weibo.callback.auth", "url.ucoin.exchange", "url.share.question", "url.share.video", "url.deepshare.href"}) {
            server.raw(key, r -> new Object[] {"text/html; charset=utf-8", ("<html><body><h3>" + key
                    + "</h3><p>" + obj(data.get("pages")).getOrDefault(key, "") + "</p></body></html>").getBytes(StandardCharsets.UTF_8)});
        }
    }

    private void registerShop(StandInServer s) {
        s.on("url.api.product.list", "GET", true, r -> data.get("products"));
        s.on("url.api.orderinfo.create", "POST", true, r -> {
            List<Object> ids = arr(obj(r.json).get("goods_ids"));
            if (ids.isEmpty()) throw new Fail(400, "detail", "goods_ids is required");
            List<String> names = new ArrayList<>();
            double total = 0;
            for (Object id : ids) {
                Map<String, Object> g = good(n(id));
                if (g == null) throw new Fail(400, "detail", "商品不存在: " + id);
                names.add((String) g.get("title"));
                total += ((Number) g.get("price")).doubleValue();
            }
            String no = "UD" + now("yyyyMMddHHmmss") + (++nextId);
            orders.put(no, m("order", no, "order_name", String.join("+", names), "total_fee", total,
                    "goods_ids", ids, "user", r.user.id, "paid", false, "create_time", now("yyyy-MM-dd HH:mm:ss")));
            return m("order", no, "order_name", String.join("+", names), "total_fee", total);
        });
        s.on("url.api.payresult.submit", "POST", true, r -> {
            Map<String, Object> o = orders.get(String.valueOf(obj(r.json).get("order")));
            if (o == null || n(o.get("user")) != r.user.id) throw new Fail(404, "detail", "订单不存在");
            // The client's report is kept, but only the payment provider could mark the order paid.
            o.put("client_report", r.json);
            return null;
        });
    }

    private void registerContent(StandInServer s) {
        s.on("url.api.course.detail", "GET", true, r -> {
            Map<String, Object> c = obj(arr(data.get("courses")).get(0));
            boolean bought = paid(r.user, "course", n(c.get("id")));
            List<Object> lessons = new ArrayList<>();
            int current = 0; // the app reads current_lesson as an index into lessons
            for (Object lo : arr(c.get("lessons"))) {
                Map<String, Object> l = new LinkedHashMap<>(obj(lo));
                if (n(l.get("id")) == r.user.currentLesson) current = lessons.size();
                l.put("locked", Boolean.TRUE.equals(l.get("locked")) && !bought);
                List<Object> modules = new ArrayList<>();
                for (Object mo : arr(l.get("exercise_modules"))) {
                    boolean done = true;
                    for (Object q : arr(obj(mo).get("questions"))) done &= practiced(r.user, n(q));
                    modules.add(m("id", obj(mo).get("id"), "kind", obj(mo).get("kind"), "title", obj(mo).get("title"), "exercised", done));
                }
                l.put("exercise_modules", modules);
                lessons.add(l);
            }
            return m("id", c.get("id"), "title", c.get("title"), "price", c.get("price"), "has_purchased", bought,
                    "current_lesson", current, "has_evaluate", r.user.level != null,
                    "evaluate_text", c.get("evaluate_text"), "evaluate_url", c.get("evaluate_url"),
                    "instruction_url", c.get("instruction_url"), "lessons", lessons);
        });
        s.on("url.api.course.intro", "GET", true, r -> data.get("course_intro"));
        s.on("url.api.course.card", "GET", true, r -> {
            Map<String, Object> card = find("cards", "id", r.i("id", 0));
            if (card == null) throw new Fail(404, "detail", "卡片不存在");
            r.user.cardsSeen.add(n(card.get("id")));
            studied(r.user, n(card.get("lesson")));
            return m("title", card.get("title"), "card_text", card.get("card_text"));
        });
        s.on("url.api.course.lesson.detail", "GET", true, r -> {
            Map<String, Object> lesson = lesson(r.i("lesson_id", 0));
            List<Object> cards = new ArrayList<>(), questions = new ArrayList<>();
            for (Object o : filter("cards", "lesson", n(lesson.get("id")))) {
                Map<String, Object> c = obj(o);
                cards.add(m("id", c.get("id"), "title", c.get("title"), "card_type", c.get("card_type"),
                        "has_practiced", r.user.cardsSeen.contains(n(c.get("id"))), "video_url", c.get("video_url")));
            }
            for (Object id : moduleQuestions(lesson, 0)) {
                Map<String, Object> q = questionById.get(n(id));
                questions.add(m("id", q.get("id"), "kind", q.get("kind"), "abstract", q.get("abstract"),
                        "origin", q.get("origin"), "user_result", result(r.user, n(id))));
            }
            return m("title", lesson.get("title"), "cards", cards, "questions", questions);
        });
        s.on("url.api.course.lesson.words", "GET", true, r -> {
            lesson(r.i("lesson_id", 0));
            List<Object> learning = new ArrayList<>(), mastered = new ArrayList<>();
            for (Object o : arr(data.get("words"))) {
                long id = n(obj(o).get("id"));
                Map<String, Object> w = m("id", id, "word", obj(o).get("word"), "explanation", obj(o).get("explanation"),
                        "audio_path", obj(o).get("audio_path"));
                ("mastered".equals(r.user.vocab.get(id)) ? mastered : learning).add(w);
            }
            return m("learning", learning, "mastered", mastered);
        });
        s.on("url.api.course.test.list", "GET", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Object id : moduleQuestions(lesson(r.i("lesson_id", 0)), 0)) {
                if (r.i("type", 0) <= 0 || n(questionById.get(n(id)).get("kind")) == r.i("type", 0)) out.add(question(r.user, n(id)));
            }
            return out;
        });
        s.on("url.api.course.test.item", "GET", true, r -> {
            lesson(r.i("lesson_id", 0));
            return question(r.user, r.i("id", 0));
        });
        s.on("url.api.practice.item", "GET", true, r -> question(r.user, r.i("id", 0)));
        s.on("url.api.practice.default.groups", "GET", true, r -> {
            List<Object> out = questions(r.user, 0, null);
            List<Long> locked = lockedQuestions(r.user);
            out.removeIf(q -> locked.contains(n(obj(q).get("id"))));
            return out;
        });
        s.on("url.api.practice.all", "GET", true, r -> wordItems(r.user));
        s.on("url.api.practice.type.groups", "GET", true, r -> questions(r.user, r.i("type", 0), null));
        s.on("url.api.practice.vocabulary.groups", "GET", true, r -> questions(r.user, 1091, null));
        s.on("url.api.practice.paper.groups", "GET", true, r -> {
            Map<String, Object> p = paper(r.i("paper_id", 0));
            if (!Boolean.TRUE.equals(p.get("is_free")) && !paid(r.user, "paper", n(p.get("paper_id")))) {
                throw new Fail(403, "detail", "请先购买该试卷");
            }
            return questions(r.user, r.i("type", 0), paperQuestions(p));
        });
        s.on("url.api.practice.module", "GET", true, r -> {
            for (Object c : arr(data.get("courses"))) {
                for (Object l : arr(obj(c).get("lessons"))) {
                    // the app practises a lesson's vocabulary learn module (kind 1) here
                    for (Object mo : arr(obj(l).get("learn_modules"))) {
                        if (n(obj(mo).get("id")) == r.i("id", 0) && n(obj(mo).get("kind")) == 1) return wordItems(r.user);
                    }
                }
            }
            throw new Fail(404, "detail", "练习不存在");
        });
        s.on("url.api.practice.submit", "POST", true, r -> {
            int right = grade(r.user, obj(r.json)), answered = arr(obj(r.json).get("answers")).size();
            // the score estimated from the answers, on the exam's 710-point scale
            int score = answered == 0 ? 0 : right * 710 / answered;
            // a whole mock exam (practice mode 2) is the student's last mock score
            if (r.i("type", 0) == 2) obj(r.user.p.get("mock_exam")).put("score", score);
            return m("path", "practice/results/" + (++nextId), "correct", right, "score", score);
        });
        s.on("url.api.practice.answers", "POST", true, r -> {
            // words come as {id, result} from the practice and as bare ids marked with the body's type;
            // 3 (known / mastered) masters a word, any other value puts it back to learning
            List<Object> questions = new ArrayList<>();
            for (Object o : arr(obj(r.json).get("answers"))) {
                Object result = o instanceof Number ? obj(r.json).get("type") : obj(o).get("result");
                long wordId = o instanceof Number ? n(o) : n(obj(o).get("id"));
                if (result == null) {
                    questions.add(o);
                } else if (find("words", "id", wordId) == null) {
                    throw new Fail(400, "detail", "单词不存在: " + wordId);
                } else {
                    learn(r.user, wordId, n(result) == 3 ? "mastered" : "learning");
                }
            }
            return m("correct", grade(r.user, m("answers", questions)));
        });
        s.on("url.api.practice.chapter.submit", "POST", true, r -> {
            Map<String, Object> body = obj(r.json);
            grade(r.user, body);
            for (Object c : arr(data.get("courses"))) {
                for (Object l : arr(obj(c).get("lessons"))) {
                    if (n(obj(l).get("id")) == n(body.get("chapter_id"))) {
                        r.user.currentLesson = n(obj(l).get("id"));
                        studied(r.user, r.user.currentLesson);
                    }
                }
            }
            return null;
        });
        s.on("url.api.course.evaluation.submit", "POST", true, r -> {
            // the app sends the chosen level as "type"; the course recommends its lesson for it
            String level = r.need("type");
            Object lesson = obj(obj(arr(data.get("courses")).get(0)).get("recommended_lessons")).get(level);
            if (lesson == null) throw new Fail(400, "detail", "type is invalid");
            r.user.level = level;
            r.user.currentLesson = n(lesson);
            return null;
        });
        s.on("url.api.paper.submit", "POST", true, r -> {
            r.user.submittedPapers.add(n(paper(r.i("id", 0)).get("paper_id")));
            return null;
        });
        s.on("url.api.vocabulary.get", "GET", true, r -> {
            if (find("words", "id", r.i("id", 0)) == null) throw new Fail(404, "detail", "单词不存在");
            return word(r.user, r.i("id", 0));
        });
        s.on("url.api.course.video", "GET", true, r -> {
            Map<String, Object> v = video(r.i("id", 0));
            if (forSale("video", n(v.get("id"))) && !paid(r.user, "video", n(v.get("id")))) {
                throw new Fail(403, "detail", "请先购买该视频");
            }
            List<Object> related = new ArrayList<>();
            for (Object id : arr(v.get("related_videos"))) {
                Map<String, Object> rv = new LinkedHashMap<>(video(n(id)));
                rv.put("related_videos", new ArrayList<>());
                related.add(rv);
            }
            Map<String, Object> out = new LinkedHashMap<>(v);
            out.put("related_videos", related);
            out.put("has_collected", false);
            return out;
        });
        s.on("url.api.video.watched", "POST", true, r -> {
            r.user.watched.add(n(video(r.i("id", 0)).get("id")));
            return null;
        });
        s.on("url.api.app.update", "GET", false, r -> {
            Map<String, Object> u = obj(data.get("update"));
            return m("is_lastest", r.i("version_code", 0) >= n(u.get("version_code")), "is_compulsive", u.get("is_compulsive"),
                    "download_url", u.get("download_url"), "description", u.get("description"));
        });
        s.on("url.api.banner.list", "GET", false, r -> m("banners", data.get("banners")));
        s.on("url.api.order.alipay", "POST", true, r -> {
            Map<String, Object> o = unpaid(r);
            // sign is a fixed word, whereas an order string for the Alipay SDK carries a signature
            // made with the merchant's private key.
            return m("order_string", "out_trade_no=" + o.get("order") + "&subject=" + o.get("order_name")
                    + "&total_fee=" + o.get("total_fee") + "&sign=stand-in");
        });
        s.on("url.api.order.wxpay", "POST", true, r -> {
            Map<String, Object> o = unpaid(r);
            String nonce = Long.toHexString(random.nextLong());
            // partnerid and sign are fixed values, whereas a WeChat Pay app request carries the
            // merchant's own id and a signature computed over these fields.
            return m("appid", server.config.apply("id.openapi.weixin.appId"), "partnerid", "1900000001",
                    "prepayid", "wx" + o.get("order"), "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", "" + System.currentTimeMillis() / 1000, "sign", "stand-in");
        });
        s.on("url.api.user.notification.setting", "GET", true, r -> m("enabled", r.user.notify));
        s.on("url.api.user.notification.setting", "POST", true, r -> {
            r.user.notify = Boolean.parseBoolean(r.need("enabled"));
            return m("enabled", r.user.notify);
        });
    }

    private Map<String, Object> unpaid(Req r) {
        Map<String, Object> o = order(r.user, r.s("order"));
        if (Boolean.TRUE.equals(o.get("paid"))) throw Fail.code(3001, "订单已支付");
        return o;
    }

    private Map<String, Object> lesson(long id) {
        for (Object c : arr(data.get("courses"))) {
            for (Object l : arr(obj(c).get("lessons"))) if (n(obj(l).get("id")) == id) return obj(l);
        }
        throw new Fail(404, "detail", "课时不存在");
    }

    /** The question ids of one exercise module of a lesson, or of all its modules (moduleId 0). */
    private List<Object> moduleQuestions(Map<String, Object> lesson, long moduleId) {
        List<Object> ids = new ArrayList<>();
        for (Object mo : arr(lesson.get("exercise_modules"))) {
            if (moduleId <= 0 || n(obj(mo).get("id")) == moduleId) {
                for (Object q : arr(obj(mo).get("questions"))) ids.add(n(q));
            }
        }
        return ids;
    }

    private Map<String, Object> video(long id) {
        Map<String, Object> v = find("videos", "id", id);
        if (v == null) throw new Fail(404, "detail", "视频不存在");
        return v;
    }

    private void studied(Acc a, long lessonId) {
        List<Object> names = a.courses.computeIfAbsent(today(), d -> new ArrayList<>());
        Object title = lesson(lessonId).get("title");
        if (!names.contains(title)) names.add(title);
    }

    /** A top-level question as the app's QuestionParser reads it, with the user's collection flag. */
    private Map<String, Object> question(Acc a, long id) {
        Map<String, Object> q = questionById.get(id);
        if (q == null || parentOf.containsKey(id)) throw new Fail(404, "detail", "题目不存在");
        Map<String, Object> out = new LinkedHashMap<>(q);
        out.put("has_collected", a.collected.stream().anyMatch(c -> n(c.get("target_id")) == id));
        return out;
    }

    private List<Object> questions(Acc a, int kind, List<Long> only) {
        List<Object> out = new ArrayList<>();
        for (Object o : arr(data.get("questions"))) {
            long id = n(obj(o).get("id"));
            if ((kind <= 0 || n(obj(o).get("kind")) == kind) && (only == null || only.contains(id))) out.add(question(a, id));
        }
        return out;
    }

    /** 0 not answered, 1 right, 2 wrong. */
    private int result(Acc a, long questionId) {
        for (Map<String, Object> h : a.history) {
            if (n(h.get("target_id")) == questionId) return Boolean.TRUE.equals(h.get("_wrong")) ? 2 : 1;
        }
        return 0;
    }

    /**
     * Checks {"answers":[{id, kind, answer, duration}]} against the data file's answers, records
     * each answered question in the history (and wrong list) and vocabulary answers in the word
     * lists; returns the number answered right.
     */
    private int grade(Acc a, Map<String, Object> body) {
        int right = 0;
        Map<Long, Boolean> wrongByQuestion = new LinkedHashMap<>();
        Map<Long, Object> answerByQuestion = new HashMap<>();
        for (Object o : arr(body.get("answers"))) {
            long id = n(obj(o).get("id"));
            Map<String, Object> q = questionById.get(id);
            if (q == null) throw new Fail(400, "detail", "题目不存在: " + id);
            String expected = String.valueOf(q.get("answer")).trim();
            boolean ok = expected.equalsIgnoreCase(String.valueOf(obj(o).get("answer")).trim());
            if (ok) right++;
            long top = parentOf.getOrDefault(id, id);
            wrongByQuestion.merge(top, !ok, Boolean::logicalOr);
            answerByQuestion.merge(top, obj(o).get("answer"), (x, y) -> x + "," + y);
            for (Object w : arr(q.get("related_vocabulary"))) {
                learn(a, n(obj(w).get("id")), ok ? "mastered" : "learning");
                a.activity.computeIfAbsent(today(), d -> new int[2])[1]++;
            }
        }
        for (Map.Entry<Long, Boolean> e : wrongByQuestion.entrySet()) {
            answered(a, e.getKey(), answerByQuestion.get(e.getKey()), e.getValue());
        }
        return right;
    }

    // ---- helpers for the handlers ----

    private Map<String, Object> record(long questionId, int kind, Object answer) {
        Map<String, Object> q = find("questions", "id", questionId);
        return m("id", ++nextId, "target_id", questionId, "target_kind", kind > 0 ? kind : n(q.get("kind")),
                "abstract", q.get("abstract"), "origin", q.get("origin"), "create_time", now("yyyy-MM-dd'T'HH:mm:ss"),
                "user_answers", answer == null ? "" : String.valueOf(answer), "user_results", "");
    }

    private Map<String, Object> records(Req r, List<Map<String, Object>> from, boolean wrongOnly) {
        List<Object> out = new ArrayList<>();
        int kind = r.i("kind", 0);
        for (Map<String, Object> h : from) {
            if ((kind <= 0 || n(h.get("target_kind")) == kind) && (!wrongOnly || Boolean.TRUE.equals(h.get("_wrong")))) {
                Map<String, Object> c = new LinkedHashMap<>(h);
                c.remove("_wrong");
                out.add(c);
            }
        }
        return m("questions", page(out, r));
    }

    private Map<String, Object> wordGroups(Req r, Map<Long, String> from, String state) {
        List<Object> words = new ArrayList<>();
        for (Map.Entry<Long, String> e : from.entrySet()) {
            if (state == null || state.equals(e.getValue())) words.add(e.getKey());
        }
        List<Object> groups = new ArrayList<>();
        Map<String, Object> group = null;
        for (Object id : page(words, r)) {
            String date = state == null ? from.get(id) : r.user.vocabDate.get(id);
            if (group == null || !date.equals(group.get("datetime"))) {
                group = m("datetime", date, "vocabulary", new ArrayList<>());
                groups.add(group);
            }
            arr(group.get("vocabulary")).add(word(r.user, n(id)));
        }
        return m("groups", groups);
    }

    Map<String, Object> word(Acc a, long id) {
        Map<String, Object> w = new LinkedHashMap<>(find("words", "id", id));
        w.put("has_collected", a != null && a.vocabCollected.containsKey(id));
        return w;
    }

    /** The words not mastered yet as vocabulary practice items: each is its word, under the word's id. */
    private List<Object> wordItems(Acc a) {
        List<Object> out = new ArrayList<>();
        for (Object o : arr(data.get("words"))) {
            long id = n(obj(o).get("id"));
            if (!"mastered".equals(a.vocab.get(id))) {
                Map<String, Object> w = word(a, id);
                w.put("kind", 1091L);
                w.put("kind_name", "词汇");
                out.add(w);
            }
        }
        return out;
    }

    void learn(Acc a, long wordId, String state) {
        a.vocab.put(wordId, state);
        a.vocabDate.put(wordId, today());
    }

    /** Records answered questions (history, wrong list, the day's count). */
    void answered(Acc a, long questionId, Object answer, boolean wrong) {
        Map<String, Object> rec = record(questionId, 0, answer);
        rec.put("user_results", wrong ? "0" : "1");
        rec.put("_wrong", wrong);
        a.history.removeIf(h -> n(h.get("target_id")) == questionId);
        a.history.add(0, rec);
        a.activity.computeIfAbsent(today(), d -> new int[2])[0]++;
    }

    boolean practiced(Acc a, long questionId) {
        for (Map<String, Object> h : a.history) if (n(h.get("target_id")) == questionId) return true;
        return false;
    }

    /** Whether a good sells the item: such an item stays refused until the user has bought it. */
    boolean forSale(String kind, long id) {
        for (Object c : arr(obj(data.get("products")).get("goods"))) {
            for (Object g : arr(obj(c).get("data"))) {
                if (kind.equals(obj(g).get("unlocks")) && id == n(obj(g).get("unlocks_id"))) return true;
            }
        }
        return false;
    }

    /** The questions of the papers the user may not open yet (neither free nor bought). */
    private List<Long> lockedQuestions(Acc a) {
        List<Long> ids = new ArrayList<>();
        for (Object e : arr(data.get("exams"))) {
            for (Object p : arr(obj(e).get("papers"))) {
                if (!Boolean.TRUE.equals(obj(p).get("is_free")) && !paid(a, "paper", n(obj(p).get("paper_id")))) {
                    ids.addAll(paperQuestions(obj(p)));
                }
            }
        }
        return ids;
    }

    boolean paid(Acc a, String kind, long id) {
        for (Map<String, Object> o : orders.values()) {
            if (n(o.get("user")) == a.id && Boolean.TRUE.equals(o.get("paid"))) {
                for (Object g : arr(o.get("goods_ids"))) {
                    Map<String, Object> good = good(n(g));
                    if (good != null && kind.equals(good.get("unlocks")) && id == n(good.get("unlocks_id"))) return true;
                }
            }
        }
        return false;
    }

    Map<String, Object> order(Acc a, String no) {
        Map<String, Object> o = orders.get(no);
        if (o == null || n(o.get("user")) != a.id) throw new Fail(404, "detail", "订单不存在");
        return o;
    }

    private Map<String, Object> good(long id) {
        for (Object c : arr(obj(data.get("products")).get("goods"))) {
            for (Object g : arr(obj(c).get("data"))) if (n(obj(g).get("id")) == id) return obj(g);
        }
        return null;
    }

    private Map<String, Object> paper(long id) {
        for (Object e : arr(data.get("exams"))) {
            for (Object p : arr(obj(e).get("papers"))) if (n(obj(p).get("paper_id")) == id) return obj(p);
        }
        throw new Fail(404, "detail", "试卷不存在");
    }

    private List<Long> paperQuestions(Map<String, Object> paper) {
        List<Long> ids = new ArrayList<>();
        for (Object g : arr(paper.get("structure"))) {
            for (Object t : arr(obj(g).get("question_types"))) {
                for (Object q : arr(obj(t).get("questions"))) ids.add(n(q));
            }
        }
        return ids;
    }

    private Map<String, Object> daily(Acc a, String date) {
        int[] act = a.activity.getOrDefault(date, new int[2]);
        return m("days", a.checkins.headMap(date, true).size(), "note", a.checkins.get(date), "date", date,
                "things", m("vocabulary_count", act[1], "question_count", act[0],
                        "course", a.courses.getOrDefault(date, new ArrayList<>())));
    }

    private Map<String, Object> userBrief(long id) {
        Acc a = accounts.get(id);
        return a == null ? m("id", id, "username", "", "avatar", "", "gender", 0) : m("id", id, "username",
                a.p.get("username"), "avatar", a.p.get("avatar"), "gender", a.p.get("gender"), "role", a.p.get("role"));
    }

    private Map<String, Object> topic(long id) {
        for (Map<String, Object> t : topics) if (n(t.get("id")) == id) return t;
        throw new Fail(404, "detail", "话题不存在");
    }

    private Map<String, Object> post(Map<String, Object> t) {
        boolean teacher = false, best = false;
        for (Object c : arr(t.get("comments"))) {
            teacher |= n(userBrief(n(obj(c).get("author"))).get("role")) == 1;
            best |= Boolean.TRUE.equals(obj(c).get("is_best"));
        }
        return m("id", t.get("id"), "author", userBrief(n(t.get("author"))), "body", t.get("body"),
                "create_time", t.get("create_time"), "n_comment", arr(t.get("comments")).size(),
                "is_pinned", t.get("is_pinned"), "has_optimal_comment", best, "has_teacher_comment", teacher,
                "photos", t.get("photos") == null ? new ArrayList<>() : t.get("photos"));
    }

    private List<Object> commented(long userId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : topics) {
            for (Object c : arr(t.get("comments"))) {
                if (n(obj(c).get("author")) == userId) {
                    out.add(post(t));
                    break;
                }
            }
        }
        return out;
    }

    private Map<String, Object> addComment(Map<String, Object> t, Acc author, String body, long ref, List<Object> photos) {
        List<Object> comments = arr(t.computeIfAbsent("comments", k -> new ArrayList<>()));
        if (ref > 0 && comments.stream().noneMatch(c -> n(obj(c).get("id")) == ref)) {
            throw new Fail(400, "detail", "引用的评论不存在");
        }
        Map<String, Object> c = m("id", ++nextId, "seq_id", comments.size() + 1, "author", author.id, "body", body,
                "create_time", now("yyyy-MM-dd'T'HH:mm:ss"), "ref", ref, "votes", new HashSet<Long>(),
                "photos", photos == null ? new ArrayList<>() : photos);
        comments.add(c);
        Acc owner = accounts.get(n(t.get("author")));
        if (owner != null && owner != author) {
            String body0 = String.valueOf(t.get("body"));
            owner.notices.add(0, m("id", ++nextId, "kind", 5000, "target_id", t.get("id"), "unread", true,
                    "time", now("yyyy-MM-dd'T'HH:mm:ss"), "extra", m("topic_id", t.get("id"),
                            "topic_abstract", body0.length() > 20 ? body0.substring(0, 20) : body0,
                            "last_comment_user", userBrief(author.id))));
            owner.hasNew = true;
        }
        return c;
    }

    private Map<String, Object> comment(Map<String, Object> c, Acc viewer, boolean withRef) {
        Collection<?> votes = (Collection<?>) c.get("votes");
        Map<String, Object> out = m("id", c.get("id"), "seq_id", c.get("seq_id"), "author", userBrief(n(c.get("author"))),
                "body", c.get("body"), "create_time", c.get("create_time"), "is_deleted", false,
                "liked", votes.contains(viewer.id), "is_best", false,
                "from_teacher", n(userBrief(n(c.get("author"))).get("role")) == 1, "vote_count", votes.size(),
                "photos", c.get("photos"));
        if (withRef && n(c.get("ref")) > 0) {
            for (Map<String, Object> t : topics) {
                for (Object o : arr(t.get("comments"))) {
                    if (n(obj(o).get("id")) == n(c.get("ref"))) out.put("ref_comment", comment(obj(o), viewer, false));
                }
            }
        }
        return out;
    }

    private List<Object> photos(Req r) {
        List<Object> out = new ArrayList<>();
        if (r.files.containsKey("image")) {
            String url = store(r.files.get("image"));
            out.add(m("id", ++nextId, "create_time", now("yyyy-MM-dd'T'HH:mm:ss"), "url", url, "raw_url", url));
        }
        return out;
    }

    /** Keeps an upload; it is served under url.resource.root by the returned relative path. */
    private String store(byte[] bytes) {
        String path = "upload/" + (++nextId) + ".jpg";
        media.put(path, bytes);
        return path;
    }

    private Map<String, Object> notice(Req r) {
        for (Map<String, Object> n : r.user.notices) if (n(n.get("id")) == r.i("id", 0)) return n;
        throw new Fail(404, "detail", "消息不存在");
    }

    private void mailbox(Req r) {
        if (r.i("id", 0) != n(data.get("mailbox_id"))) throw new Fail(404, "detail", "信箱不存在");
    }

    // ---- small data helpers ----

    Map<String, Object> find(String section, String field, long value) {
        for (Object o : arr(data.get(section))) if (n(obj(o).get(field)) == value) return obj(o);
        return null;
    }

    List<Object> filter(String section, String field, long value) {
        List<Object> out = new ArrayList<>();
        for (Object o : arr(data.get(section))) if (n(obj(o).get(field)) == value) out.add(o);
        return out;
    }

    /** start/limit paging; a missing limit means all, and limit 0 none. */
    static List<Object> page(List<?> all, Req r) {
        int start = Math.max(0, r.i("start", 0)), limit = r.i("limit", Integer.MAX_VALUE);
        List<Object> out = new ArrayList<>();
        for (int i = start; i < all.size() && out.size() < limit; i++) out.add(all.get(i));
        return out;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> arr(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static long n(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static String today() {
        return now("yyyy-MM-dd");
    }
}
