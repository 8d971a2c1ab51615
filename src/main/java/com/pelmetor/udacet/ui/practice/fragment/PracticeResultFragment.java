/*
 * Shows the result of a finished practice: a list of result groups, optionally under a header with
 * date, accuracy, done count and minutes, plus buttons to go home, review or share. Title, mode,
 * type and the result JSON come from the arguments or the saved state, and onActivityCreated
 * starts a LoadWordsTask. showResults builds the Progress held in stats from a group list;
 * ResultListAdapter and the share text both read it. Sharing snapshots part of the layout into a
 * cached JPEG. On destroy the load is cancelled and, while shouldSubmit is true, a ClearWordsTask
 * is started.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.practice.ListItem;
import com.pelmetor.udacet.practice.Progress;
import com.pelmetor.udacet.ui.activity.practice.ReviewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeResultFragment extends BaseFragment implements View.OnClickListener, ShareContentProvider {


    /**
     * Raw JSON of the result; it is read only in mode 4, to take its "score" value.
     */
    private String resultJson;

    private String title;

    /**
     * Score parsed in addScoreHeader for mode 4 and used in the share title; it stays 0 in other
     * modes.
     */
    private int score;

    private int practiceType;

    private int practiceMode;

    private Future loadTask;

    private ListView resultList;

    private View rootView;

    private boolean shouldSubmit = true;

    /**
     * Null until showResults runs; ResultListAdapter reports zero rows until then.
     */
    Progress stats;

    private BaseAdapter adapter = new ResultListAdapter(this);

    @Override
    public String fragmentName() {
        return "PracticeResultFragment";
    }

    public static Fragment newInstance(String resultJson, String title, int practiceType, int practiceMode) {
        Fragment fragment = new PracticeResultFragment();
        Bundle args = new Bundle();
        args.putString("_practice_title", title);
        args.putInt("_practice_mode", practiceMode);
        args.putInt("_practice_type", practiceType);
        args.putString("arg_result", resultJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved values take precedence; the arguments are read only on first creation.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("_practice_title");
            resultJson = savedInstanceState.getString("arg_result");
            practiceMode = savedInstanceState.getInt("_practice_mode");
            practiceType = savedInstanceState.getInt("_practice_type");
        } else {
            Bundle bundle = getArguments();
            title = bundle.getString("_practice_title");
            resultJson = bundle.getString("arg_result");
            practiceMode = bundle.getInt("_practice_mode");
            practiceType = bundle.getInt("_practice_type");
        }
        // Called on every onCreate, so each recreation of the fragment tracks the result again.
        getApp().getCourseHolder().trackPracticeResult(getActivity(), practiceType, practiceMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("_practice_title", title);
        outState.putInt("_practice_mode", practiceMode);
        outState.putString("arg_result", resultJson);
        outState.putInt("_practice_type", practiceType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_practice_result, container, false);
        resultList = (ListView) rootView.findViewById(R.id.result_list);

        rootView.findViewById(R.id.home).setOnClickListener(this);
        rootView.findViewById(R.id.review).setOnClickListener(this);
        View shareBtn = rootView.findViewById(R.id.share);
        shareBtn.setOnClickListener(this);

        // In mode 1 the share button and its divider are hidden, and toContent has no title branch
        // for this mode.
        if (practiceMode == 1) {
            rootView.findViewById(R.id.divider).setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Result loading uses the task executor, unlike the clear task in onDestroy, which uses
        // the cached image executor.
        loadTask = new LoadWordsTask(this).executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask, true);
        loadTask = null;
        // The cleanup task starts after the load is cancelled and is not kept in a field, so
        // nothing here cancels it later.
        if (shouldSubmit) {
            new ClearWordsTask(this).executeOn(getApp().getCachedImageExecutor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more:
                // Result item views carry their ListItem in the tag, set by
                // ResultListAdapter.bindItem, and the item's title is used as the review path.
                ListItem item = (ListItem) v.getTag();
                openReview(item.getTitle());
                break;
            case R.id.review:
                openReview("/min");
                break;
            case R.id.home:
                getActivity().finish();
                break;
            case R.id.share:
                share();
                break;
        }
    }

    private void share() {
        ShareDialog.showDialog(getActivity(), this, ShareDialog.createListener());
    }

    private void openReview(String path) {
        // Every review opening is tracked with the current type and mode before ReviewActivity
        // starts.
        getApp().getCourseHolder().trackPracticeReview(getActivity(), practiceType, practiceMode);
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        intent.putExtra("_practice_path", path);
        intent.putExtra("_practice_title", title);
        startActivity(intent);
    }

    void showResults(List resultData) {
        stats = new Progress();
        stats.setGroups(resultData);
        // Mode 1 gets no score header; the list instead gets a top padding of item_v_margin.
        if (practiceMode == 1) {
            resultList.setAdapter(adapter);
            resultList.setPadding(resultList.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.item_v_margin),
                    resultList.getPaddingRight(), resultList.getPaddingBottom());
        } else {
            // The header is added before setAdapter because older ListView versions reject
            // addHeaderView once an adapter is set.
            addScoreHeader();
            resultList.setAdapter(adapter);
        }
    }

    private void addScoreHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.li_100_header, resultList, false);
        TextView timeText = (TextView) header.findViewById(R.id.time);
        setDateText(timeText);
        TextView accuracyView = (TextView) header.findViewById(R.id.accuracy);
        // Accuracy shows the stats percent with a sign, so 85 becomes "85%".
        accuracyView.setText(stats.getPercent() + "%");
        TextView doneText = (TextView) header.findViewById(R.id.done);
        doneText.setText(stats.getDone() + "");
        TextView minTxt = (TextView) header.findViewById(R.id.min);
        minTxt.setText(stats.getMinutes() + "");
        // Mode 4 replaces the accuracy text with the score from the result JSON and relabels it.
        // If the JSON fails to parse or lacks an integer "score", 0 is shown and stored.
        if (practiceMode == 4) {
            TextView title = (TextView) header.findViewById(R.id.accuracy);
            int score = 0;
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                score = jsonObject.getInt("score");
            } catch (JSONException ignored) {
            }
            title.setText(score + "");
            TextView subtitle = (TextView) header.findViewById(R.id.accuracy_label);
            subtitle.setText("当前预估分");
            this.score = score;
        }
        resultList.addHeaderView(header);
    }

    protected void setDateText(TextView timeText) {
        Calendar instance = Calendar.getInstance();
        Resources resources = getResources();
        // Calendar.MONTH counts from 0, so one is added: a day in March passes month 3. The date
        // shown is when the header is built, not one taken from the result.
        timeText.setText(resources.getString(R.string.fmt_time, instance.get(Calendar.YEAR),
                instance.get(Calendar.MONTH) + 1,
                instance.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Builds the share content: a title chosen by mode, a snapshot image of scroll_bg, a fixed
     * summary and the configured target URL. Modes 3 and 2 format the percent with different
     * strings and append "%！". Mode 4 formats the stored score. Any other mode leaves the title
     * empty.
     */
    @Override
    public ShareContentBase toContent() {
        ShareContent content = new ShareContent();
        String title = "";
        if (practiceMode == 3) {
            title = String.format(getString(R.string.fmt_share_word), stats.getPercent()) + "%！";
        } else if (practiceMode == 2) {
            title = String.format(getString(R.string.fmt_share_result), stats.getPercent()) + "%！";
        } else if (practiceMode == 4) {
            title = String.format(getString(R.string.fmt_share_test_result), score);
        }
        content.setTitle(title);
        content.setSummary(getActivity().getString(R.string.note_share_summary));
        View bg = rootView.findViewById(R.id.scroll_bg);
        // The snapshot needs scroll_bg to be laid out, because createBitmap throws when the width
        // or height is 0; RGB_565 stores no alpha.
        Bitmap bitmap = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        bg.draw(canvas);
        // Detaches the bitmap so the canvas no longer references it before it is compressed and
        // recycled.
        canvas.setBitmap(null);
        FileOutputStream stream = null;
        try {
            // Every share writes the same cache file name, overwriting the previous image. The
            // image URL is set only when compressing finishes; on any exception the content is
            // returned without an image.
            File f = new File(getApp().getStorageDir().getCacheDir(), "tmp_jpg");
            stream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            bitmap.recycle();
            content.setImageUrl(Uri.fromFile(f).toString());
        } catch (Exception e) {
            // do nothing
        } finally {
            IoUtils.closeQuietly(stream);
        }
        // The target link comes from the app config key, not from anything built here.
        content.setTargetUrl(getApp().getConfig("url.deepshare.href"));
        return content;
    }


}
