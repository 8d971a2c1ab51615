/*
 * Pages vocabulary words for one tab of CollectedVocabularyFragment. Rows whose word is starred
 * use a layout showing the collected date. onPageLoaded clears the flag on the first word of an
 * appended page when it has the same creation time as the last word already loaded. fetchPage
 * picks the API call by tab and runs on the app's cached-image executor. Only tab 0 rows get a
 * remove button, wired through RemoveClickListener.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model2.VocabWord;
import com.pelmetor.udacet.ui.view.practice.PronunciationTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

class VocabularyPageAdapter extends PagedAdapter {
    final CollectedVocabularyFragment fragment;
    /**
     * A fixed US locale keeps the date format the same whatever the device locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The most recently bound loading row, kept so onLoadError can write the failure text into it.
     */
    TextView loadingView;
    int tab;

    public VocabularyPageAdapter(CollectedVocabularyFragment fragment, int tabIndex) {
        // take 20 as default page size.
        super(20);
        this.fragment = fragment;
        tab = tabIndex;
    }

    @Override
    protected int getItemType(int position) {
        // type 1 items show the collected date.
        return ((VocabWord) getLoadedItem(position)).isStarred() ? 1 : 2;
    }

    @Override
    protected int getBaseViewTypeCount() {
        // Two view types, 1 for rows that show a date and 2 for the rest, matching getItemType.
        return 2;
    }

    @Override
    protected List fetchPage(int page_no, int size) throws NetworkException, ServiceException {
        // Tab 1 fetches mastered words, tab 2 learning words, and any other tab the collected
        // words.
        return tab == 1 ? fragment.getApp().getMainApi().getMasteredWords(page_no, size) :
                tab == 2 ? fragment.getApp().getMainApi().getLearningWords(page_no, size) :
                        fragment.getApp().getMainApi().getCollectedWords(page_no, size);
    }

    @Override
    protected void onPageLoaded(boolean is_reload, List results, int pageSize, int pageIndex) {
        // unmark the first item due to its previous item's status.
        if (!is_reload) {
            // Only when appending, since a reload has no earlier item to compare with. For
            // example, if the last loaded word and the new page's first word have equal creation
            // times, the first word's flag is cleared so it gets no date header.
            int size = getLoadedSize();
            if (size > 0) {
                VocabWord last_item = (VocabWord) getLoadedItem(size - 1);
                if (results != null && !results.isEmpty()) {
                    VocabWord first = (VocabWord) results.get(0);
                    if (last_item.getCreateTime().equals(first.getCreateTime())) {
                        first.setStarred(false);
                    }
                }
            }
        }
        // The adjustment runs before super, so the new items already carry the corrected flag when
        // they are stored.
        super.onPageLoaded(is_reload, results, pageSize, pageIndex);
    }

    @Override
    protected Executor getExecutor() {
        return fragment.getApp().getCachedImageExecutor();
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.listitem_loading_hint, parent, false);
        }
        loadingView = (TextView) convertView;
        loadingView.setText(R.string.store_item_on_loading);
        return convertView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemType(position);
        if (convertView == null) {
            int layout;
            if (itemType == 1) {
                // The layout depends on both the row's type and whether this is tab 0, giving four
                // possible layouts.
                layout = tab == 0 ? R.layout.listitem_collected_vocab_known :
                        R.layout.listitem_collected_vocab_with_date_known;
            } else {
                layout = tab == 0 ? R.layout.listitem_collected_vocab_unknown :
                        R.layout.listitem_collected_vocab_with_date_unknown;
            }
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(layout, parent, false);
        }

        VocabWord vocabularyItem = (VocabWord) getLoadedItem(position);

        PronunciationTextView textView = (PronunciationTextView) convertView.findViewById(R.id.text_vocab);
        // Releases whatever audio the recycled view held before pointing it at this word's audio.
        textView.release();
        textView.setAudioPath(vocabularyItem.getAudioPath());
        textView.setText(vocabularyItem.getWord());
        textView.setOnPlayerStatusChangeListener(fragment.playerListener);

        TextView pronunciationView = (TextView) convertView.findViewById(R.id.text_pronunciation);
        fragment.getApp().getRichText().show(pronunciationView, vocabularyItem.getExplanation(), false, false);

        if (itemType == 1) {
            TextView dateView = (TextView) convertView.findViewById(R.id.text_created_time);
            dateView.setText(dateFormat.format(vocabularyItem.getCreateTime()));
        }

        // ensure divider position.
        View divider = convertView.findViewById(R.id.divider);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        // The divider runs full width under the last row and under the row just before one of view
        // type 1, and is indented by divider_padding otherwise. For example, with rows A (dated),
        // B and C (dated), B's divider is full width and A's is indented.
        if (position == getCount() - 1 || getItemViewType(position + 1) == 1) {
            param.leftMargin = 0;
        } else {
            param.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.divider_padding);
        }
        divider.setLayoutParams(param);

        if (tab == 0) {
            // The position captured here is the one CollectionRemoveTask later uses to update the
            // list.
            convertView.findViewById(R.id.btn_remove).setOnClickListener(
                    new RemoveClickListener(this, vocabularyItem, position));
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    protected void onLoadError(Exception error) {
        fragment.handleError(error);
        loadingView.setText(R.string.store_item_load_failure);
    }
}
