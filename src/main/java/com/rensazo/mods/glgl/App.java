/*
 * Sets up shared services once when the process starts: the singleton reference, a stored count of
 * interstitial openings, metrics reporting, the HTTP cache, client and Retrofit chain, the image
 * loader, the Room database, an interstitial ad and a daily scheduled job. The provide steps must
 * run in the order onCreate calls them, because each one reads the static field the step before it
 * filled. Other classes reach these services through getInstance(), getDatabase() and
 * getRetrofitApi(), which return null until onCreate has run. Native ads are loaded into the
 * public unifiedNativeAd field for DialogActivity. The interstitial listener raises the open count
 * when an ad opens and starts a new load when one closes.
 */
package com.rensazo.mods.glgl;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.preference.PreferenceManager;
import androidx.room.Room;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rensazo.mods.glgl.database.AppDatabase;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class App extends Application {

    /**
     * Stays null until the first native load succeeds, and each later successful load replaces it;
     * DialogActivity reads it directly.
     */
    public UnifiedNativeAd unifiedNativeAd;
    private AppDatabase database;
    private static App mInstance;
    private InterstitialAd interstitialAd;
    private String location;
    /**
     * Running total of interstitial openings, restored from the "open_count" preference in
     * onCreate.
     */
    private int openCount;
    private SharedPreferences preferences;

    /**
     * Starts an asynchronous native ad request and returns nothing. On success the ad lands in
     * unifiedNativeAd; on failure only a log line is written and any earlier ad stays in place.
     */
    public void loadNative() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativ));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Writes through the singleton, which is the same object as this once onCreate has
                // set mInstance.
                App.getInstance().unifiedNativeAd = unifiedNativeAd;
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("tr", "onAdLoaded dialog");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("tr", "failed " + errorCode + " dialog");
            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    public AppDatabase getDatabase() {
        return database;
    }

    /**
     * Returns null if called before onCreate has assigned mInstance.
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getOpenCount() {
        return openCount;
    }

    /**
     * Adds the argument to the stored total instead of replacing it, then saves it with apply,
     * which writes asynchronously. For example, a total of 2 plus a call with 1 gives 3, which is
     * stored and reported as "openAd-3". The event fires only when the total lands exactly on 3 or
     * 5, so a call that jumps past those values reports nothing.
     */
    public void setOpenCount(int openCount) {
        this.openCount += openCount;
        preferences.edit().putInt("open_count", this.openCount).apply();
        if (this.openCount == 5 || this.openCount == 3) {
            YandexMetrica.reportEvent("openAd-" + this.openCount);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that anything created below that calls getInstance gets this object.
        mInstance = App.this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Starts at 0 when nothing has been stored yet.
        openCount = preferences.getInt("open_count", 0);

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_METRICA_API_KEY").build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);

        // Cache, then client, then Retrofit, then API: swapping any two of these would leave the
        // later step reading a still-null static field.
        provideHttpCache();
        provideOkhttpClient();
        provideRetrofit();
        provideRetrofitApi();
        initImageLoader(this);


        // allowMainThreadQueries lets DAO calls run on the UI thread.
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes and no migration is given, which erases the saved mod records.
        database = Room.databaseBuilder(App.this,
                AppDatabase.class, "database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();


        // Loaded up front so the first showInter call can find a ready ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter));

        interstitialAd.setAdListener(adListener);

        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The "mod of the day" notification: JobSchedulerService posts the next mod once a day.
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Scheduling again with job id 1 replaces the pending job with that id, so each process
        // start registers the job again instead of adding a second one. The period is 86,400,000
        // ms.
        jobScheduler.schedule(new JobInfo.Builder(1, new ComponentName(this, JobSchedulerService.class))
                .setPeriodic(24 * 60 * 60 * 1000L)
                .build());
    }

    /**
     * Shows the ad only if it has already loaded. Otherwise it starts a load, unless one is
     * already running, and the current request is dropped rather than queued, so the ad appears
     * only on a later call.
     */
    public void showInter() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            if (!interstitialAd.isLoading()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public static void initImageLoader(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
        // and drops transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .resetViewBeforeLoading()
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Thread priority works out to 5 - 2 = 3. LIFO loads the most recently requested images
        // first. Denying multiple sizes keeps only one cached size per image URI in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 MiB
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }


    /**
     * Process-wide static fields, filled once by the provide chain in onCreate and read through
     * getRetrofitApi.
     */
    private static OkHttpClient mOkHttpClient;
    private static Retrofit mRetrofit;
    private static RetrofitApi mRetrofitApi;
    private static Cache mCache;

    private void provideHttpCache() {
        // 10 MiB, or 10,485,760 bytes, kept in the app cache directory, which the system may
        // clear.
        mCache = new Cache(getApplicationContext().getCacheDir(), 10 * 1024 * 1024);
    }

    private void provideOkhttpClient() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and the full body of every request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(mCache);
        // Redirect (3xx) responses are handed back to the caller as they are instead of being
        // followed.
        builder.followRedirects(false);
        builder.addInterceptor(interceptor);

        mOkHttpClient = builder.build();
    }

    private void provideRetrofit() {
        // The system property "mods.api.url" points the app at another server, such as the
        // stand-in in stubs/ on this machine.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mods.api.url", "https://mods-api.example"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(mOkHttpClient)
                .build();
    }

    /**
     * Needs mRetrofit to be built already, or create is called on null.
     */
    private static void provideRetrofitApi() {
        mRetrofitApi = mRetrofit.create(RetrofitApi.class);
    }

    public static RetrofitApi getRetrofitApi() {
        return mRetrofitApi;
    }

    /**
     * Field initialiser that runs when the object is built, before onCreate; it uses
     * interstitialAd only once a callback fires.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            // Each opening adds one to the stored count.
            App.this.setOpenCount(1);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // An interstitial can be shown only once, so a new load starts on close to give the
            // next showInter call a ready ad.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    };
}
