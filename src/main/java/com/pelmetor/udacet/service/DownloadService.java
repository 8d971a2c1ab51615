/*
 * Runs download requests on a fixed pool of six threads and reports them through one notification
 * and a set of callbacks. download first checks for a connection and whether NetworkMonitor allows
 * its type. startTask then hands a DownloadTask to the pool and keeps the returned Future in
 * taskMap under the task id. Events go through postEvent onto the application's handler, where
 * notifyListeners maps the numeric event type to a callback method. The atomic counters and
 * networkState fill the progress text and pick the closing notification, after which they are
 * reset for the next batch. Tapping the notification broadcasts to InternalNotiReceiver, which
 * opens a stored in-app target.
 */
package com.pelmetor.udacet.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.download.DownloadManager;
import com.pelmetor.udacet.exception.StorageFullException;
import com.pelmetor.udacet.manager.NetworkListener;
import com.pelmetor.udacet.manager.NetworkMonitor;
import com.pelmetor.udacet.manager.request.DownloadRequest;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 下载服务类
 */
public class DownloadService extends Service {
    private NetworkMonitor networkMonitor;
    /**
     * Both objects are given this service. They are registered in onCreate and unregistered in
     * onDestroy only when onCreate got past its storage check.
     */
    private NetworkListener networkListener = new DownloadEventListener(this);
    private BroadcastReceiver connectivityReceiver = new NetworkReceiver(this);

    private ExecutorService executor;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The intent URI and args of the in-app target opened from the notification. They keep their
     * last values when the sticky service is restarted with a null intent.
     */
    private String pendingIntentUri;
    private String pendingIntentArgs;
    private Handler handler;
    /**
     * Maps each task id to the Future from DownloadTask.execute. It is a raw map, so values are
     * cast when read.
     */
    Map taskMap;
    private Set listeners;
    DownloadManager cache;
    private String[] unitNames;

    /**
     * Batch counters read for the notification texts. They are atomic so they can be shared with
     * code running on the pool threads.
     */
    AtomicInteger failedCount;
    AtomicInteger completedCount;
    AtomicLong totalBytes;
    AtomicLong downloadedBytes;
    // 1: 正常, 2: 网络连接异常, 3: 网络环境更改, 4: 设置更改, 5: 储存空间不足, -1: 已结束
    int networkState = 1;

    /**
     * The counters are created here rather than in onCreate, so they exist even when onCreate
     * returns early because storage is full.
     */
    public DownloadService() {
        totalBytes = new AtomicLong(0);
        downloadedBytes = new AtomicLong(0);
        completedCount = new AtomicInteger(0);
        failedCount = new AtomicInteger(0);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new NetworkBinder that wraps this service.
        return new NetworkBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Without a DownloadManager the service cannot run, so full storage shows a toast and
            // stops the service before any other member is set up.
            cache = DownloadManager.getInstance(BaseApplication.getInstance());
        } catch (StorageFullException e) {
            Toast.makeText(BaseApplication.getInstance(), "储存空间不足", Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        networkMonitor = NetworkMonitor.getInstance();
        networkMonitor.addListener(networkListener);
        handler = BaseApplication.getInstance().getMainHandler();

        listeners = new HashSet();
        unitNames = getResources().getStringArray(R.array.size_units);
        taskMap = new HashMap();
        // At most six downloads run at once, and further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(6);

        IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Connectivity change broadcasts are delivered to NetworkReceiver for as long as the
        // service is registered.
        registerReceiver(connectivityReceiver, connectivityFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            pendingIntentUri = intent.getStringExtra("arg_pending_intent");
            pendingIntentArgs = intent.getStringExtra("arg_pending_args");
            // If a notification already exists, its tap target is pointed at the new values.
            // Otherwise showStartNotification uses them when it builds the notification.
            setNotificationIntent();
        }
        // START_STICKY lets the system recreate the service after it is killed, with a null
        // intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdownNow interrupts running downloads and drops queued ones.
            executor.shutdownNow();
            executor = null;
        }
        // onCreate因储存空间不足提前返回时，以下成员均未初始化
        if (taskMap != null) {
            taskMap.clear();
            networkMonitor.removeListener(networkListener);
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }


    private void showStartNotification() {
        Bitmap largeIcon = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(),
                R.drawable.notification_large_icon);
        // Built only when no builder exists and reused by every later update. All notifications
        // use id 256, so each notify replaces the previous one.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("下载")
                .setContentText("准备下载")
                .setSmallIcon(R.drawable.notification_download)
                .setLargeIcon(largeIcon)
                .setOngoing(true)
                .setProgress(100, 0, true)
                .setAutoCancel(false);
        setNotificationIntent();
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(256, notificationBuilder.build());
    }

    private void updateNotification() {
        if (notificationBuilder != null) {
            notificationManager.notify(256, notificationBuilder.build());
        }
    }

    private void setNotificationIntent() {
        if (notificationBuilder != null) {
            Intent intent = new Intent(this, InternalNotiReceiver.class);
            intent.putExtra("arg_pending_intent", pendingIntentUri);
            intent.putExtra("arg_pending_args", pendingIntentArgs);
            // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and replaces its
            // extras, so only the latest target is opened.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pi);
        }
    }

    /**
     * percent is expected in 0..1 and scaled to a 1000-step bar, so 0.375 gives 375. Nothing
     * happens before the first task has created the notification.
     */
    void updateProgress(float percent) {
        if (notificationBuilder != null) {
            String downloaded = Utils.formatSize(downloadedBytes.get(), unitNames);
            String total = Utils.formatSize(totalBytes.get(), unitNames);
            int completed = completedCount.get();
            // The completed part is left out until at least one download has finished, so the text
            // is the downloaded and total sizes, then optionally the count.
            String completedStr = completedCount.get() == 0 ? "" : " 已完成 " + completed + " 个下载";
            notificationBuilder.setProgress(1000, (int) (1000 * percent), false)
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setDefaults(0)
                    .setContentTitle(taskMap.size() + " 个任务正在进行")
                    .setContentText(downloaded + " / " + total + completedStr);
            notificationManager.notify(256, notificationBuilder.build());
        }
    }


    private void showFinishedNotification() {
        if (notificationBuilder != null) {
            // The failed count is appended only when it is above zero, for example 完成3个下载，1个下载失败.
            String contentText = "完成" + completedCount.get() + "个下载";
            int failed = failedCount.get();
            if (failed != 0) {
                contentText = contentText + "，" + failed + "个下载失败";
            }
            notificationBuilder.setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentTitle("下载完成")
                    .setContentText(contentText)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
            notificationManager.notify(256, notificationBuilder.build());
        }
    }

    /**
     * Shares a layout with the other cancel notices: the reason, then the completed count when
     * above zero, then the failed count when above zero. The notification also becomes dismissable
     * and plays sound and lights.
     */
    private void showNetworkErrorNotification() {
        if (notificationBuilder != null) {
            String reason = "网络连接异常";
            int completed = completedCount.get();
            String contentText;
            if (completed == 0) {
                contentText = reason;
            } else {
                contentText = reason + "，完成" + completed + "个下载";
            }
            int failed = failedCount.get();
            if (failed != 0) {
                contentText = contentText + "，" + failed + "个下载失败";
            }
            notificationBuilder.setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentTitle("下载取消")
                    .setContentText(contentText)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
            notificationManager.notify(256, notificationBuilder.build());
        }
    }

    private void showNetworkChangedNotification() {
        if (notificationBuilder != null) {
            String reason = "网络环境更改";
            int completed = completedCount.get();
            String contentText;
            if (completed == 0) {
                contentText = reason;
            } else {
                contentText = reason + "，完成" + completed + "个下载";
            }
            int failed = failedCount.get();
            if (failed != 0) {
                contentText = contentText + "，" + failed + "个下载失败";
            }
            notificationBuilder.setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentTitle("下载取消")
                    .setContentText(contentText)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
            notificationManager.notify(256, notificationBuilder.build());
        }
    }

    private void showSettingsChangedNotification() {
        if (notificationBuilder != null) {
            String reason = "设置更改";
            int completed = completedCount.get();
            String contentText;
            if (completed == 0) {
                contentText = reason;
            } else {
                contentText = reason + "，完成" + completed + "个下载";
            }
            int failed = failedCount.get();
            if (failed != 0) {
                contentText = contentText + "，" + failed + "个下载失败";
            }
            notificationBuilder.setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentTitle("下载取消")
                    .setContentText(contentText)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
            notificationManager.notify(256, notificationBuilder.build());
        }
    }

    private void showStorageFullNotification() {
        if (notificationBuilder != null) {
            String reason = "储存空间不足";
            int completed = completedCount.get();
            String contentText;
            if (completed == 0) {
                contentText = reason;
            } else {
                contentText = reason + "，完成" + completed + "个下载";
            }
            int failed = failedCount.get();
            if (failed != 0) {
                contentText = contentText + "，" + failed + "个下载失败";
            }
            notificationBuilder.setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentTitle("下载完成")
                    .setContentText(contentText)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setAutoCancel(true);
            notificationManager.notify(256, notificationBuilder.build());
        }
    }

    /**
     * 返回当前的网络连接状态
     *
     * @return 当前的网络连接状态
     */
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns null when no network is active, and both callers treat that as no connection.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.d("DownloadService", "no network connection");
        } else {
            Log.d("DownloadService", "net connection = " + networkInfo.getTypeName());
        }
        return networkInfo;
    }

    // 0: 无网络, 1: 当前网络不允许下载, -1: 可以下载
    private int getNetworkState() {
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo == null) {
            return 0;
        } else {
            // A connection exists, but NetworkMonitor rejects downloads on its type.
            if (!networkMonitor.isAllowed(networkInfo.getType())) {
                return 1;
            }
        }
        return -1;
    }


    /**
     * 判断当前任务是否正在进行中
     *
     * @param taskId 任务ID
     * @return 正在进行中返回true，否则返回false
     */
    public boolean isTaskRunning(String taskId) {
        // Only cancellation is checked, so a Future that finished normally still counts as running
        // while it remains in taskMap.
        Future result = (Future) taskMap.get(taskId);
        return result != null && !result.isCancelled();
    }

    /**
     * 取消指定任务
     *
     * @param taskId 任务ID
     */
    public void cancelTask(String taskId) {
        Future result = (Future) taskMap.get(taskId);
        if (result != null && !result.isCancelled()) {
            // Cancels with interruption through Utils.cancelFuture. The entry is not removed here,
            // but isTaskRunning reports false for it afterwards.
            Utils.cancelFuture(result, true);
        }
    }

    /**
     * 请求下载
     *
     * @param request 下载请求
     */
    public void download(DownloadRequest request) {
        // When downloading is not possible, no task starts. Listeners instead get a type 6 event
        // carrying 0 (no network) or 1 (type not allowed).
        int state = getNetworkState();
        if (state != -1) {
            DownloadEvent event = new DownloadEvent();
            event.type = 6;
            event.taskId = request.getTaskId();
            event.networkState = state;
            postEvent(event);
        } else {
            startTask(request);
        }
    }

    /**
     * 启动下载
     *
     * @param request 下载请求
     */
    public void startTask(DownloadRequest request) {
        // A request is dropped with no event when its url or task id is empty, or when its id
        // already maps to an uncancelled Future.
        if (!TextUtils.isEmpty(request.getUrl()) && !TextUtils.isEmpty(request.getTaskId()) && !isTaskRunning(request.getTaskId())) {
            DownloadTask task = new DownloadTask(this, request);
            Future future = task.execute(executor);
            // A cancelled Future under the same id is replaced here.
            taskMap.put(request.getTaskId(), future);

            // The first task creates the notification. Later tasks only post it again, and
            // updateProgress supplies the texts.
            if (notificationBuilder == null) {
                showStartNotification();
            } else {
                updateNotification();
            }
            DownloadEvent event = new DownloadEvent();
            event.type = 0;
            event.taskId = request.getTaskId();
            postEvent(event);
        }
    }

    /**
     * listeners is a HashSet, so the contains check only skips an add that would change nothing.
     */
    public void addListener(DownloadCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void removeListener(DownloadCallback callback) {
        if (listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * 取消所有任务
     */
    public void cancelAll() {
        if (taskMap != null && !taskMap.isEmpty()) {
            Iterator iterator = taskMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Future task = (Future) entry.getValue();
                Utils.cancelFuture(task, true);
            }
        }
    }

    /**
     * Type codes are 0 start, 1 pause, 2 progress, 3 complete, 4 cancel, 5 error and 6 network
     * state. Any other type reaches no callback.
     */
    private void notifyListeners(DownloadEvent event) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            DownloadCallback callback = (DownloadCallback) iterator.next();
            if (event.type == 0) {
                callback.onStart(event.taskId);
            } else if (event.type == 1) {
                callback.onPause(event.taskId);
            } else if (event.type == 2) {
                callback.onProgress(event.taskId, event.downloaded, event.total);
            } else if (event.type == 4) {
                callback.onCancel(event.taskId);
            } else if (event.type == 3) {
                callback.onComplete(event.taskId);
            } else if (event.type == 5) {
                callback.onError(event.taskId, event.error);
            } else if (event.type == 6) {
                callback.onNetworkState(event.taskId, event.networkState);
            }
        }
    }

    void postEvent(final DownloadEvent event) {
        // Posting means every callback runs on the handler's thread in posting order, whichever
        // thread posted the event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyListeners(event);
            }
        });
    }

    /**
     * Sets networkState to 2 (no connection) or 3 (type not allowed) and cancels every task in
     * either case. Otherwise it sets 1 so downloads may go on. showFinalNotification later reads
     * this value to choose its message.
     */
    final void refreshNetworkState() {
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo == null) {
            networkState = 2;
            cancelAll();
        } else {
            if (!networkMonitor.isAllowed(networkInfo.getType())) {
                networkState = 3;
                cancelAll();
            } else {
                networkState = 1;
            }
        }
    }

    /**
     * Clears the batch counters and reverts the builder texts without notifying, so the closing
     * notification stays on screen until the next task posts again.
     */
    private void resetCounters() {
        completedCount.set(0);
        failedCount.set(0);
        downloadedBytes.set(0);
        totalBytes.set(0);
        if (notificationBuilder != null) {
            notificationBuilder.setContentTitle("下载")
                    .setContentText("准备下载")
                    .setDefaults(0)
                    .setOngoing(true)
                    .setProgress(100, 0, true)
                    .setAutoCancel(false);
        }
        networkState = 1;
    }

    final void showFinalNotification() {
        // networkState selects the closing message: 1 finished, 2 network error, 3 network
        // changed, 4 settings changed, 5 storage full. Any other value posts nothing new.
        if (this.networkState == 1) {
            showFinishedNotification();
        } else if (this.networkState == 2) {
            showNetworkErrorNotification();
        } else if (this.networkState == 3) {
            showNetworkChangedNotification();
        } else if (this.networkState == 4) {
            showSettingsChangedNotification();
        } else if (this.networkState == 5) {
            showStorageFullNotification();
        }
        networkState = -1;
        resetCounters();
    }

    public static class InternalNotiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // 从Intent中取出应用内部通知的目标，如果取不到，直接忽略
            String action = data.getStringExtra("arg_pending_intent");
            String args = data.getStringExtra("arg_pending_args");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            try {
                // The stored target is an intent URI. A parse failure or any exception while
                // launching is swallowed by the catch below.
                Intent intent = Intent.parseUri(action, Intent.URI_INTENT_SCHEME);
                if (!restrictToApp(context, intent)) {
                    return;
                }
                launchTarget(context, intent, args);

            } catch (Exception e) {
                // ignore
            }
        }

        /**
         * Rejects a target whose explicit component belongs to another package. Otherwise it drops
         * the selector, sets the package to this app and strips the URI grant flags before the
         * launch.
         */
        private boolean restrictToApp(Context context, Intent target) {
            String packageName = context.getPackageName();
            if (target.getComponent() != null
                    && !packageName.equals(target.getComponent().getPackageName())) {
                return false;
            }
            // A selector would take over resolution from the intent itself, so it is removed
            // before the package is pinned.
            target.setSelector(null);
            target.setPackage(packageName);
            target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            return true;
        }

        /**
         * Foreground state decides the route. The target is either launched directly with the args
         * attached, or MainActivity is started with a JSON payload under "intenter".
         */
        private void launchTarget(Context context, Intent target, String args) {
            if (Utils.isAppForeground(context)) {
                // 如果用户在使用本应用，直接启动目标Activity
                target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                target.putExtra("arg_pending_args", args);
                context.startActivity(target);
            } else {
                // 如果用户未在使用本应用，先启动MainActivity, 再启动目标Activity
                Intent main = new Intent(context, MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                JSONObject extra = createFallbackPayload(target, args);
                if (extra != null) {
                    main.putExtra("intenter", extra.toString());
                }
                context.startActivity(main);
            }
        }

        /**
         * Builds an object holding target Download, pending_intent and args. JSONObject.put
         * removes a key whose value is null, so null args are left out.
         */
        private JSONObject createFallbackPayload(Intent target, String args) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("target", "Download");
                obj.put("pending_intent", target.toUri(Intent.URI_INTENT_SCHEME));
                obj.put("args", args);
            } catch (JSONException e) {
                // ignore
            }

            return obj;
        }
    }
}
