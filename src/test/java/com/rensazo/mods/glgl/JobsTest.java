/*
 * Drives each user-facing job end to end under Robolectric, against the mods API that
 * StandIn.start brings up for the class. It covers the home lists, search by hint, a mod page, a
 * download through the dialog, the service and the database, the install screen, the scheduled
 * notification job and the ad counters. The helpers fetch the same first-page addon list that
 * MainActivity loads, so the tests lean on its order. Index 0 is Castle Addon and index 1 the mod
 * with the Lucky Block download. Index 2 is the mod whose download is cars-addon.mcaddon, and
 * index 3 the one with horror-night-map.mcaddon.
 */
package com.rensazo.mods.glgl;

import static com.rensazo.mods.glgl.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rensazo.mods.glgl.mod.Mod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** One test a job, through the app's own classes against the stand-in mods API. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Runs the call synchronously with execute, unlike MainActivity's enqueue, so the mod is in
     * hand before any activity is built.
     */
    static Mod listedMod(int index) throws Exception {
        return App.getRetrofitApi().getAllAddons("latest", 1).execute().body().get(index);
    }

    /**
     * Only rows that are laid out are children, so row must be below list.getChildCount().
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_title)).getText().toString();
    }

    /**
     * setup takes the activity through create, start and resume, so its first loads have started
     * when it returns. With next set to true the tests see the download rows hidden and the next
     * button in use; with false they see the download rows.
     */
    static ModActivity modActivity(Mod mod, boolean next) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModActivity.class)
                .putExtra("mod", mod).putExtra("next", next);
        return Robolectric.buildActivity(ModActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsProgressThenOpensMain() {
        // setup idles the main looper, so the first posted step has already shown 0 %.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("0 %", splash.progressIndex.getText().toString());
        // Two seconds covers the ten 100 ms delays, so the count reaches 100 and MainActivity is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("100 %", splash.progressIndex.getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void browseListsBothTabsAndOpensSearchAndMods() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Four addons with Castle Addon first come from tab 0's load in onCreate.
        waitFor(() -> list.getChildCount() == 4 && title(list, 0).equals("Castle Addon"));
        TabLayout.Tab decorations = main.tabLayout.getTabAt(1);
        // Selecting the second tab goes through the listener to loadMods(1), which swaps in the
        // decorations.
        decorations.select();
        waitFor(() -> list.getChildCount() == 4 && title(list, 0).equals("Modern Furniture"));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals("Modern Furniture", ((Mod) opened.getSerializableExtra("mod")).getTitle());
        // Item id 1 is the search item added in onCreateOptionsMenu.
        shadowOf(main).clickMenuItem(1);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchByHintFindsTheMods() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hints = search.findViewById(R.id.recycler_view_hint);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // Hints arrive after the screen opens; the sixth row is the one whose text is car.
        waitFor(() -> hints.getChildCount() > 5);
        // Tapping a hint copies it into the search field, runs the search and hides the hint list.
        hints.getChildAt(5).performClick();
        assertEquals("car", ((EditText) search.findViewById(R.id.item_edit)).getText().toString());
        waitFor(() -> results.getChildCount() == 1);
        assertEquals("Cars Addon", title(results, 0));
        assertEquals(View.GONE, hints.getVisibility());
    }

    @Test
    public void modPageFillsThenAsksForRateOnceThenOpensDownloads() throws Exception {
        ModActivity activity = modActivity(listedMod(0), true);
        assertEquals("Castle Addon", activity.textTitle.getText().toString());
        assertEquals("addons", activity.textType.getText().toString());
        waitFor(() -> activity.layoutImages.getChildCount() == 1);
        assertEquals("Castle Addon for the game.", activity.textText.getText().toString().trim());
        assertEquals(View.GONE, activity.layoutDownloads.getVisibility());

        // The first tap only shows the rate dialog and starts nothing. The second tap opens the
        // page again with next false, so the downloads are shown.
        activity.next.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.next.performClick();
        Intent downloads = shadowOf(activity).getNextStartedActivity();
        assertEquals(false, downloads.getBooleanExtra("next", true));
    }

    @Test
    public void downloadGoesThroughDialogAndServiceAndIsRecorded() throws Exception {
        ModActivity activity = modActivity(listedMod(1), false);
        waitFor(() -> activity.layoutDownloads.getChildCount() == 1);
        View row = activity.layoutDownloads.getChildAt(0);
        TextView action = row.findViewById(R.id.item_action);
        assertEquals("DOWNLOAD", action.getText().toString());

        row.performClick();
        // The row starts DialogActivity for a result. The test builds that dialog itself and hands
        // its RESULT_OK back to ModActivity, and that is what starts DownloadService.
        Intent dialogIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, dialogIntent).setup().get();
        dialog.install.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(activity).receiveResult(dialogIntent, Activity.RESULT_OK, null);

        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // startId 1 is the id the service is expected to pass to stopSelf once the file is
        // written.
        DownloadService service = Robolectric.buildService(DownloadService.class, serviceIntent).create().startCommand(0, 1).get();
        // The row's label follows the service's progress broadcasts and ends at OPEN!.
        waitFor(() -> action.getText().toString().equals("OPEN!"));
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(1, shadowOf(service).getStopSelfId());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/modsapi/files/lucky-block-addon.mcaddon")),
                Files.readAllBytes(FileUtil.getFile(app, "lucky-block-addon.mcaddon").toPath()));
        Cursor saved = App.getInstance().getDatabase().query("SELECT title, cat FROM SaveMod", null);
        // requery refreshes the cursor on each check, so a row inserted after the query was opened
        // is still seen.
        waitFor(() -> saved.requery() && saved.moveToFirst());
        // The recorded title is the download's title and the category is the mod's.
        assertEquals("Lucky Block Addon.mcaddon", saved.getString(0));
        assertEquals("addons", saved.getString(1));
    }

    @Test
    public void installScreenHandsTheDownloadedFileToTheGame() throws Exception {
        // getPage returns the full page, whose downloads list the install screen needs; the list
        // entries carry only the short form.
        Mod page = App.getRetrofitApi().getPage(listedMod(2)).execute().body();
        // One byte is enough, because the install screen only checks that the file exists.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getFile(app, "cars-addon.mcaddon"))) {
            out.write(1);
        }
        Intent intent = new Intent(app, ModInstallActivity.class).putExtra("mod", page);
        ModInstallActivity install = Robolectric.buildActivity(ModInstallActivity.class, intent).setup().get();
        LinearLayout rows = install.layoutDownloads;
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent view = shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The authority is the package name plus .provider, and mods is the path segment under
        // which the provider shares the files folder.
        assertEquals("content://com.rensazo.mods.glgl.provider/mods/cars-addon.mcaddon", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void scheduledJobPostsTheNextModAndOpensMain() {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // A job for JobSchedulerService is already pending when the test starts, without the test
        // scheduling one.
        assertEquals(JobSchedulerService.class.getName(), scheduler.getAllPendingJobs().get(0).getService().getClassName());

        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Returning false marks the job as finished once onStartJob returns; null parameters
        // suffice for it.
        assertFalse(service.onStartJob(null));
        // Notification 0 opens MainActivity, and the stored mod_position moves from 0 to 1 for the
        // next run.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("mod_position", 0));
    }

    @Test
    public void interstitialOpensAreCountedAndNativeAdShows() {
        // One showInter call counts one open. loadNative gives App a native ad, whose headline
        // DialogActivity's TemplateView then shows.
        App.getInstance().showInter();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("open_count", 0));
        App.getInstance().loadNative();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertEquals(App.getInstance().unifiedNativeAd.getHeadline(), dialog.templateView.getText().toString());
    }
}
