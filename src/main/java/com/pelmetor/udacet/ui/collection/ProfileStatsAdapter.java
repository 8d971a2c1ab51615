/*
 * Paged adapter of one user's daily check-in records, fetched for the owner's userId on the task
 * executor. Each row hides the parts a record lacks: zero vocabulary or question counts, a null or
 * empty course list, and an empty note. The date is set on every row. The loading row is kept so a
 * load failure can replace its text.
 */
package com.pelmetor.udacet.ui.collection;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.checkin.DailyRecord;

import java.util.List;
import java.util.concurrent.Executor;

class ProfileStatsAdapter extends PagedAdapter {
    final OthersProfileFragment owner;
    /**
     * Last loading row returned by getLoadingView; onLoadError writes the failure text into it.
     */
    private TextView loadingView;

    ProfileStatsAdapter(OthersProfileFragment owner, int batchSize) {
        super(batchSize);
        this.owner = owner;
    }

    @Override
    protected void onLoadError(Exception ex) {
        owner.handleError(ex);
        loadingView.setText("加载失败");
    }

    @Override
    protected List fetchPage(int batchId, int batchSize) throws NetworkException, ApiException {
        return owner.getApp().getMainApi().getCheckinRecords(owner.userId, batchId, batchSize);
    }

    @Override
    protected Executor getExecutor() {
        return owner.getApp().getTaskExecutor();
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.view_loading_result, parent, false);
        } else {
            view = convertView;
        }
        loadingView = (TextView) view;
        // Reset on each bind so a recycled row that showed the failure text reads as loading
        // again.
        loadingView.setText("正在加载...");
        return view;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.view_exam_record, parent, false);
        } else {
            view = convertView;
        }
        bindStats(view, (DailyRecord) getItem(position));
        return view;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private void bindStats(View view, DailyRecord record) {
        View vocabulary = view.findViewById(R.id.vocabulary);
        int vocabularyCount = record.getVocabularyCount();
        // A count of zero hides the line; a count of 5 shows it with the format filled in as 5.
        if (vocabularyCount == 0) {
            vocabulary.setVisibility(View.GONE);
        } else {
            vocabulary.setVisibility(View.VISIBLE);
            ((TextView)vocabulary).setText(String.format("掌握了%d个单词", vocabularyCount));
        }

        View question = view.findViewById(R.id.question);
        int questionCount = record.getQuestionCount();
        if (questionCount == 0) {
            question.setVisibility(View.GONE);
        } else {
            question.setVisibility(View.VISIBLE);
            ((TextView)question).setText(String.format("刷了%d道题", questionCount));
        }

        View examView = view.findViewById(R.id.exam);
        List examResult = record.getCourse();
        // Null and empty lists are treated alike and hide the exam section.
        if (examResult == null || examResult.isEmpty()) {
            examView.setVisibility(View.GONE);
        } else {
            examView.setVisibility(View.VISIBLE);
            TextView bookLabel = (TextView) examView.findViewById(R.id.book_label);
            StringBuilder builder = new StringBuilder();
            int n = examResult.size();
            // Joins entries with a newline between them and none after the last: for entries A and
            // B, n is 2, k=0 appends A and a newline, and k=1 appends only B, giving A, newline,
            // B.
            for (int k = 0; k != n; ++k) {
                builder.append((String) examResult.get(k));
                if (k < n-1) {
                    builder.append("\n");
                }
            }
            bookLabel.setText(builder);
        }

        TextView comment = (TextView) view.findViewById(R.id.comment);
        // TextUtils.isEmpty treats null and empty notes alike.
        if (TextUtils.isEmpty(record.getNote())) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
            comment.setText(record.getNote());
        }

        TextView dateLabel = (TextView) view.findViewById(R.id.date_label);
        dateLabel.setText(record.getDate());

    }
}
