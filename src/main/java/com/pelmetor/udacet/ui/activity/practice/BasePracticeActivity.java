/*
 * Shared host for the practice screens: it picks the concrete activity class for a numeric mode,
 * keeps mode, type and title across recreation, and builds the page from an ItemHost controller
 * that each subclass supplies. onCreate runs in a fixed order: base fields, then the readArguments
 * hook, then createController, then the controller's view becomes the content, then the
 * onContentReady hook. Lifecycle callbacks and the back key are forwarded to the controller, and
 * results arriving in onActivityResult go to ShareDialog.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.activity.BaseActivity;

public abstract class BasePracticeActivity extends BaseActivity {

    private int mode;
    private int type;
    private String title;

    private ItemHost controller;


    /**
     * Called once from onCreate after mode, type, title and readArguments are set, so subclasses
     * may read all of them here.
     */
    protected abstract ItemHost createController();


    /**
     * Maps a mode to its activity class. Several modes share one class; for example, 3 and 6 both
     * give BrushActivity. Any mode not listed returns null, so a caller must check the result
     * before starting it.
     */
    public static Class getActivityClass(int mode) {
        Class clazz = null;
        switch (mode) {
            case 1:
                clazz = MockPracticeActivity.class;
                break;
            case 2:
                clazz = MockExamActivity.class;
                break;
            case 3:
            case 6:
                clazz = BrushActivity.class;
                break;
            case 4:
                clazz = MockEstimateActivity.class;
                break;
            case 5:
                clazz = CourseTestActivity.class;
                break;
            case 1024:
                clazz = VocabularyPracticeActivity.class;
                break;
            case 100001:
            case 100004:
                clazz = ReviewActivity.class;
                break;
            case 100002:
                clazz = SinglePreviewActivity.class;
                break;
            case 100003:
                clazz = CollectionReviewActivity.class;
                break;
        }

        return clazz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableListening();

        // A fresh launch reads the intent, where mode defaults to 2 and type to -1; a recreation
        // reads the values written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mode = intent.getIntExtra("_practice_mode", 2);
            type = intent.getIntExtra("_practice_type", -1);
            title = intent.getStringExtra("_practice_title");
        } else {
            mode = savedInstanceState.getInt("_practice_mode");
            type = savedInstanceState.getInt("_practice_type");
            title = savedInstanceState.getString("_practice_title");
        }


        // Runs before createController, so any subclass fields it fills are ready when the
        // controller is built.
        readArguments(savedInstanceState);

        controller = createController();
        controller.onResume();

        // The content frame serves only as the parent for inflation; the returned view then
        // becomes the content through setContentView.
        View contentView = controller.createView(LayoutInflater.from(this), (ViewGroup) findViewById(android.R.id.content));
        setContentView(contentView);

        // Hook for work that needs the controller's view in place, such as navigating to a saved
        // position.
        onContentReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("_practice_mode", mode);
        outState.putInt("_practice_type", type);
        outState.putString("_practice_title", title);
    }

    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to ShareDialog with a new listener, whatever the request code.
        ShareDialog.handleResult(data, requestCode, ShareDialog.createListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses skip super, so the value returned by handleBackKey alone decides
        // whether the event counts as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return handleBackKey();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity's own teardown runs.
        if (controller != null) {
            controller.onDestroy2();
        }
        super.onDestroy();
    }

    /**
     * Returns true, consuming the back key, only while a controller exists and reports itself
     * active; subclasses can override this.
     */
    protected boolean handleBackKey() {
        return controller != null && controller.isActive();
    }

    protected void onContentReady() {

    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    /**
     * Always 0 in this class; the review activities pass it to their fragments as the source id.
     */
    public int getSourceId() {
        return 0;
    }

    public String getPracticeTitle() {
        return title;
    }

    public ItemHost getController() {
        return controller;
    }
}
