/*
 * Handles taps on a text play button the same way as the word button: an active view plays, and
 * otherwise its non-empty audio path is loaded once.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.text.TextUtils;
import android.view.View;

/**
 * 文本播放按钮单击监听器
 */
class PronunciationTextClickListener implements View.OnClickListener
{
    final PronunciationTextView textView;

    PronunciationTextClickListener(PronunciationTextView textView)
    {
        this.textView = textView;
    }

    @Override
    public void onClick(View v)
    {
        // 就绪状态，开始播放
        if (textView.isActive())
        {
            textView.play();
        }
        // 没有载入声音文件，载入声音文件
        else if (!TextUtils.isEmpty(textView.audioPath) && !textView.playPending)
        {
            textView.playPending = true;
            textView.load(textView.audioPath);
        }
    }
}
