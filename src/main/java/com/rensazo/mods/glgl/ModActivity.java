/*
 * Shows one mod's detail page and drives its download. It starts from the Mod passed by
 * showActivity, then fetches the full page through the app's Retrofit API and rebuilds the text,
 * screenshots and download row when the reply arrives, replacing item with the fetched mod. The
 * boolean extras next and done pick the mode: a preview with a Next button and a native ad, a
 * download view with the row visible, or a done view that keeps only an already downloaded row.
 * Tapping a missing download opens DialogActivity, and an OK result leads to install, which starts
 * DownloadService. A receiver registered for the activity's lifetime updates the row's progress.
 */
package com.rensazo.mods.glgl;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensazo.mods.glgl.mod.Download;
import com.rensazo.mods.glgl.mod.Image;
import com.rensazo.mods.glgl.mod.Mod;
import com.varunjohn1990.iosdialogs4android.IOSDialog;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ModActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item_type)
    TextView textType;
    @BindView(R.id.item_mc_version)
    TextView textMcVercion;
    @BindView(R.id.item_image)
    ImageView imageView;
    @BindView(R.id.item_downloads)
    TextView textDownloads;
    @BindView(R.id.item_rating_count)
    TextView textRating;
    @BindView(R.id.item_text)
    TextView textText;
    @BindView(R.id.item_title)
    TextView textTitle;
    @BindView(R.id.item_ref)
    TextView textRef;
    @BindView(R.id.layout_images)
    LinearLayout layoutImages;
    @BindView(R.id.layout_downloads)
    LinearLayout layoutDownloads;

    @BindView(R.id.button_next)
    Button next;
    @BindView(R.id.my_template)
    TemplateView templateView;
    @BindView(R.id.item_complete)
    TextView textComplete;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;


    /**
     * True when the package named by mc is installed; checked once in onCreate.
     */
    private boolean mcInstalled = false;
    private String mc = "com.mojang.minecraftpe";
    private SharedPreferences preferences;
    private List<String> permissionList;
    private final int PERMISSION_KAY = 155;
    private Mod item;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Index into item's downloads chosen by the last download tap. install and startDownload read
     * it after DialogActivity returns, so it must be set before that activity starts.
     */
    private int position;
    private BroadcastReceiver receiver;


    /**
     * Adds neither a next nor a done extra, so the page opens in preview mode with next true and
     * done false.
     */
    public static void showActivity(Context context, Mod mod) {
        Intent intent = new Intent(context, ModActivity.class);
        intent.putExtra("mod", mod);
        context.startActivity(intent);
    }

    /**
     * typeNext and done are read from the launching intent in onCreate and passed on whenever the
     * activity relaunches itself.
     */
    boolean typeNext = true;
    private boolean done = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().showInter();
        setContentView(R.layout.activity_mod);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//add the function to back button
        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        // The Next button only runs showRate, which either shows the rating prompt or relaunches
        // this page in download mode.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRate();

            }
        });
        // The intent must carry a Mod under mod, since every later step reads item.
        item = (Mod) getIntent().getSerializableExtra("mod");
        // The defaults give preview mode when the caller sets neither extra.
        typeNext = getIntent().getBooleanExtra("next", true);
        done = getIntent().getBooleanExtra("done", false);
        if (typeNext) {
            layoutDownloads.setVisibility(GONE);
        } else {
            App.getInstance().loadNative();
            next.setVisibility(GONE);
            layoutDownloads.setVisibility(VISIBLE);
            // Done mode hides the header, screenshots and text, leaving the completion message and
            // the download list.
            if (done) {
                textComplete.setVisibility(VISIBLE);
                layoutTop.setVisibility(GONE);
                layoutDownloads.setVisibility(VISIBLE);
                layoutImages.setVisibility(GONE);
                textText.setVisibility(GONE);
            }
        }

        try {
            // Throws NameNotFoundException when the package is not installed, so mcInstalled stays
            // false in that case.
            getPackageManager().getPackageInfo(mc, 0);
            mcInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        // These fields come from the list's Mod and show at once; the page request below fills in
        // the rest later.
        actionBar.setTitle(item.getTitle());
        textTitle.setText(item.getTitle());
        textMcVercion.setText(item.getSupport());
        textType.setText(item.getCategory());
        imageLoader.displayImage(item.getImage(), imageView);
        textDownloads.setText(item.getRates());
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the callback can
        // change views directly.
        App.getRetrofitApi().getPage(item).enqueue(new Callback<Mod>() {
            @Override
            public void onResponse(Call<Mod> call, Response<Mod> response) {
                // An error status has no body; the mod from the list stays.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // From here on, item is the fetched page, so later taps, installs and downloads
                // use its download list.
                item = response.body();
                textText.setText(Html.fromHtml(item.getText()));
                // The layout is emptied first so that it holds only this reply's images.
                layoutImages.removeAllViews();
                for (Image image : item.getImages()) {
                    // Inflated with the images layout as parent so it gets that layout's params,
                    // but not attached; addView attaches it.
                    ImageView imageView = (ImageView) LayoutInflater.from(ModActivity.this).inflate(R.layout.item_image, layoutImages, false);
                    imageLoader.displayImage(image.getUrl(), imageView);
                    layoutImages.addView(imageView);

                }
                layoutDownloads.removeAllViews();

                // Only index 0 gets a row, so at most one download is shown however many the page
                // lists.
                for (int i = 0; i < item.getDownloads().size(); i++) {
                    if (i == 0) {
                        // p is a final copy of the index for the click listener below.
                        final int p = i;
                        Download download = item.getDownloads().get(p);
                        View layout = LayoutInflater.from(ModActivity.this).inflate(R.layout.item_download, layoutImages, false);

                        ProgressBar progressBar = layout.findViewById(R.id.progress_bar);
                        TextView buttonInstall = layout.findViewById(R.id.text_button_install);
                        TextView textAction = layout.findViewById(R.id.item_action);

                        buttonInstall.setText(download.getTitle());
                        // An existing file means the download already finished, so the row opens
                        // the install screen instead of downloading again.
                        File file = FileUtil.getFile(ModActivity.this, download.getFileName());
                        if (file.exists()) {
                            buttonInstall.setVisibility(GONE);
                            progressBar.setProgress(100);
                            textAction.setText("OPEN!");
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ModInstallActivity.showActivity(ModActivity.this, item);
                                    finish();
                                }
                            });
                        } else {
                            textAction.setText("DOWNLOAD");
                            layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stored before DialogActivity starts, because install reads
                                    // position when the result arrives.
                                    position = p;
                                    Intent intent = new Intent(ModActivity.this, DialogActivity.class);
                                    intent.putExtra("item", item);
                                    // Request code 400 is the one onActivityResult checks before
                                    // it calls install.
                                    startActivityForResult(intent, 400);
                                }
                            });
                        }

                        // In done mode the row is added only if its file exists; in the other
                        // modes it is always added. With done set and no file present, the list
                        // stays empty.
                        if (done && file.exists()) {
                            layoutDownloads.addView(layout);
                        } else if (!done) {
                            layoutDownloads.addView(layout);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<Mod> call, Throwable t) {
                Toast.makeText(ModActivity.this, "The mod page could not be loaded", Toast.LENGTH_SHORT).show();
            }
        });

        // The preview branch above only hid the download list, so the Next button is made visible
        // here.
        if (typeNext) {
            next.setVisibility(VISIBLE);
        }

        if (typeNext) {
            // The native ad is requested only in preview mode, using the ad unit id from the nativ
            // string resource. The template view is made visible only once an ad has loaded.
            new AdLoader.Builder(this, getString(R.string.nativ))
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                            // Show the ad.

                            templateView.setVisibility(VISIBLE);

                            templateView.setNativeAd(ad);


                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("tr", "onAdLoaded ");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("tr", "failed " + errorCode);

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else {
            templateView.setVisibility(GONE);
        }


        // Handles download progress broadcasts and updates the matching row's bar, label and click
        // action.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Drops broadcasts delivered after the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                com.rensazo.mods.glgl.Download download = (com.rensazo.mods.glgl.Download) intent.getSerializableExtra("item");
                // A broadcast with missing data, or a mod without downloads, leaves the rows
                // unchanged.
                if (download == null || download.getId() == null || item == null || item.getDownloads() == null) {
                    return;
                }
                for (int i = 0; i < item.getDownloads().size(); i++) {
                    final Download fileDownload = item.getDownloads().get(i);
                    // A download matches when the broadcast id contains its file name; the row is
                    // then taken at the same index in the downloads layout.
                    if (download.getId().contains(fileDownload.getFileName())) {
                        View view = layoutDownloads.getChildAt(i);
                        // Since only index 0 has a row, a match at any later index finds no child
                        // and is skipped.
                        if (view == null) {
                            continue;
                        }
                        ProgressBar bar = view.findViewById(R.id.progress_bar);
                        TextView buttonInstall = view.findViewById(R.id.text_button_install);
                        bar.setProgress(download.getProgress());


                        TextView textAction = view.findViewById(R.id.item_action);
                        // For example, progress 45 shows LOADING (45 %) until a later broadcast
                        // changes it.
                        textAction.setText("LOADING (" + download.getProgress() + " %) ");
                        // At exactly 100 the row switches to the same open action that a row with
                        // an existing file gets.
                        if (download.getProgress() == 100) {
                            buttonInstall.setVisibility(GONE);
                            textAction.setText("OPEN!");
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ModInstallActivity.showActivity(ModActivity.this, item);
                                    finish();
                                }
                            });
                        }

                    }
                }
            }
        };
        // Registered as not exported, so only broadcasts sent from this app reach the receiver;
        // onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("message_progress"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Runs after DialogActivity returns OK. If the chosen file already exists, it relaunches this
     * page in done mode (unless already in it) and then finishes; otherwise it starts the download
     * and leaves the page open.
     */
    public void install() {
        File file = FileUtil.getFile(this, item.getDownloads().get(position).getFileName());
        if (file.exists()) {
            if (!done) {
                Intent intent = new Intent(this, ModActivity.class);
                // CLEAR_TOP clears any activities above an existing ModActivity in the task, and
                // this instance finishes right after, so the done page takes its place.
                intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("mod", item);
                intent.putExtra("next", typeNext);
                intent.putExtra("done", true);
                startActivity(intent);
            }
            finish();
        } else {
            startDownload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code, or a result other than OK, does nothing.
        if (RESULT_OK == resultCode && requestCode == 400) {
            install();
        }
    }

    /**
     * Hands the whole mod and the chosen index to DownloadService; the return value is always
     * true.
     */
    private boolean startDownload() {
        Intent intent = new Intent(ModActivity.this, DownloadService.class);
        intent.putExtra("mod", item);
        intent.putExtra("position", position);
        startService(intent);
        return true;

    }

    /**
     * On the first tap ever, the rating dialog shows and the page stays put. On every later tap,
     * the page relaunches in download mode with next set to false.
     */
    private void showRate() {
        boolean askForRate = preferences.getBoolean("show_rate", true);
        if (askForRate) {
            // Stored before the dialog shows, so the prompt appears only once even if the user
            // cancels it.
            preferences.edit().putBoolean("show_rate", false).apply();
            new IOSDialog.Builder(ModActivity.this)
                    .title("Hello! ")
                    .message("I am the developer of this application.Please take 2 seconds to rate this app. This will help make it better!  ❤\uFE0F ")
                    .positiveButtonText(" Rate")
                    .negativeButtonText("Cancel")
                    .positiveClickListener(new IOSDialog.Listener() {
                        @Override
                        public void onClick(IOSDialog iosDialog) {
                            iosDialog.dismiss();
                            final String appName = ModActivity.this.getPackageName();
                            // The market scheme needs an installed store app to handle it. When
                            // none does, the ActivityNotFoundException branch opens the store's
                            // web page for the same package instead.
                            try {
                                ModActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appName)));
                            } catch (ActivityNotFoundException e) {
                                ModActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                            }

                        }
                    })
                    .negativeClickListener(new IOSDialog.Listener() {
                        @Override
                        public void onClick(IOSDialog iosDialog) {
                            iosDialog.dismiss();

                        }
                    })
                    .build().show();
        } else {
            Intent intent = new Intent(this, ModActivity.class);
            intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("mod", item);
            intent.putExtra("next", false);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //called when the up affordance/carat in actionbar is pressed
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
