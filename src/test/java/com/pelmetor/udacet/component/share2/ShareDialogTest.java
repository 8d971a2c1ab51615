package com.pelmetor.udacet.component.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share.DefaultShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The share sheet offers QQ, Qzone, WeChat, WeChat timeline and Weibo; the SDK stand-ins answer cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void offersTargetsAndReportsCancelledShare() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] cancelled = new int[1];
        ShareContentProvider content = new ShareContentProvider() {
            public ShareContentBase toContent() {
                ShareContent c = new ShareContent();
                c.setTitle("UdaCET");
                c.setImageUrl("http://127.0.0.1:18080/share.png");
                c.setTargetUrl("http://127.0.0.1:18080/pages/ucoin/exchange");
                return c;
            }
        };
        ShareDialog.showDialog(activity, content, new DefaultShareListener() {
            public void onShareCancel() {
                cancelled[0]++;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.share_qq), ((TextView) dialog.findViewById(R.id.btnQQ)).getText().toString());
        for (int id : new int[] {R.id.btnQzone, R.id.btnWechat, R.id.btnWechatCircle, R.id.btnWeibo, R.id.btnCancel}) {
            assertEquals(android.view.View.VISIBLE, dialog.findViewById(id).getVisibility());
        }
        dialog.findViewById(R.id.btnQQ).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, cancelled[0]);
    }
}
