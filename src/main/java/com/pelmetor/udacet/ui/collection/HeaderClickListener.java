/*
 * Handles taps on the message-center header. It opens MsgDetailActivity, starts ClearAllTask on
 * the cached image executor and registers its future with the owner so onDestroy can cancel it,
 * then hides the header's unread badge with GONE.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.view.View;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.ucenter.MsgDetailActivity;

import java.util.concurrent.Future;

class HeaderClickListener implements View.OnClickListener {
    final MsgCenterFragment owner;

    HeaderClickListener(MsgCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // Open page
        Intent intent = new Intent(v.getContext(), MsgDetailActivity.class);
        v.getContext().startActivity(intent);

        Future task = new ClearAllTask(owner).execute(owner.getApp().getCachedImageExecutor());
        owner.trackTask(task);

        // Mark read
        owner.headerView.findViewById(R.id.tv_unread).setVisibility(View.GONE);
    }
}
