/*
 * Supplies the concrete wiring for the base application. Each create method builds one component
 * and gets its collaborators through the base getters, so asking for one service can build a
 * chain: ContentApi builds the HttpClient and the AuthService, which in turn builds AccountApi,
 * TokenStore, LocalDataStore and SqliteHelper. The create methods that fill a field are
 * synchronized and check it again, so a caller that arrives after another has finished gets the
 * existing object. onCreate adds analytics and push setup to the base startup, and toContent
 * provides the app-wide share content.
 */
package com.pelmetor.udacet;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.pelmetor.http.HttpClient;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.tex.LaTeX;
import com.pelmetor.udacet.analytics.EventTracker;
import com.pelmetor.udacet.analytics.MobclickEventTracker;
import com.pelmetor.udacet.api.AccountApi;
import com.pelmetor.udacet.api.CollectionApi;
import com.pelmetor.udacet.api.ContentApi;
import com.pelmetor.udacet.api.MainApi;
import com.pelmetor.udacet.api.PaymentApi;
import com.pelmetor.udacet.api.question.AuthClient;
import com.pelmetor.udacet.api.question.LearnCircleClient;
import com.pelmetor.udacet.api.question.QuestionApi;
import com.pelmetor.udacet.api.question.SystemApi;
import com.pelmetor.udacet.api.question.UserApiClient;
import com.pelmetor.udacet.component.DeviceInfo;
import com.pelmetor.udacet.component.NamedThreadFactory;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.component.payment.PaymentNavigator;
import com.pelmetor.udacet.component.payment.impl.DefaultPaymentNavigator;
import com.pelmetor.udacet.component.response.UserAgentRequest;
import com.pelmetor.udacet.component.share2.ErratumAction;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareHandler;
import com.pelmetor.udacet.component.share.ErratumSubmitAction;
import com.pelmetor.udacet.component.share.ToastShareHandler;
import com.pelmetor.udacet.component.storage.AppPrivateStorageDir;
import com.pelmetor.udacet.component.storage.ExternalStorageDir;
import com.pelmetor.udacet.component.storage.NoStorageDir;
import com.pelmetor.udacet.component.storage.StorageDirProvider;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.question.QuestionFactory;
import com.pelmetor.udacet.question.QuestionParser;
import com.pelmetor.udacet.storage.Committable;
import com.pelmetor.udacet.storage.UserCache;
import com.pelmetor.udacet.storage.LocalDataStore;
import com.pelmetor.udacet.storage.PracticeQuestionDatabaseHelper;
import com.pelmetor.udacet.storage.PracticeQuestionStore;
import com.pelmetor.udacet.storage.TokenStore;
import com.pelmetor.udacet.storage.sqlite.LocalTokenStore;
import com.pelmetor.udacet.storage.sqlite.SqliteCommittable;
import com.pelmetor.udacet.storage.sqlite.SqliteUserCache;
import com.pelmetor.udacet.storage.sqlite.SqliteLocalDataStore;
import com.pelmetor.udacet.storage.sqlite.SqlitePracticeQuestionStore;
import com.pelmetor.udacet.task.AsyncApi;
import com.pelmetor.udacet.task.AuthService;
import com.pelmetor.udacet.task.DeviceRegistry;
import com.pelmetor.udacet.task2.AsyncApiImpl;
import com.pelmetor.udacet.task2.AuthServiceImpl;
import com.pelmetor.udacet.task2.DeviceRegistryImpl;
import com.pelmetor.udacet.ui.EditProfileHandler;
import com.pelmetor.udacet.ui.FirstUseHandler;
import com.pelmetor.udacet.ui.LoginGuard;
import com.pelmetor.udacet.ui.LoginHandler;
import com.pelmetor.udacet.ui.PendingIntentHandler;
import com.pelmetor.udacet.ui.PendingIntentSaver;
import com.pelmetor.udacet.ui.SplashRedirectHandler;
import com.pelmetor.udacet.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class UdaCET extends BaseApplication {

    @Override
    public void onCreate() {
        // super.onCreate must run first: it sets up the instance, preferences and config that
        // getConfig, getChannel and getStorage rely on below.
        super.onCreate();
        AnalyticsConfig.setAppkey(this, getConfig("id.umeng.appKey"));
        AnalyticsConfig.setChannel(getChannel());
        // Turns off the analytics library's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        // Push statistics are disabled before JPushInterface.init is called.
        JPushInterface.setStatisticsEnable(false);
        JPushInterface.init(this);
        // Stored in milliseconds after the base class may have cleared preferences for an upgrade,
        // so the value survives that clear.
        getStorage().putLong("KEY_LAUNCH_TIME", System.currentTimeMillis());
    }

    @Override
    public void initLibraries() {
        try {
            // Any exception from LaTeX initialisation is swallowed, so startup carries on without
            // it.
            LaTeX.instance().init(this);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Like the other synchronized create methods here, it checks the field again while holding the
     * application's lock and returns the object already stored if there is one.
     */
    @Override
    protected synchronized Committable createQuestionCache() {
        // Despite its name, this field holds the Committable returned by getQuestionCache.
        if (httpClientHolder == null) {
            httpClientHolder = new SqliteCommittable();
        }

        return httpClientHolder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected synchronized Executor createPoolExecutor() {
        if (poolExecutor == null) {
            // On Honeycomb and later this shares AsyncTask's thread pool. On older devices it uses
            // a fixed pool of 4 threads from the named factory, and the runtime check keeps the
            // newer field from being read there.
            if (DeviceInfo.isHoneycombOrLater()) {
                poolExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
            } else {
                poolExecutor = Executors.newFixedThreadPool(4, getThreadFactory());
            }
        }

        return poolExecutor;
    }

    @Override
    protected synchronized Executor createTaskExecutor() {
        if (singleExecutor == null) {
            // One worker thread, so tasks run one at a time in the order they are submitted.
            singleExecutor = Executors.newSingleThreadExecutor(getThreadFactory());
        }

        return singleExecutor;
    }

    @Override
    protected synchronized ThreadFactory createThreadFactory() {
        if (threadFactory == null) {
            // The single-task executor, and the fixed pool on older devices, take their threads
            // from this factory.
            threadFactory = new NamedThreadFactory("udacet");
        }

        return threadFactory;
    }

    @Override
    protected synchronized PaymentApi createPaymentApi() {
        if (paymentApi == null) {
            // SystemApi serves as the PaymentApi; createDeviceRegistry also uses this same object
            // as its device repository.
            SystemApi client = new SystemApi();
            client.setHttpClient(getHttpClient());
            client.setAuthService(getAuthService());
            paymentApi = client;
        }

        return paymentApi;
    }

    @Override
    protected synchronized ContentApi createContentApi() {
        if (contentApi == null) {
            // The QuestionFactory becomes this client's parser, so a QuestionParser is created
            // here if one does not exist yet.
            QuestionApi client = new QuestionApi();
            client.setHttpClient(getHttpClient());
            client.setAuthService(getAuthService());
            client.setParser(getQuestionFactory());
            contentApi = client;
        }

        return contentApi;
    }

    @Override
    protected synchronized HttpClient createHttpClient() {
        InputStream in = null;
        if (httpClient == null) {
            // Debug mode is turned off through a static setter before this client is built.
            HttpClient.setDebugMode(false);
            UserAgentRequest client = new UserAgentRequest();

            try {
                // If the package lookup fails, none of app name, versionCode and channel is set on
                // the client.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                client.setAppName(info.packageName);
                client.setAppVersion(info.versionCode);
                client.setChannel(BaseApplication.getInstance().getChannel());
            } catch (PackageManager.NameNotFoundException e) {
            }

            // trust the bundled CA certificate
            if (!DeviceInfo.isGingerbreadOrLater()) {
                // Runs only on devices older than Gingerbread; on later ones no socket factory is
                // set here. Any failure below is caught and leaves the client without a custom
                // factory, and the asset stream is closed in finally.
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    in = getAssets().open("GeoTrustGA.cer");
                    Certificate ca;
                    ca = cf.generateCertificate(in);
                    KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                    // load(null, null) initialises an empty keystore, which must happen before
                    // setCertificateEntry can add the single 'ca' entry.
                    ks.load(null, null);
                    ks.setCertificateEntry("ca", ca);
                    TrustManagerFactory tmf =
                            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init(ks);
                    SSLContext sslCxt = SSLContext.getInstance("TLS");
                    // Null key managers and a null random source take the defaults; the trust
                    // managers come only from the keystore holding that one certificate.
                    sslCxt.init(null, tmf.getTrustManagers(), null);
                    client.setSslSocketFactory(sslCxt.getSocketFactory());
                } catch (CertificateException e) {
                } catch (KeyStoreException e) {
                } catch (NoSuchAlgorithmException e) {
                } catch (KeyManagementException e) {
                } catch (IOException e) {
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
            httpClient = client;
        }
        return httpClient;
    }

    @Override
    protected synchronized AccountApi createAccountApi() {
        if (accountApi == null) {
            // No AuthService is set: createAuthService itself calls getAccountApi, so calling
            // getAuthService here would recurse while both fields are still null.
            AuthClient client = new AuthClient();
            client.setHttpClient(getHttpClient());
            accountApi = client;
        }

        return accountApi;
    }

    @Override
    protected synchronized MainApi createMainApi() {
        if (mainApi == null) {
            // The same UserApiClient is also the remote user source given to AsyncApi.
            UserApiClient client = new UserApiClient();
            client.setHttpClient(getHttpClient());
            client.setAuthService(getAuthService());
            mainApi = client;
        }

        return mainApi;
    }

    @Override
    protected synchronized CollectionApi createCollectionApi() {
        if (collectionApi == null) {
            // LearnCircleClient serves as the CollectionApi, with the same HttpClient and
            // AuthService as the other clients.
            LearnCircleClient client = new LearnCircleClient();
            client.setHttpClient(getHttpClient());
            client.setAuthService(getAuthService());
            collectionApi = client;
        }
        return collectionApi;
    }

    @Override
    protected synchronized PracticeQuestionStore createPracticeQuestionStore() {
        if (practiceQuestionStore == null) {
            // Shares the single SqliteHelper with the LocalDataStore, so both work on one
            // database.
            SqlitePracticeQuestionStore store = new SqlitePracticeQuestionStore();
            store.setDbHelper(getSqliteHelper());
            practiceQuestionStore = store;
        }
        return practiceQuestionStore;
    }

    @Override
    protected synchronized TokenStore createTokenStore() {
        if (tokenStore == null) {
            // Tokens live in the LocalDataStore; createTencent reads the saved token through this
            // store.
            LocalTokenStore store = new LocalTokenStore();
            store.setLocalData(getLocalDataStore());
            tokenStore = store;
        }
        return tokenStore;
    }

    @Override
    protected synchronized StorageDirProvider createStorageDir() {
        if (storageDir == null) {
            // Chooses external storage when it is available, else app-private storage, and
            // NoStorageDir if that constructor throws. The choice is made once and kept for the
            // process.
            if (DeviceInfo.getInstance().isExternalStorageAvailable()) {
                storageDir = new ExternalStorageDir();
            } else {
                try {
                    storageDir = new AppPrivateStorageDir(this);
                } catch (Exception e) {
                    storageDir = new NoStorageDir();
                }
            }
        }

        return storageDir;
    }

    @Override
    protected synchronized Map createScreens() {
        // Reuses an existing map if there is one, overwriting its seven entries with fresh
        // handlers, and otherwise starts a new HashMap. The keys are the names getScreen looks up.
        Map screens = activityRegistry;
        if (screens == null) {
            screens = new HashMap();
        }

        screens.put("edit_profile", new EditProfileHandler());
        screens.put("login", new LoginHandler());
        screens.put("first_use", new FirstUseHandler());
        screens.put("dispatcher_prepare", new PendingIntentSaver());
        screens.put("dispatcher", new PendingIntentHandler());
        screens.put("splash", new SplashRedirectHandler());
        screens.put("account_bind", new LoginGuard());

        activityRegistry = screens;
        return activityRegistry;
    }

    @Override
    protected synchronized UserCache createUserCache() {
        if (userCache == null) {
            // Backed by the LocalDataStore; getCurrentUser reads the user at index 0 from this
            // cache.
            SqliteUserCache cache = new SqliteUserCache();
            cache.setLocalData(getLocalDataStore());
            userCache = cache;
        }
        return userCache;
    }

    @Override
    protected synchronized LocalDataStore createLocalDataStore() {
        if (localDataStore == null) {
            SqliteLocalDataStore holder = new SqliteLocalDataStore();
            holder.setDbHelper(getSqliteHelper());
            localDataStore = holder;
        }
        return localDataStore;
    }

    @Override
    protected synchronized SqliteHelper createSqliteHelper() {
        if (sqliteHelper == null) {
            String dbName = getConfig("db.uda.name");
            // A missing or non-numeric version makes Integer.parseInt throw NumberFormatException;
            // a value of '3' is passed on as version 3.
            int dbVersion = Integer.parseInt(getConfig("db.uda.version"));

            sqliteHelper = new PracticeQuestionDatabaseHelper(this, dbName, null, dbVersion);
        }

        return sqliteHelper;
    }

    @Override
    protected synchronized DeviceRegistry createDeviceRegistry() {
        if (deviceRegistry == null) {
            DeviceRegistryImpl impl = new DeviceRegistryImpl();
            // The PaymentApi, a SystemApi built in createPaymentApi, acts as the device
            // repository.
            impl.setDeviceRepo(getPaymentApi());
            deviceRegistry = impl;
        }
        return deviceRegistry;
    }

    @Override
    protected synchronized AuthService createAuthService() {
        if (authService == null) {
            // Builds AccountApi and TokenStore on first use; every client that calls
            // getAuthService therefore pulls in this whole chain.
            AuthServiceImpl service = new AuthServiceImpl();
            service.setRemote(getAccountApi());
            service.setStore(getTokenStore());
            authService = service;
        }

        return authService;
    }

    @Override
    protected synchronized AsyncApi createAsyncApi() {
        if (asyncApi == null) {
            AsyncApiImpl impl = new AsyncApiImpl();
            // User info is loaded through the user cache and fetched remotely through the
            // MainApi client.
            impl.setUserLocal(getUserCache());
            impl.setUserRemote(getMainApi());
            asyncApi = impl;
        }

        return asyncApi;
    }

    @Override
    protected synchronized QuestionFactory createQuestionFactory() {
        if (questionFactory == null) {
            // The same parser instance is handed to QuestionApi in createContentApi.
            questionFactory = new QuestionParser();
        }
        return questionFactory;
    }

    @Override
    protected synchronized RichTextRenderer createRichText() {
        if (richText == null) {
            // Configures the renderer singleton with a RichTextClickHandler and keeps the value
            // that initialize returns.
            richText = RichTextRenderer.getInstance().setConfig(new RichTextClickHandler()).initialize();
        }
        return richText;
    }

    @Override
    protected synchronized Tencent createTencent() {
        if (tencentClient == null) {
            // The app id comes from config, and a saved token, if present, is restored so the
            // client starts with that session.
            Tencent tencent = Tencent.createInstance(getConfig("id.openapi.tencent.appId"), getApplicationContext());
            OpenIdToken token = getTokenStore().getTencentToken();
            if (token != null) {
                // Concatenating with an empty string turns the numeric expiry into its decimal
                // text, which setAccessToken takes.
                tencent.setAccessToken(token.getAccessToken(), "" + token.getExpiresIn());
                tencent.setOpenId(token.getOpenId());
            }
            tencentClient = tencent;
        }
        return tencentClient;
    }

    @Override
    protected synchronized IWXAPI createWeixinApi() {
        if (weixinApi == null) {
            String appId = getConfig("id.openapi.weixin.appId");
            // The true argument asks the SDK to check the app signature; registerApp then
            // registers the same app id.
            IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
            api.registerApp(appId);
            weixinApi = api;
        }
        return weixinApi;
    }

    @Override
    protected synchronized IWeiboShareAPI createWeiboApi() {
        if (weiboApi == null) {
            IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(this, getConfig("id.openapi.weibo.appKey"));
            // registerApp runs once, when the API object is first created.
            api.registerApp();
            weiboApi = api;
        }
        return weiboApi;
    }

    @Override
    protected ShareHandler newShareHandler() {
        // Returns a new handler per call; like the other new methods, it touches no field, so it
        // needs no lock.
        return new ToastShareHandler();
    }

    @Override
    protected ErratumAction newErratumAction() {
        return new ErratumSubmitAction();
    }

    @Override
    protected synchronized EventTracker createEventTracker() {
        if (eventTracker == null) {
            eventTracker = new MobclickEventTracker();
        }
        return eventTracker;
    }

    @Override
    protected PaymentNavigator newPaymentNavigator() {
        return new DefaultPaymentNavigator();
    }

    @Override
    public ShareContentBase toContent() {
        ShareContent content = new ShareContent();
        content.setTitle(getString(R.string.app_name));
        content.setSummary(getString(R.string.app_introduction));
        content.setTargetUrl(getConfig("url.deepshare.href"));
        return content;
    }
}
