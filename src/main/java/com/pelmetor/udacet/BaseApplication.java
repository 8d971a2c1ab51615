/*
 * Serves as the process-wide registry for the app's services. onCreate records the single
 * instance, creates the preferences and the main-thread handler, loads the config properties, and
 * wipes preferences and cached TeX files after an upgrade. Almost every component sits in a field
 * and is built on first request: its getter calls an abstract create method that a subclass
 * implements, so the subclass decides the wiring while callers go through getInstance and the
 * getters. Config values come from a Properties object loaded once, and handleError turns
 * exceptions into a toast or a return to the main screen.
 */
package com.pelmetor.udacet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.pelmetor.http.HttpClient;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.analytics.EventTracker;
import com.pelmetor.udacet.data.DataRepository;
import com.pelmetor.udacet.api.AccountApi;
import com.pelmetor.udacet.api.CollectionApi;
import com.pelmetor.udacet.api.ContentApi;
import com.pelmetor.udacet.api.MainApi;
import com.pelmetor.udacet.api.PaymentApi;
import com.pelmetor.udacet.component.DeviceInfo;
import com.pelmetor.udacet.component.SqliteHelper;
import com.pelmetor.udacet.component.payment.PaymentNavigator;
import com.pelmetor.udacet.component.share2.ErratumAction;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.component.share2.ShareHandler;
import com.pelmetor.udacet.component.storage.StorageDirProvider;
import com.pelmetor.udacet.component.webview.UdaJSBridge;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.question.QuestionFactory;
import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.storage.Committable;
import com.pelmetor.udacet.storage.UserCache;
import com.pelmetor.udacet.storage.LocalDataStore;
import com.pelmetor.udacet.storage.PracticeQuestionStore;
import com.pelmetor.udacet.storage.TokenStore;
import com.pelmetor.udacet.task.AsyncApi;
import com.pelmetor.udacet.task.AuthService;
import com.pelmetor.udacet.task.DeviceRegistry;
import com.pelmetor.udacet.ui.ActivityHandler;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

public abstract class BaseApplication extends Application implements ShareContentProvider {

    /**
     * Set in onCreate; getInstance returns null before that, and getChannel depends on it being
     * set.
     */
    private static BaseApplication instance;

    /**
     * Static, so every caller of getMainHandler gets the one handler created in onCreate.
     */
    private static Handler mainHandler;

    /**
     * Cached result of getChannel; null means it has not been resolved yet in this process.
     */
    private String channel;

    /**
     * Null until the first getConfig call, then reused for every lookup.
     */
    private Properties properties;

    /**
     * Created in onCreate; getStorage returns null before that.
     */
    private PreferenceStore storage;

    /**
     * getCurrentUser fills this from the user cache, and setUser replaces it.
     */
    private UserInfo currentUser;

    private LoginStatus session;

    /**
     * Built by createMemoryCache during onCreate.
     */
    private LruCache memoryCache;

    /**
     * Most fields from here down are filled on first use by their getter through the matching
     * create method; displayOptions is built directly in its getter. They are protected so
     * subclass create methods can test and assign them.
     */
    protected ThreadFactory threadFactory;

    protected Executor singleExecutor;

    protected Executor poolExecutor;

    protected StorageDirProvider storageDir;

    protected SqliteHelper sqliteHelper;

    protected HttpClient httpClient;

    protected PaymentApi paymentApi;

    protected MainApi mainApi;

    protected AccountApi accountApi;

    protected ContentApi contentApi;

    protected CollectionApi collectionApi;

    protected PracticeQuestionStore practiceQuestionStore;

    protected TokenStore tokenStore;

    protected UserCache userCache;

    protected LocalDataStore localDataStore;

    protected DeviceRegistry deviceRegistry;

    protected AuthService authService;

    protected AsyncApi asyncApi;

    protected QuestionFactory questionFactory;

    protected Tencent tencentClient;

    protected IWXAPI weixinApi;

    protected IWeiboShareAPI weiboApi;

    protected RichTextRenderer richText;

    protected DisplayImageOptions displayOptions;

    protected Committable httpClientHolder;

    protected EventTracker eventTracker;

    protected Map activityRegistry;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Handler() binds to the Looper of the calling thread; onCreate calls this on the main thread,
     * so the handler posts to it. A subclass can override it to supply another handler.
     */
    protected Handler createHandler() {
        return new Handler();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * The first call loads every property through the loader from createPropertiesLoader; later
     * calls only read the cached Properties, and a missing key yields null. properties is assigned
     * only after load returns, so a loader that throws leaves it null and the next call tries
     * again.
     */
    public String getConfig(String key) {
        if (properties == null) {
            Properties ps = new Properties();
            ConfigLoader loader = createPropertiesLoader();
            loader.load(this, ps);
            properties = ps;
        }

        return properties.getProperty(key);
    }

    public PreferenceStore getStorage() {
        return storage;
    }

    /**
     * Reads the 'appMode' manifest meta-data entry; an empty or absent value, or a failed package
     * lookup, gives 'product'.
     */
    public String getAppMode() {
        String result;
        try {
            ApplicationInfo appInfo =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getString("appMode");
            if (TextUtils.isEmpty(result)) {
                result = "product";
            }
        } catch (PackageManager.NameNotFoundException ignore) {
            result = "product";
        }
        return result;
    }

    /**
     * Resolves at most once per process: first the stored 'app.channel' preference, then
     * AppUtils.getChannelName, then 'official'. A value found through the fallback is written
     * back, so the next launch reads it from preferences. onCreate clears preferences on an
     * upgrade, so the channel is derived again after each version change.
     */
    public String getChannel() {
        if (channel == null) {
            channel = getInstance().getStorage().getString("app.channel");
            if (TextUtils.isEmpty(channel)) {
                channel = AppUtils.getChannelName();
                if (TextUtils.isEmpty(channel)) {
                    channel = "official";
                }
                getInstance().getStorage().putString("app.channel", channel);
            }
        }
        return channel;
    }

    /**
     * Overridable; the default reads the properties through XmlConfigLoader.
     */
    protected ConfigLoader createPropertiesLoader() {
        return new XmlConfigLoader();
    }

    public UserInfo getCurrentUser() {
        if (currentUser == null) {
            // The user is read from the user cache under index 0. A null result is not cached,
            // so the lookup repeats on the next call.
            currentUser = getUserCache().getUser(0);
        }
        return currentUser;
    }

    /**
     * Passing null makes the next getCurrentUser read the user cache again.
     */
    public void setUser(UserInfo userr) {
        this.currentUser = userr;
    }

    public void setSession(LoginStatus session) {
        this.session = session;
    }

    /**
     * Empty here; a subclass overrides it to set up libraries.
     */
    public void initLibraries() {

    }

    /**
     * Rethrows the exception inside try so the catch clauses dispatch on its runtime type.
     * Storage, network, service and other checked errors show a short toast, and ApiError shows
     * its own localized message. AuthException starts MainActivity with 'need_splash' set to true.
     * A RuntimeException that no earlier clause matches propagates to the caller unchanged.
     */
    public void handleError(Context context, Exception e) {
        try {
            throw e;
        } catch (StorageException ignore) {
            Toast.makeText(context, "内存不足，存储失败", Toast.LENGTH_SHORT).show();
        } catch (NetworkException ignore) {
            Toast.makeText(context, getString(R.string.error_plain), Toast.LENGTH_SHORT).show();
        } catch (AuthException ignore) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("need_splash", true);
            context.startActivity(intent);
        } catch (ApiError ae) {
            Toast.makeText(context, ae.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        } catch (ServiceException ignore) {
            Toast.makeText(context, getString(R.string.error_discard), Toast.LENGTH_SHORT).show();
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception ignored) {
            Toast.makeText(context, "发生未知错误，请重启应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the application itself as the context for toasts and activity starts.
     */
    public void handleError(Exception e) {
        handleError(BaseApplication.this, e);
    }

    @Override
    public void onCreate() {
        // instance is set right after super.onCreate, so getInstance works for everything that
        // runs afterwards, including a subclass onCreate that calls getChannel.
        super.onCreate();
        instance = this;
        memoryCache = createMemoryCache();
        DeviceInfo.install(this);
        storage = new SharedPreferenceStore();

        mainHandler = createHandler();
        // The result is discarded; the call only forces the properties to load at startup.
        getConfig("url.resource.root");

        try {
            // For example, a stored version of 12 and an installed versionCode of 13 clears
            // preferences, stores 13 and deletes files/atex/fonts and files/tex; equal versions
            // leave all of it untouched. The clear also drops 'app.channel' and every other stored
            // key.
            int currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int storedVersion = getStorage().getInt("version");
            if (currentVersion > storedVersion) {
                // a newer version clears stored preferences and the cached TeX files
                getStorage().clear();
                getStorage().putInt("version", currentVersion);

                String fontDirStr = getFilesDir().getPath() + File.separator + "atex" + File.separator + "fonts";
                AppUtils.deleteRecursively(new File(fontDirStr));
                String texDirStr = getFilesDir().getPath() + File.separator + "tex";
                AppUtils.deleteRecursively(new File(texDirStr));
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
    }

    /**
     * A plain LruCache uses the default sizeOf, which counts each entry as 1, so this limit is
     * 1,048,576 entries.
     */
    protected LruCache createMemoryCache() {
        return new LruCache(1024 * 1024);
    }

    /**
     * Like every getter below that tests its field for null, this one builds the object once
     * through its create method and then returns that same instance; the null check itself takes
     * no lock.
     */
    public Executor getTaskExecutor() {
        if (singleExecutor == null) {
            singleExecutor = createTaskExecutor();
        }

        return singleExecutor;
    }

    /**
     * getImageLoader uses this one executor for both its normal and its cached-image tasks.
     */
    public Executor getCachedImageExecutor() {
        if (poolExecutor == null) {
            poolExecutor = createPoolExecutor();
        }

        return poolExecutor;
    }

    public ThreadFactory getThreadFactory() {
        if (threadFactory == null) {
            threadFactory = createThreadFactory();
        }
        return threadFactory;
    }

    public PaymentApi getPaymentApi() {
        if (paymentApi == null) {
            paymentApi = createPaymentApi();
        }
        return paymentApi;
    }

    public ContentApi getContentApi() {
        if (contentApi == null) {
            contentApi = createContentApi();
        }
        return contentApi;
    }

    public HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = createHttpClient();
        }
        return httpClient;
    }

    /**
     * Protected, unlike the other API getters, so only this class and its subclasses reach the
     * account client.
     */
    protected AccountApi getAccountApi() {
        if (accountApi == null) {
            accountApi = createAccountApi();
        }
        return accountApi;
    }

    public MainApi getMainApi() {
        if (mainApi == null) {
            mainApi = createMainApi();
        }
        return mainApi;
    }

    public CollectionApi getCollectionApi() {
        if (collectionApi == null) {
            collectionApi = createCollectionApi();
        }
        return collectionApi;
    }

    public PracticeQuestionStore getPracticeQuestionStore() {
        if (practiceQuestionStore == null) {
            practiceQuestionStore = createPracticeQuestionStore();
        }
        return practiceQuestionStore;
    }

    public TokenStore getTokenStore() {
        if (tokenStore == null) {
            tokenStore = createTokenStore();
        }
        return tokenStore;
    }

    public DeviceRegistry getDeviceRegistry() {
        if (deviceRegistry == null) {
            deviceRegistry = createDeviceRegistry();
        }
        return deviceRegistry;
    }

    public AuthService getAuthService() {
        if (authService == null) {
            authService = createAuthService();
        }

        return authService;
    }

    public AsyncApi getAsyncApi() {
        if (asyncApi == null) {
            asyncApi = createAsyncApi();
        }

        return asyncApi;
    }

    public QuestionFactory getQuestionFactory() {
        if (questionFactory == null) {
            questionFactory = createQuestionFactory();
        }
        return questionFactory;
    }

    public UserCache getUserCache() {
        if (userCache == null) {
            userCache = createUserCache();
        }
        return userCache;
    }

    public StorageDirProvider getStorageDir() {
        if (storageDir == null) {
            storageDir = createStorageDir();
        }

        return storageDir;
    }

    public SqliteHelper getSqliteHelper() {
        if (sqliteHelper == null) {
            sqliteHelper = createSqliteHelper();
        }

        return sqliteHelper;
    }

    /**
     * Builds the name-to-handler map on first use. A name with no entry gives null, and a value
     * that is not an ActivityHandler fails the cast with ClassCastException.
     */
    public ActivityHandler getScreen(String name) {
        if (activityRegistry == null) {
            activityRegistry = createScreens();
        }
        return (ActivityHandler) activityRegistry.get(name);
    }

    public RichTextRenderer getRichText() {
        if (richText == null) {
            richText = createRichText();
        }
        return richText;
    }

    public Tencent getTencent() {
        if (tencentClient == null) {
            tencentClient = createTencent();
        }
        return tencentClient;
    }

    public IWeiboShareAPI getWeiboApi() {
        if (weiboApi == null) {
            weiboApi = createWeiboApi();
        }
        return weiboApi;
    }

    public IWXAPI getWeixinApi() {
        if (weixinApi == null) {
            weixinApi = createWeixinApi();
        }
        return weixinApi;
    }

    public LocalDataStore getLocalDataStore() {
        if (localDataStore == null) {
            localDataStore = createLocalDataStore();
        }

        return localDataStore;
    }

    /**
     * Returns a new bridge on every call; nothing is cached.
     */
    public UdaJSBridge createJSBridge() {
        return new UdaJSBridge();
    }

    /**
     * Delegates to the subclass factory on every call without caching, as createErratumAction and
     * createPaymentNavigator also do.
     */
    public ShareHandler createShareHandler() {
        return newShareHandler();
    }

    public ErratumAction createErratumAction() {
        return newErratumAction();
    }

    /**
     * banner_default is shown while loading, on failure and for an empty URI. Images are cached in
     * memory and on disk, display work goes through the main handler, and the view is reset before
     * each load so an old image is not left showing.
     */
    public DisplayImageOptions getDisplayImageOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_default)
                    .showImageOnFail(R.drawable.banner_default).showImageForEmptyUri(R.drawable.banner_default)
                    .cacheInMemory(true).cacheOnDisk(true).handler(getMainHandler()).resetViewBeforeLoading(true).build();
        }
        return displayOptions;
    }

    /**
     * Configures the shared ImageLoader singleton the first time it is requested; once isInited is
     * true, the existing configuration is kept and the instance is returned as is.
     */
    public ImageLoader getImageLoader() {
        ImageLoader impl = ImageLoader.getInstance();
        if (!impl.isInited()) {
            DiskCache diskCache = null;
            try {
                File cacheDir = getStorageDir().getSubDir("images");
                // 20 * 1024 * 1024 caps the 'images' directory at 20,971,520 bytes, and cache file
                // names are MD5 hashes of the image URIs.
                diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 20 * 1024 * 1024);
            } catch (StorageException ignore) {
            } catch (IOException ignore) {
            }

            // fall back to the app cache dir, entries expire after a week
            if (diskCache == null) {
                // The maximum age is in seconds: 7 * 24 * 3600 = 604,800. No reserve directory is
                // given.
                diskCache = new LimitedAgeDiskCache(getCacheDir(), null, new Md5FileNameGenerator(), 7 * 24 * 3600);
            }

            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
            // Bitmaps cached in memory are capped at 800x1280 and on disk at 1080x1280. Only one
            // size per URI is kept in memory, and the memory cache may use 16 percent of the app's
            // available memory.
            config.memoryCacheExtraOptions(800, 1280)
                    .diskCacheExtraOptions(1080, 1280, null)
                    .taskExecutor(getCachedImageExecutor())
                    .taskExecutorForCachedImages(getCachedImageExecutor())
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSizePercentage(16)
                    .diskCache(diskCache)
                    .defaultDisplayImageOptions(getDisplayImageOptions());
            impl.init(config.build());
        }

        return impl;
    }

    public Committable getQuestionCache() {
        if (httpClientHolder == null) {
            httpClientHolder = createQuestionCache();
        }

        return httpClientHolder;
    }

    /**
     * getEventTracker delegates here, so both names return the same tracker.
     */
    public EventTracker getCourseHolder() {
        if (eventTracker == null) {
           eventTracker = createEventTracker();
        }

        return eventTracker;
    }

    public EventTracker getEventTracker() {
        return getCourseHolder();
    }

    /**
     * Makes a new DataRepository on every call, each one wrapping the single shared practice
     * question store.
     */
    public DataRepository getRepository() {
        return new DataRepository(getPracticeQuestionStore());
    }

    public PaymentNavigator createPaymentNavigator() {
        return newPaymentNavigator();
    }

    /**
     * Each create method below is called only from its lazy getter while the field is null. Each
     * new method is called on every request by its create wrapper.
     */
    protected abstract Committable createQuestionCache();

    protected abstract Executor createPoolExecutor();

    protected abstract Executor createTaskExecutor();

    protected abstract ThreadFactory createThreadFactory();

    protected abstract HttpClient createHttpClient();

    protected abstract StorageDirProvider createStorageDir();

    protected abstract SqliteHelper createSqliteHelper();

    protected abstract PaymentApi createPaymentApi();

    protected abstract ContentApi createContentApi();

    protected abstract AccountApi createAccountApi();

    protected abstract MainApi createMainApi();

    protected abstract CollectionApi createCollectionApi();

    protected abstract TokenStore createTokenStore();

    protected abstract LocalDataStore createLocalDataStore();

    protected abstract PracticeQuestionStore createPracticeQuestionStore();

    protected abstract UserCache createUserCache();

    protected abstract DeviceRegistry createDeviceRegistry();

    protected abstract AuthService createAuthService();

    protected abstract AsyncApi createAsyncApi();

    protected abstract QuestionFactory createQuestionFactory();

    protected abstract Map createScreens();

    protected abstract RichTextRenderer createRichText();

    protected abstract Tencent createTencent();

    protected abstract IWXAPI createWeixinApi();

    protected abstract IWeiboShareAPI createWeiboApi();

    protected abstract ShareHandler newShareHandler();

    protected abstract ErratumAction newErratumAction();

    protected abstract EventTracker createEventTracker();

    protected abstract PaymentNavigator newPaymentNavigator();
}
