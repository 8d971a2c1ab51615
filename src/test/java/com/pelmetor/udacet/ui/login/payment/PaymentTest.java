package com.pelmetor.udacet.ui.login.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.backend.Backend;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.task.EmptyTaskCallback;
import com.pelmetor.udacet.ui.activity.payment.OrderInfoActivity;
import com.pelmetor.udacet.ui.activity.payment.ProductListActivity;
import com.pelmetor.udacet.ui.activity.ucenter.AccountSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** Products, order, pay (the Alipay stand-in answers unpaid) and the order query, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends StandInSession {

    @After
    public void tearDown() {
        // PayTask keeps its paid flag in a static field, so a test that sets it paid would
        // otherwise leave every later test in the same JVM being answered paid.
        PayTask.setPaidForTest(false);
    }

    private void login() throws Exception {
        logIn(app);
    }

    private ProductListFragment openProducts() throws Exception {
        // The activity is driven through resume so that the fragment is attached and its view
        // exists before the lookup below.
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).create().visible().start().resume().get();
        // The fragment is looked up at android.R.id.content, the activity's root container; the
        // cast fails if the activity puts a different fragment there.
        final ProductListFragment fragment = (ProductListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Categories are added only after the product list arrives asynchronously, so this waits
        // for at least one child; callers rely on that when they take getChildAt(0).
        await(() -> ((ViewGroup) fragment.getView().findViewById(R.id.productCategoryContainer)).getChildCount() > 0);
        return fragment;
    }

    /** Clicks the first buy button of the list. */
    private static void buyFirst(ProductListFragment fragment) {
        // Only the first category is searched, and a row counts as buyable only if it has a buy
        // button with a click listener, so rows that cannot be bought are skipped.
        ViewGroup category = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.productCategoryContainer)).getChildAt(0);
        for (int i = 0; i < category.getChildCount(); i++) {
            if (category.getChildAt(i).findViewById(R.id.upperBuyButton) != null && category.getChildAt(i).findViewById(R.id.upperBuyButton).hasOnClickListeners()) {
                category.getChildAt(i).findViewById(R.id.upperBuyButton).performClick();
                return;
            }
        }
        throw new AssertionError("no course to buy");
    }

    /** Buys the first course and opens the order screen that the list starts. */
    private OrderInfoActivity openOrder() throws Exception {
        final ProductListFragment fragment = openProducts();
        buyFirst(fragment);
        // A one-element array lets the lambda store the intent, because a local captured by a
        // lambda must be effectively final.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the short-circuit on next[0]
        // stops a later poll from replacing a found intent with null.
        await(() -> next[0] != null || (next[0] = shadowOf(fragment.getActivity()).getNextStartedActivity()) != null);
        assertEquals(OrderInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The order screen is built from the captured intent, so it receives the same extras the
        // list passed.
        return Robolectric.buildActivity(OrderInfoActivity.class, next[0]).create().visible().start().resume().get();
    }

    /** Pays the shown order with Alipay and returns its number once the screen closed. */
    private String payWithAlipay(OrderInfoActivity activity) throws Exception {
        final OrderInfoFragment fragment = (OrderInfoFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The Alipay radio is clicked before confirm so that the confirm handler takes the Alipay
        // path.
        fragment.getView().findViewById(R.id.radioAlipay).performClick();
        fragment.getView().findViewById(R.id.confirmButton).performClick();
        // The activity finishing is taken as the sign that the pay flow has returned, and the
        // order number is read only after that.
        await(activity::isFinishing);
        return fragment.order.getOrderNo();
    }

    /** The order query: the pay request the server still makes for the order, or its error. */
    private Object queryOrder(String orderNo) throws Exception {
        // Either a non-null result or the exception fills this single slot, and that ends the wait
        // below.
        final Object[] answer = new Object[1];
        app.createPaymentNavigator().fetchOrder(app, 1, orderNo, new EmptyTaskCallback() {
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            public void onError(Exception e) {
                answer[0] = e;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** The pay result the app reported for the order: 1 paid, 3 left unpaid (PayResult.getStatusCode). */
    @SuppressWarnings("unchecked")
    private int reportedStatus(String orderNo) throws Exception {
        // The backend keeps orders in a private field, so it is read by reflection; renaming that
        // field breaks this helper at run time, not at compile time.
        Field orders = Backend.class.getDeclaredField("orders");
        orders.setAccessible(true);
        // This is the backend's live order map, so the wait below sees client_report as soon as
        // the payresult.submit handler stores the request body there.
        Map<String, Object> order = ((Map<String, Map<String, Object>>) orders.get(server.backend())).get(orderNo);
        await(() -> order.get("client_report") != null);
        // status is a field of the body the app posted; going through Number accepts whichever
        // numeric type the JSON parser produced.
        return ((Number) ((Map<String, Object>) order.get("client_report")).get("status")).intValue();
    }

    @Test
    public void productListShowsCategoriesAndCourses() throws Exception {
        login();
        ProductListFragment fragment = openProducts();
        ViewGroup category = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.productCategoryContainer)).getChildAt(0);
        assertFalse(((TextView) category.findViewById(R.id.title)).getText().toString().isEmpty());
        assertNotNull(category.findViewById(R.id.courseRow));
        // Course prices are expected to be shown with the yuan sign in front.
        assertTrue(((TextView) category.findViewById(R.id.coursePrice)).getText().toString().startsWith("￥"));
    }

    @Test
    public void buyingCreatesTheOrderAndShowsIt() throws Exception {
        login();
        OrderInfoActivity activity = openOrder();
        Order order = ((OrderInfoFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).order;
        // The backend builds order numbers from UD, a timestamp and a counter, so this prefix
        // shows that the order came from orderinfo.create.
        assertTrue(order.getOrderNo().startsWith("UD"));
        assertEquals(order.getOrderName(), ((TextView) activity.findViewById(R.id.productTitle)).getText().toString());
        // The total is expected as the yuan sign followed by the fee exactly as string
        // concatenation renders the order's value.
        assertEquals("￥" + order.getTotalFee(), ((TextView) activity.findViewById(R.id.totalFee)).getText().toString());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        login();
        String orderNo = payWithAlipay(openOrder());
        // While unpaid, the PayTask stub answers status 6001, and the app is expected to report
        // that as 3.
        assertEquals(3, reportedStatus(orderNo));
        // the server still makes a pay request for the order: it is not paid
        assertTrue(String.valueOf(queryOrder(orderNo)).contains("out_trade_no=" + orderNo));
    }

    @Test
    public void paidByTheStandInIsReportedPaid() throws Exception {
        login();
        // This is set before the pay flow, so the stub's pay answers status 9000 and echoes the
        // order info.
        PayTask.setPaidForTest(true);
        String orderNo = payWithAlipay(openOrder());
        // The app's report alone leaves the backend order unpaid; only markPaid below changes it.
        assertEquals(1, reportedStatus(orderNo));
        // the provider confirms it, and then the order query reports the order paid
        server.backend().markPaid(orderNo);
        // Once the order is paid, the backend's unpaid check refuses it with code 3001 and this
        // message, and the query passes that on instead of an order string.
        assertTrue(String.valueOf(queryOrder(orderNo)).contains("订单已支付"));
    }

    @Test
    public void withoutABoundAccountTheLoginDialogSendsToLogin() throws Exception {
        login();
        ProductListFragment fragment = openProducts();
        // the account lost its binding (the list itself needs a sign-in with one)
        app.getCurrentUser().putValue("phone", "");
        buyFirst(fragment);
        assertTrue(fragment.loginDialog.isShowing());
        // The dialog's login button is expected both to close the dialog and to start the account
        // settings screen, which shows up as the next started activity.
        fragment.loginDialog.findViewById(R.id.login).performClick();
        assertFalse(fragment.loginDialog.isShowing());
        assertEquals(AccountSettingActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
