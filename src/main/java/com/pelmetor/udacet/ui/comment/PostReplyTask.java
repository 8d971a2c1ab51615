/*
 * Sends a reply to a post in the background, with an optional image file, and then refreshes the
 * owning CommentFragment. The loading indicator is shown before the request starts. On success the
 * header's comment count is raised in place, the comment list is reloaded and the attached picture
 * is cleared. Errors go to the fragment's handler. The final step hides the loading indicator,
 * empties the input box and closes the soft keyboard.
 */
package com.pelmetor.udacet.ui.comment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.storage.PageLoadListener;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;

import java.io.File;

class PostReplyTask extends BackgroundTask<Void> {
        private File imageFile;

        private String content;

        /**
         * Reply target, passed unchanged to postReply alongside the post id.
         */
        private int replyTarget;

        private int paperId;

        final CommentFragment fragment;

        public PostReplyTask (CommentFragment fragment, int paperId, int replyTarget,
                              String content,
                              File imageFile) {
            this.fragment = fragment;
            this.paperId = paperId;
            this.replyTarget = replyTarget;
            this.content = content;
            this.imageFile = imageFile;
        }

        @Override
        public void onPreExecute () {
            fragment.showLoadingDefault();
        }

        @Override
        public Void doInBackground () throws NetworkException, ServiceException {
            fragment.getApp().getCollectionApi().postReply(paperId, replyTarget, content, imageFile);
            return null;
        }

        @Override
        public void onSuccess (Void result) {
            Toast.makeText(fragment.getActivity(), "回应成功", Toast.LENGTH_SHORT).show();
            // topic is set by LoadTopicTask; before it arrives there is no header count to bump,
            // so the header update is skipped.
            if (fragment.topic != null) {
                fragment.topic.setCommentCount(fragment.topic.getCommentCount() + 1);
                // The header view keeps its TopicHeaderHolder as its tag, so the count text is
                // updated without rebuilding the header.
                TopicHeaderHolder holder = (TopicHeaderHolder)fragment.headerView.getTag();
                holder.countText.setText(fragment.topic.getCommentCount() + "");
            }
            if (fragment.adapter != null) {
                // Reloads the comments so the new reply appears; no page-load listener is passed.
                fragment.adapter.load((PageLoadListener) null);
            }
            // Clearing picUri and restoring the placeholder image keeps the same picture from
            // being attached to the next reply.
            fragment.picUri = null;
            fragment.picView.setImageResource(R.drawable.daan_pic);
        }

        @Override
        public void onError (Exception e) {
            fragment.handleError(e);
        }

        @Override
        public void onFinish () {
            fragment.hideLoading();
            fragment.inputEdit.setText("");
            InputMethodManager im = (InputMethodManager) fragment.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(fragment.inputEdit.getWindowToken(), 0);
        }
    }
