/*
 * Drives the learn circle screens in Robolectric with the user signed in through logIn. The tests
 * cover the topic tab's list of pinned Link notices followed by Post topics, a reply posted in
 * CommentActivity, and a question asked with a photo that is picked and cropped through
 * QuestionAskCropActivity. The last test checks that the own profile screen is rebuilt after an
 * activity recreate. Native graphics mode lets the photo test draw, compress and decode real
 * pixels. Each test builds its screen, waits on adapter or activity state for the asynchronous
 * loads, then asserts on views, started intents or data read back from the app's APIs.
 */
package com.pelmetor.udacet.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.community.Comment;
import com.pelmetor.udacet.community.Link;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.component.webview.WebViewFragment;
import com.pelmetor.udacet.ui.activity.lc.AskActivity;
import com.pelmetor.udacet.ui.activity.lc.CommentActivity;
import com.pelmetor.udacet.ui.activity.lc.QuestionAskCropActivity;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileAndQAActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/** The learn circle against the stand-in backend, signed in as the demo student. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LearnCircleTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with a user signed in on the application.
        logIn(app);
    }

    @Test
    public void topicTabListsStickyNoticesThenTopics() throws Exception {
        // A bare FragmentActivity hosts the tab on its own. executePendingTransactions runs the
        // commit at once, so the fragment's view and adapter exist before the wait starts.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        TopicFragment fragment = (TopicFragment) TopicFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The adapter's items are read only after isTotalKnown reports true.
        waitFor(() -> fragment.adapter.isTotalKnown());

        List items = fragment.adapter.getItems();
        int pinned = fragment.adapter.pinnedCount;
        // Needs at least one pinned notice and at least one topic after the notices.
        assertTrue(pinned > 0 && items.size() > pinned);
        // Checks the order item by item. Index i holds a Link exactly when i is below pinned. With
        // pinned 2, items 0 and 1 are Links and every later item is not.
        for (int i = 0; i < items.size(); i++) {
            assertEquals(i < pinned, items.get(i) instanceof Link);
        }
        // The first item after the notices must be a Post with a non-empty body.
        assertTrue(((Post) items.get(pinned)).getBody().length() > 0);

        // a notice shows its title and opens its page
        ListView list = fragment.listView;
        // ListView positions count header views. The first notice row therefore sits at
        // getHeaderViewsCount() and not at 0, and the click uses that same position.
        int row = list.getHeaderViewsCount();
        TextView notice = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.info_text);
        assertEquals("【置顶】学习圈发帖须知", notice.getText().toString());
        // Clicking the notice must start a page whose URL extra equals the app's config value for
        // the community documents.
        list.performItemClick(null, row, 0);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(app.getConfig("url.officialdocuments.community"), page.getStringExtra(WebViewFragment.ARG_URL_TO_LOAD));
    }

    @Test
    public void replyIsPostedAndListed() throws Exception {
        // The topic_id extra loads topic 2 into the comment screen.
        Intent intent = new Intent(app, CommentActivity.class).putExtra("topic_id", 2);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        CommentFragment fragment = (CommentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CommentFragment");
        // adapter stays null until the fragment creates it, so it is checked before isTotalKnown
        // is called.
        waitFor(() -> fragment.adapter != null && fragment.adapter.isTotalKnown());
        // before gives the reply's index and the expected counts. With 4 comments, the reply is
        // read at index 4 and the topic must report 5.
        int before = fragment.adapter.getItems().size();

        fragment.inputEdit.setText("先看空格前后的词");
        fragment.getView().findViewById(R.id.btn_submit).performClick();
        // The wait needs a completed load that holds exactly one more item than before.
        waitFor(() -> fragment.adapter.isTotalKnown() && fragment.adapter.getItems().size() == before + 1);

        Comment reply = (Comment) fragment.adapter.getItems().get(before);
        assertEquals("先看空格前后的词", reply.getBody());
        // The topic held by the fragment must also report the new total.
        assertEquals(before + 1, fragment.topic.getCommentCount());
    }

    @Test
    public void questionWithCroppedPhotoIsPostedAndListed() throws Exception {
        // A 400x300 solid green PNG in the cache directory is the picked image. Its size is the
        // bound the cropped result is compared with later.
        File source = new File(app.getCacheDir(), "picked.png");
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, new Intent()).setup().get();
        AskFragment fragment = (AskFragment) ask.getSupportFragmentManager().findFragmentByTag("AskFragment");
        ShadowActivity askShadow = shadowOf(ask);

        // Submitting with empty text must show the prompt toast and keep the ask screen open.
        fragment.getView().findViewById(R.id.action_submit).performClick();
        assertEquals("请输入提问的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        // Clicking the preview opens a dialog whose pick action starts an activity for a result.
        // That request is answered here with a file Uri pointing to the PNG.
        fragment.getView().findViewById(R.id.image_preview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_pick).performClick();
        Intent pick = askShadow.getNextStartedActivityForResult().intent;
        askShadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        // Once the picked image arrives, the ask screen starts the crop activity for a result,
        // with the output path in MediaStore.EXTRA_OUTPUT.
        Intent cropIntent = askShadow.getNextStartedActivityForResult().intent;
        assertEquals(QuestionAskCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        QuestionAskCropActivity crop = Robolectric.buildActivity(QuestionAskCropActivity.class, cropIntent)
                .setup().get();
        // Idling the main looper runs the crop screen's posted work before confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.confirm).performClick();
        assertTrue(crop.isFinishing());
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(cropIntent.getStringExtra(MediaStore.EXTRA_OUTPUT))) {
            cropped = BitmapFactory.decodeStream(in);
        }
        // The file at the output path must be smaller than 400x300 in both dimensions, so an
        // actual crop was written.
        assertTrue(cropped.getWidth() < 400 && cropped.getHeight() < 300);
        // The crop's result code and intent are passed back to the ask screen so it can attach the
        // photo.
        askShadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ((EditText) fragment.getView().findViewById(R.id.input)).setText("听力长对话怎么抓关键词？");
        fragment.getView().findViewById(R.id.action_submit).performClick();
        // A successful post finishes the ask screen with RESULT_OK.
        waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, askShadow.getResultCode());

        Post asked = null;
        // Scans the topics from getTopics(3, 0, 20) and keeps the last one whose body equals the
        // asked text. That post must carry exactly one photo.
        for (Object o : app.getCollectionApi().getTopics(3, 0, 20)) {
            if ("听力长对话怎么抓关键词？".equals(((Post) o).getBody())) asked = (Post) o;
        }
        assertEquals(1, asked.getPhotos().size());
    }

    @Test
    public void ownProfileIsSetUpAgainAfterARotation() throws Exception {
        // Opens ProfileAndQAActivity with view mode 2 and the current user's own id.
        Intent intent = new Intent(app, ProfileAndQAActivity.class).putExtra("arg_view_mode", 2)
                .putExtra("id", app.getCurrentUser().getId());
        // recreate() destroys and rebuilds the activity the way a rotation does. The rebuilt
        // screen must select his_ask again and give the list an adapter.
        Activity profile = Robolectric.buildActivity(ProfileAndQAActivity.class, intent).setup().recreate().get();
        assertTrue(profile.findViewById(R.id.his_ask).isSelected());
        assertTrue(((ListView) profile.findViewById(R.id.content)).getAdapter() != null);
    }
}
