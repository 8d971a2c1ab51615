/*
 * Exercises the API clients that BaseApplication exposes against the StandInServer backend, which
 * StandInSession starts before each test and stops after it. Most tests log the demo student in
 * through the auth service, call one endpoint and read the result back through another, so each
 * checks a round trip of server state. server.backend() changes that state directly, either
 * expiring a token or marking an order paid.
 */
package com.pelmetor.udacet.api.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.checkin.CheckinCalendar;
import com.pelmetor.udacet.checkin.DailyRecord;
import com.pelmetor.udacet.community.Comment;
import com.pelmetor.udacet.exam.ExamSchedule;
import com.pelmetor.udacet.exam.QuestionGroup;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.model.LoginCredentials;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.payment.CourseCategory;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.task.UserInfoCallback;
import com.pelmetor.udacet.task.UserInfoReceiver;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's API clients, as BaseApplication wires them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendClientsTest extends StandInSession {

    /**
     * Logs in with the given credentials through the auth service. A failed login is thrown out to
     * the caller, which the wrong-password test relies on.
     */
    private void login(String user, String password) throws Exception {
        LoginCredentials c = new LoginCredentials();
        c.setUsername(user);
        c.setPassword(password);
        app.getAuthService().loginWithRequest(c);
    }

    @Test
    public void loginThenProfile() throws Exception {
        login("13800000000", "123456");
        assertEquals("演示学员", app.getMainApi().getUserInfo(0).getUsername());
    }

    @Test
    public void wrongPasswordReachesApiError() throws Exception {
        try {
            login("13800000000", "wrong");
            fail();
        } catch (ApiError e) {
            assertEquals("用户名或密码错误", e.getMessage());
        }
    }

    @Test
    public void expiredTokenIsRefreshedOnce() throws Exception {
        // Waits on the result with get, so the login has finished before the token is read. No
        // callback is given.
        app.getAsyncApi().loginWithPassword("13800000000", "123456", (UserInfoCallback) null).get();
        String old = app.getAuthService().getToken().getAccessToken();
        // Only this token is expired. The refreshed token must differ from it, as the last
        // assertion checks.
        server.backend().expireToken(old);
        // The profile load meets 401 (AuthException), refreshes the token once and loads again.
        UserInfo user = (UserInfo) app.getAsyncApi().loadUserInfo((UserInfoReceiver) null).get();
        assertEquals("13800000000", user.getPhone());
        assertFalse(old.equals(app.getAuthService().getToken().getAccessToken()));
    }

    @Test
    public void checkInThenMonthly() throws Exception {
        login("13800000000", "123456");
        Date today = new Date();
        DailyRecord record = app.getMainApi().checkIn(today);
        // The day count is 1 on this first check-in.
        assertEquals(1, record.getDays());
        app.getMainApi().saveCheckinMood(record.getDate(), "开心");
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to pass the month as 1 to 12.
        CheckinCalendar month = app.getMainApi().getCheckinCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        // isDayChecked takes a zero-based day index, while getNoteOn takes the day of the month.
        // On the 5th, index 4 and day 5 name the same day.
        assertTrue(month.isDayChecked(c.get(Calendar.DATE) - 1));
        assertEquals("开心", month.getNoteOn(c.get(Calendar.DATE)).getNote());
        assertTrue(app.getMainApi().getHomeStatusForDate(today).isCheckinChecked());
    }

    @Test
    public void collectThenList() throws Exception {
        login("13800000000", "123456");
        // Collecting, listing and uncollecting all use the same first argument, 1011. The list
        // shows question 1, and it is empty again after uncollect.
        app.getMainApi().collectQuestion(1011, 1);
        List list = app.getMainApi().getCollectedQuestions(1011, 0, 10);
        assertEquals(1, ((PracticeRecord) list.get(0)).getTargetId());
        app.getMainApi().uncollectQuestion(1011, 1);
        assertTrue(app.getMainApi().getCollectedQuestions(1011, 0, 10).isEmpty());
    }

    @Test
    public void replyToTopicThenComments() throws Exception {
        login("13800000000", "123456");
        app.getCollectionApi().postReply(2, 0, "谢谢老师", null);
        List comments = app.getCollectionApi().getComments(2, 0, 20);
        // The new reply is expected to be the last of the topic's comments.
        assertEquals("谢谢老师", ((Comment) comments.get(comments.size() - 1)).getBody());
    }

    @Test
    public void papersThenStructure() throws Exception {
        login("13800000000", "123456");
        ExamSchedule schedule = (ExamSchedule) app.getMainApi().getExamPapers().get(0);
        assertEquals(2, schedule.getPapers().size());
        List groups = app.getMainApi().getPaperStructure(1);
        assertEquals(3, ((QuestionGroup) groups.get(0)).getQuestionTypes().size());
    }

    @Test
    public void orderStaysUnpaid() throws Exception {
        login("13800000000", "123456");
        CourseCategory category = (CourseCategory) app.getMainApi().getPayments().get(0);
        // Orders the first course of the first category.
        Order order = app.getMainApi().createOrder(Collections.singletonList(category.getCourses().get(0)));
        app.getMainApi().reportStudy(order.getOrderNo(), 1, "ok", 1);
        // Still unpaid: the server hands out a pay request again.
        assertNotNull(app.getPaymentApi().createOrder(order.getOrderNo()));
        // Once the backend marks the order paid, asking for a pay request again fails with
        // business code 3001.
        server.backend().markPaid(order.getOrderNo());
        try {
            app.getPaymentApi().createOrder(order.getOrderNo());
            fail();
        } catch (ApiError e) {
            assertEquals(3001, e.getCode());
        }
    }

    @Test
    public void practiceSubmitFeedsWrongList() throws Exception {
        login("13800000000", "123456");
        Question q = app.getContentApi().getQuestion(1016, 5, 1);
        ((AnswerState) q).setUserAnswer("1");
        app.getContentApi().submitAnswers(1016, 0, Collections.singletonList(q));
        List wrong = app.getMainApi().getWrongQuestions(1016, 0, 10);
        assertEquals(5, ((PracticeRecord) wrong.get(0)).getTargetId());
    }
}
