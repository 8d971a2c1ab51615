/*
 * Exercises the share sheet from two entry points: the user center settings page, and a bare
 * activity calling ShareDialog.showDialog directly. Each test clicks a target button on the latest
 * dialog and checks the outcome, either a success toast or a count of listener errors. The
 * settings test logs in through the base class first. Its WeChat path only completes once the
 * activity the share started has been built.
 */
package com.pelmetor.udacet.component.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.component.share.DefaultShareListener;
import com.pelmetor.udacet.ui.activity.ucenter.UCenterActivity;
import com.pelmetor.udacet.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet offers QQ, Qzone, WeChat, WeChat timeline and Weibo; the SDK stand-ins answer a
 * share that carries its title and link as done, one without them as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest extends StandInSession {

    @Test
    public void settingsPageSharesTheAppToQqAndWechat() throws Exception {
        logIn(app);
        // Start type 2 is the value this test uses to reach the page holding the share row.
        Intent intent = new Intent(app, UCenterActivity.class).putExtra("arg_start_type", 2);
        Activity settings = Robolectric.buildActivity(UCenterActivity.class, intent).setup().get();
        settings.findViewById(R.id.layout_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnQQ).performClick();
        // The QQ share reports back asynchronously, so the test polls until the success toast
        // appears instead of checking once.
        await(() -> app.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means the next check sees only the WeChat outcome, not the earlier
        // QQ toast.
        ShadowToast.reset();
        settings.findViewById(R.id.layout_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWechat).performClick();
        // The WeChat share completes through WXEntryActivity. The intent the share started is
        // built into that activity, and the success toast is expected after that.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offersTargetsAndReportsAShareWithoutItsLinkAsFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener count errors, because a captured local
        // must be effectively final.
        final int[] failed = new int[1];
        ShareContentProvider content = new ShareContentProvider() {
            public ShareContentBase toContent() {
                // A title and image are set but no link, so the QQ share below is expected to
                // fail.
                ShareContent c = new ShareContent();
                c.setTitle("UdaCET");
                c.setImageUrl("http://127.0.0.1:18080/share.png");
                return c;
            }
        };
        ShareDialog.showDialog(activity, content, new DefaultShareListener() {
            public void onShareError() {
                failed[0]++;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.share_qq), ((TextView) dialog.findViewById(R.id.btnQQ)).getText().toString());
        for (int id : new int[] {R.id.btnQzone, R.id.btnWechat, R.id.btnWechatCircle, R.id.btnWeibo, R.id.btnCancel}) {
            assertEquals(android.view.View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        dialog.findViewById(R.id.btnQQ).performClick();
        // Idling the main looper lets the dialog close and the error callback arrive. The count of
        // exactly 1 shows the failure is reported once.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, failed[0]);
    }
}
