/*
 * Logs in and opens CourseInstructionActivity on a description page under url.resource.root,
 * passing course flag, course id 1 and share JSON as extras. It checks the header and that the
 * purchase footer shows. Sharing through the sheet must close the sheet and toast success.
 * Purchasing must start OrderInfoActivity with the order as JSON in _order_info, named after the
 * share title. The test then asks the payment navigator for that order and expects the answer to
 * name the same order number.
 */
package com.pelmetor.udacet.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.component.webview.WebViewFragment;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.task.EmptyTaskCallback;
import com.pelmetor.udacet.ui.activity.payment.OrderInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The course instruction page: its purchase creates an order that stays unpaid; its share is answered as done. */
@RunWith(RobolectricTestRunner.class)
public class CourseInstructionTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    @Test
    public void purchaseOpensAnUnpaidOrderAndShareIsDone() throws Exception {
        Intent intent = new Intent(app, CourseInstructionActivity.class)
                .putExtra(WebViewFragment.ARG_URL_TO_LOAD, app.getConfig("url.resource.root") + "pages/description4")
                .putExtra("arg_is_course", true).putExtra("arg_course_id", 1)
                .putExtra("arg_share_json", "{\"title\":\"四级冲刺课\",\"body\":\"30天系统复习\"}");
        final CourseInstructionActivity activity = Robolectric.buildActivity(CourseInstructionActivity.class, intent).setup().get();
        assertEquals("课程详情", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.footer_wrap_view).getVisibility());

        activity.findViewById(R.id.share_view).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnQQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // The success toast can arrive after the looper drain, so it is waited for.
        await(() -> activity.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.purchase_button).performClick();
        // One-element array so the lambda can store the intent; once it is set, the short-circuit
        // stops polling so later starts are not consumed.
        final Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OrderInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The order is rebuilt from the extra's JSON; its name matches the title given in
        // arg_share_json.
        Order order = Order.fromJson(new JSONObject(next[0].getStringExtra("_order_info")));
        assertEquals("四级冲刺课", order.getOrderName());
        // unpaid: the server still makes an Alipay pay request for the order
        final Object[] answer = new Object[1];
        app.createPaymentNavigator().fetchOrder(app, 1, order.getOrderNo(), new EmptyTaskCallback() {
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            public void onError(Exception e) {
                answer[0] = e;
            }
        });
        await(() -> answer[0] != null);
        // String.valueOf covers both outcomes, but only a pay request carrying out_trade_no with
        // this order number passes.
        assertTrue(String.valueOf(answer[0]).contains("out_trade_no=" + order.getOrderNo()));
    }
}
