package com.pelmetor.udacet.api.question;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.api.BaseApiClient;
import com.pelmetor.udacet.api.ContentApi;
import com.pelmetor.udacet.course.CardContent;
import com.pelmetor.udacet.course.CourseDetail;
import com.pelmetor.udacet.course.CourseIntro;
import com.pelmetor.udacet.course.QuestionSet;
import com.pelmetor.udacet.course.WordList;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.RequestException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.exercise.VocabularyQuestion;
import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.model.Video;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.question.QuestionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course, lesson and practice content. Questions and question groups are built by the parser set
 * through setParser; answers go back to the server as {"answers":[{id, kind, answer, duration}]}, a
 * practised word as {id, result} and a word id as itself.
 */
public class QuestionApi extends BaseApiClient implements ContentApi {

    /**
     * setParser must be called before any question is fetched, because parser is used without a
     * null check.
     */
    private QuestionFactory parser;

    public void setParser(QuestionFactory parser) {
        this.parser = parser;
    }

    private static String url(String key) {
        // URLs are templates from the app config. Callers replace placeholders such as {id} with
        // values.
        return BaseApplication.getInstance().getConfig(key);
    }

    private JSONObject get(String url) throws NetworkException, ServiceException {
        return getAuthorizedJsonObject(url);
    }

    /**
     * A JSON array of questions; entries the parser rejects (kind missing or 0) are skipped.
     */
    List parseQuestions(JSONArray array) {
        List questions = new ArrayList();
        // A null array gives an empty list, and entries that are not JSON objects are skipped.
        for (int i = 0, len = array == null ? 0 : array.length(); i < len; i++) {
            JSONObject item = array.optJSONObject(i);
            Question q = item == null ? null : parser.fromJson(item);
            if (q != null) {
                questions.add(q);
            }
        }
        return questions;
    }

    private List getQuestions(String url) throws NetworkException, ServiceException {
        return parseQuestions(getAuthorizedJsonArray(url, 0));
    }

    private Question getQuestion(String url) throws NetworkException, ServiceException {
        // Unlike in a list, a single question the parser rejects is an error rather than being
        // skipped.
        Question q = parser.fromJson(get(url));
        if (q == null) {
            throw new RequestException("question without kind");
        }
        return q;
    }

    /**
     * Every answered question in the trees, groups walked through their children in order.
     */
    static JSONObject toAnswers(List questions) throws RequestException {
        // A null or empty list gives {"answers":[]}. A JSONException from building the body
        // surfaces as a RequestException.
        JSONArray array = new JSONArray();
        try {
            addAnswers(array, questions);
            return new JSONObject().put("answers", array);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    private static void addAnswers(JSONArray array, List questions) throws JSONException {
        if (questions == null) {
            return;
        }
        for (Iterator it = questions.iterator(); it.hasNext();) {
            Object o = it.next();
            // The user answer is checked first, so an answered vocabulary question is sent as a
            // normal answer. An AnswerState is cast to Question here. Objects of any other type
            // are skipped.
            if (o instanceof AnswerState) {
                AnswerState a = (AnswerState) o;
                if (a.getUserAnswer() != null) {
                    Question q = (Question) o;
                    array.put(new JSONObject().put("id", q.getId()).put("kind", q.getKind())
                            .put("answer", a.getUserAnswer()).put("duration", a.getUserDuration()));
                } else if (o instanceof VocabularyQuestion) {
                    // a word of the vocabulary practice: the result its page stored
                    Vocabulary word = new Vocabulary(((VocabularyQuestion) o).getProps());
                    // A result of 0 means the word was not practised, and it is not sent.
                    if (word.getUserResult() != 0) {
                        array.put(new JSONObject().put("id", word.getId()).put("result", word.getUserResult()));
                    }
                }
            } else if (o instanceof Integer) {
                // A bare Integer is sent as itself, which is how a word id goes into the array.
                array.put(o);
            } else if (o instanceof Group) {
                // Groups can nest to any depth; their children are added in order, in the group's
                // place.
                addAnswers(array, ((Group) o).getChildren());
            }
        }
    }

    @Override
    public Vocabulary getVocabulary(int vocabularyId) throws NetworkException, ServiceException {
        return new Vocabulary(get(url("url.api.vocabulary.get").replace("{id}", "" + vocabularyId)));
    }

    /**
     * One question by kind and id (a collected, wrong or history record's target).
     */
    @Override
    public Question getQuestion(int kind, int id) throws NetworkException, ServiceException {
        // The paper id is 0, so this reads the same practice item URL with kind in the {type}
        // slot.
        return getQuestion(kind, id, 0);
    }

    /**
     * One practice item of a type, by its id within a paper.
     */
    @Override
    public Question getQuestion(int type, int id, int paperId) throws NetworkException, ServiceException {
        return getQuestion(url("url.api.practice.item").replace("{type}", "" + type).replace("{id}", "" + id)
                .replace("{paper_id}", "" + paperId));
    }

    /**
     * Returns the server's answer to the submission as JSON text (its path, right count and score),
     * which the result screen reads.
     */
    @Override
    public String submitAnswers(int type, int index, List answers) throws NetworkException, ServiceException {
        String url = url("url.api.practice.submit").replace("{type}", "" + type).replace("{index}", "" + index);
        // The response object is turned back into text for the caller.
        return postAuthorizedJsonObject(url, toAnswers(answers)).toString();
    }

    /**
     * The default practice groups.
     */
    @Override
    public List getDefaultGroups() throws NetworkException, ServiceException {
        return getQuestions(url("url.api.practice.default.groups"));
    }

    /**
     * Submits the answers of a chapter practice, by practice type, unit, chapter and section.
     */
    @Override
    public void submitChapterAnswers(int type, int unitId, int chapterId, int sectionId, List questions)
            throws NetworkException, ServiceException {
        // type and the three ids sit beside "answers" in the same body.
        JSONObject body = toAnswers(questions);
        try {
            body.put("type", type).put("unit_id", unitId).put("chapter_id", chapterId).put("section_id", sectionId);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
        postAuthorizedJsonObject(url("url.api.practice.chapter.submit"), body);
    }

    /**
     * Saves the answers of a finished practice.
     */
    @Override
    public void saveAnswers(List questions) throws NetworkException, ServiceException {
        // The type is 0.
        saveAnswers(questions, 0);
    }

    @Override
    public void saveAnswers(List questions, int type) throws NetworkException, ServiceException {
        JSONObject body = toAnswers(questions);
        try {
            body.put("type", type);
        } catch (JSONException e) {
            throw new RequestException(e);
        }
        postAuthorizedJsonObject(url("url.api.practice.answers"), body);
    }

    /**
     * One practice item of a lesson's test, by kind and id.
     */
    @Override
    public Question getLessonTestItem(int kind, int id, int lessonId) throws NetworkException, ServiceException {
        return getQuestion(url("url.api.course.test.item").replace("{lesson_id}", "" + lessonId)
                .replace("{kind}", "" + kind).replace("{id}", "" + id));
    }

    /**
     * A paper's question groups.
     */
    @Override
    public List getPaperGroups(int paperId) throws NetworkException, ServiceException {
        return getQuestions(url("url.api.practice.paper.groups").replace("{paper_id}", "" + paperId));
    }

    /**
     * A paper's question groups of one type.
     */
    @Override
    public List getPaperGroups(int paperId, int type) throws NetworkException, ServiceException {
        String url = url("url.api.practice.paper.groups").replace("{paper_id}", "" + paperId);
        // For example, ".../groups" becomes ".../groups?type=2" and ".../groups?a=1" becomes
        // ".../groups?a=1&type=2".
        return getQuestions(url + (url.indexOf('?') < 0 ? "?" : "&") + "type=" + type);
    }

    /**
     * Every practice item.
     */
    @Override
    public List getAllPracticeItems() throws NetworkException, ServiceException {
        return getQuestions(url("url.api.practice.all"));
    }

    @Override
    public CourseDetail getCourseDetail() throws NetworkException, ServiceException {
        try {
            return CourseDetail.fromJson(get(url("url.api.course.detail")));
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    /**
     * A lesson's question set, by lesson, kind and item.
     */
    @Override
    public QuestionSet getQuestionSet(int lessonId, int kind, int itemId) throws NetworkException, ServiceException {
        try {
            // A JSONException while reading the lesson detail becomes a RequestException, as with
            // the other single objects.
            return QuestionSet.fromJson(get(lessonUrl("url.api.course.lesson.detail", lessonId, kind, itemId)));
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    private static String lessonUrl(String key, int lessonId, int kind, int itemId) {
        return url(key).replace("{lesson_id}", "" + lessonId).replace("{kind}", "" + kind)
                .replace("{item_id}", "" + itemId);
    }

    /**
     * The question groups of one question type.
     */
    @Override
    public List getTypeGroups(int type) throws NetworkException, ServiceException {
        return getQuestions(url("url.api.practice.type.groups").replace("{type}", "" + type));
    }

    /**
     * A lesson's test of one type.
     */
    @Override
    public List getLessonTest(int type, int lessonId) throws NetworkException, ServiceException {
        return getQuestions(url("url.api.course.test.list").replace("{lesson_id}", "" + lessonId)
                .replace("{type}", "" + type));
    }

    @Override
    public CourseIntro getCourseIntro() throws NetworkException, ServiceException {
        try {
            return CourseIntro.fromJson(get(url("url.api.course.intro")));
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    /**
     * A lesson's word list, by lesson, kind and item.
     */
    @Override
    public WordList getWordList(int lessonId, int kind, int itemId) throws NetworkException, ServiceException {
        try {
            return WordList.fromJson(get(lessonUrl("url.api.course.lesson.words", lessonId, kind, itemId)));
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    /**
     * The practice items of one module.
     */
    @Override
    public List getModuleItems(int moduleId) throws NetworkException, ServiceException {
        return getQuestions(url("url.api.practice.module").replace("{id}", "" + moduleId));
    }

    /**
     * The vocabulary practice groups of a type.
     */
    @Override
    public List getVocabularyGroups(int type, int mode) throws NetworkException, ServiceException {
        return getQuestions(url("url.api.practice.vocabulary.groups").replace("{type}", "" + type)
                .replace("{mode}", "" + mode));
    }

    @Override
    public Video getVideo(int id, int day) throws NetworkException, ServiceException {
        return new Video(get(url("url.api.course.video").replace("{id}", "" + id).replace("{day}", "" + day)));
    }

    /**
     * Marks a course video as watched.
     */
    @Override
    public void markVideoWatched(int videoId) throws NetworkException, ServiceException {
        // The cast picks the Map overload of postAuthorizedJsonObject, because a null literal
        // would also match the JSONObject one.
        postAuthorizedJsonObject(url("url.api.video.watched").replace("{id}", "" + videoId), (Map) null);
    }

    @Override
    public CardContent getCard(int id) throws NetworkException, ServiceException {
        try {
            return CardContent.fromJson(get(url("url.api.course.card").replace("{id}", "" + id)));
        } catch (JSONException e) {
            throw new RequestException(e);
        }
    }

    /**
     * The level chosen in the course evaluation.
     */
    @Override
    public void submitEvaluation(int type, int level) throws NetworkException, ServiceException {
        Map<String, String> params = new HashMap<String, String>();
        // Form values are sent as decimal text.
        params.put("type", "" + type);
        params.put("level", "" + level);
        postAuthorizedJsonObject(url("url.api.course.evaluation.submit"), params);
    }

    /**
     * Hands in a mock exam paper.
     */
    @Override
    public void submitPaper(int paperId) throws NetworkException, ServiceException {
        postAuthorizedJsonObject(url("url.api.paper.submit").replace("{id}", "" + paperId), (Map) null);
    }
}
