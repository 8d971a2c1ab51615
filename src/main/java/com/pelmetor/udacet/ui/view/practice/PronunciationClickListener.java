/*
 * Handles taps on a word's play button by playing a view that is already active, and otherwise
 * asking it to load its audio path.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.text.TextUtils;
import android.view.View;

/**
 * 单词播放按钮单击监听器
 */
class PronunciationClickListener implements View.OnClickListener
{
    final PronunciationView pronunciationView;

    PronunciationClickListener(PronunciationView pelView)
    {
        this.pronunciationView = pelView;
    }

    @Override
    public void onClick(View v)
    {
        // 就绪状态，开始播放
        if (pronunciationView.isActive())
        {
            pronunciationView.play();
        }
        // 没有载入声音文件，载入声音文件
        else if (!TextUtils.isEmpty(pronunciationView.audioPath) && !pronunciationView.playPending)
        {
            pronunciationView.playPending = true;
            pronunciationView.load(pronunciationView.audioPath);
        }
    }
}
