/*
 * Loads groups through LoadGroupsTask when started and lists them with OptionAdapter. Tapping an
 * item dismisses the dialog at once. When a listener is set, it also posts the shared
 * SelectRunnable to the main handler 300 ms later to report the item. The cancel button reports
 * onCancel2 without closing. cancelLoad stops the load, removes a queued report and dismisses.
 */
package com.pelmetor.udacet.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ListView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.practice.ListItem;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Future;

/**
 * A dialog that lists groups of items to choose from.
 */
public class SelectionDialog extends Dialog implements View.OnClickListener {

    /**
     * Created in onCreate, so it is null until the dialog is first shown; LoadGroupsTask and
     * setRecords check for that.
     */
    OptionAdapter adapter;
    /**
     * Read again by SelectRunnable when it runs, so the listener present 300 ms after the tap
     * receives the item.
     */
    SelectionListener listener;
    private Future loadTask;
    /**
     * One runnable is reused for every selection, so the item set last is the one reported.
     */
    private SelectRunnable postSelect;

    public SelectionDialog(Context context, int theme) {
        super(context, theme);
        // Runs during this constructor, before any subclass field initializers have run.
        onInit();
    }

    /**
     * Hook for subclasses, called from the constructor.
     */
    protected void onInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_selection);

        Window window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.Animation_Dialog_window);

        ListView listView = (ListView) findViewById(R.id.content_list);
        adapter = new OptionAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.backup).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);

        postSelect = new SelectRunnable(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new load starts only when none was started or the last one has finished or been
        // cancelled, so repeated starts do not stack loads.
        if (loadTask == null || loadTask.isDone()) {
            BackgroundTask task = new LoadGroupsTask(this);
            loadTask = task.executeOn(BaseApplication.getInstance().getTaskExecutor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option: {
                Object object = v.getTag();
                // The tag was set by OptionAdapter.bindItem to the item's ListItem.
                onItemSelected((ListItem) object);
            }
                break;
            case R.id.backup: {
                dismiss();
            }
                break;
            case R.id.button_cancel: {
                if (listener != null) {
                    // Cancel only notifies the listener; the dialog stays open.
                    listener.onCancel2();
                }
            }
                break;
        }
    }

    public void onItemSelected(ListItem item) {
        if (listener != null) {
            // The item is stored before posting, so the delayed run reports this item unless a
            // later selection replaces it first.
            postSelect.setItem(item);
            // Need moment to post this.
            BaseApplication.getInstance().getMainHandler().
                    postDelayed(postSelect, 300);
        }
        // Dismisses whether or not a listener exists; the report arrives only after the delay.
        dismiss();
    }

    /**
     * Terminate the load to prevent results to be applied.
     */
    public void cancelLoad() {
        AppUtils.cancelFuture(loadTask, true);
        // Cleared so the next onStart begins a fresh load.
        loadTask = null;

        BaseApplication.getInstance().getMainHandler()
                .removeCallbacks(postSelect);
        dismiss();
    }

    /**
     * Lists these answer record groups at once, when the sheet is already built; it reads them
     * again from the store each time it is shown.
     */
    public void setRecords(List records) {
        // Ignored before onCreate, when no adapter exists yet.
        if (adapter != null) {
            adapter.setGroups(records);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
