/*
 * Turns broadcasts into start intents for VocabularyPushService. A push action is passed on
 * unchanged, and an open action is passed on with the word id copied. Every other action becomes a
 * restart that reschedules pushes, and startPushService sends that restart directly.
 */
package com.pelmetor.udacet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.service.VocabularyPushService;

public class VocabularyPushReceiver extends BroadcastReceiver {
    /**
     * 启动推送服务，设置定时提醒任务
     *
     * @param context 运行环境
     */
    public static void startPushService(Context context) {
        Intent intent = new Intent(context, VocabularyPushService.class);
        intent.setAction("com.pelmetor.udacet.action.RESTART_PUSH");
        context.startService(intent);
    }

    /**
     * 处理推送消息
     *
     * @param context 上下文
     * @param intent  推送消息
     */
    public static void handleAction(Context context, Intent intent) {
        String action = intent.getAction();
        Intent idea = new Intent(context, VocabularyPushService.class);
        // Any action other than these two, such as the restart broadcast sent when the service is
        // destroyed, falls through to RESTART_PUSH.
        if (action.equals("com.pelmetor.udacet.action.PUSH_VOCABULARY")) {
            idea.setAction(action);
        } else if (action.equals("com.pelmetor.udacet.action.OPEN_VOCABULARY")) {
            // A missing id is forwarded as 0.
            int id = intent.getIntExtra("arg_id", 0);
            idea.putExtra("arg_id", id);
            idea.setAction(action);
        } else {
            idea.setAction("com.pelmetor.udacet.action.RESTART_PUSH");
        }
        context.startService(idea);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleAction(context, intent);
    }
}
