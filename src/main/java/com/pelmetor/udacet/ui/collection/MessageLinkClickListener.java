/*
 * Click handler for a message's action link: it passes the action's URL and type to the detail
 * fragment's openLink, which decides how to open it.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

import com.pelmetor.udacet.model2.MailAction;

class MessageLinkClickListener implements View.OnClickListener {
    final MsgAdapter adapter;
    final MailAction entry;
    MessageLinkClickListener(MsgAdapter adapter, MailAction object) {
        this.adapter = adapter;
        this.entry = object;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.openLink(entry.getUrl(), entry.getType());
    }
}
