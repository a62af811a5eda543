/*
 * Checks the branches behind the jobs. The notification rotation and the open counter are read
 * through the events logged under the metrics tag. It also covers search paging with sort and
 * category, the failure paths of the mod page and the download service, and how a mod page reacts
 * to progress broadcasts and to its done mode. The JobsTest helpers and their list order are
 * reused here.
 */
package com.rensazo.mods.glgl;

import static com.rensazo.mods.glgl.JobsTest.listedMod;
import static com.rensazo.mods.glgl.JobsTest.modActivity;
import static com.rensazo.mods.glgl.JobsTest.title;
import static com.rensazo.mods.glgl.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rensazo.mods.glgl.mod.Mod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules and branches that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Keeps the messages logged under that tag that start with the prefix, in the order they were
     * logged.
     */
    private static List<String> events(String prefix) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YandexMetrica")) {
            if (item.msg.startsWith(prefix)) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void modNotificationRotatesThroughEightThenWraps() {
        JobSchedulerService service = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Nine runs: positions 0 to 7 report title_mod_1 to title_mod_8, and the ninth run wraps
        // back to title_mod_1 and stores 1 as the next position.
        for (int run = 0; run < 9; run++) {
            service.onStartJob(null);
        }
        List<String> names = events("mod_event");
        assertEquals("mod_event {name=" + app.getString(R.string.title_mod_8) + "}", names.get(7));
        assertEquals("mod_event {name=" + app.getString(R.string.title_mod_1) + "}", names.get(8));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("mod_position", -1));
    }

    @Test
    public void openCountReportsAtThreeAndFiveOnly() {
        // Six calls bring open_count from 0 to 6, but only the counts 3 and 5 log an event, as
        // openAd-3 and openAd-5.
        for (int open = 0; open < 6; open++) {
            App.getInstance().showInter();
        }
        assertEquals(Arrays.asList("openAd-3", "openAd-5"), events("openAd"));
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("open_count", 0));
    }

    @Test
    public void searchPagesAndSendsTheChosenSortAndCategory() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.item_edit)).setText("a");
        search.findViewById(R.id.button_search).performClick();
        waitFor(() -> results.getChildCount() > 0);
        // Scrolling the first page loads the next one and appends it. The adapter ends with at
        // least two pages of PAGE_SIZE rows while the first row stays Castle Addon.
        results.scrollBy(0, 200);
        waitFor(() -> results.getAdapter().getItemCount() >= 2 * modsapi.ModsApiServer.PAGE_SIZE);
        assertEquals("Castle Addon", title(results, 0));

        // Menu item 1 opens the sort dialog, whose items follow Utils.getSort, so "title" is index
        // 2. By title, Cars Addon comes ahead of Castle Addon.
        shadowOf(search).clickMenuItem(1);
        AlertDialog sortDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        sortDialog.getListView().performItemClick(null, Arrays.asList(Utils.getSort()).indexOf("title"), 0);
        waitFor(() -> results.getChildCount() > 0 && title(results, 0).equals("Cars Addon"));

        ((Spinner) search.findViewById(R.id.item_cat)).setSelection(Arrays.asList(Utils.getCat()).indexOf("maps"));
        // Choosing maps, index 3 of Utils.getCat, reloads with that category while keeping the
        // title sort: three maps, from City Map to Mansion Map.
        waitFor(() -> results.getChildCount() == 3 && title(results, 0).equals("City Map"));
        assertEquals("Mansion Map", title(results, 2));
    }

    @Test
    public void goneModPageKeepsTheScreen() throws Exception {
        // The mod points at a page URL that this test expects to fail to load.
        Mod gone = new Gson().fromJson("{\"title\":\"Gone Addon\",\"url\":\"" + StandIn.server.getBase() + "/mod/gone\"}", Mod.class);
        ModActivity activity = modActivity(gone, true);
        // The failure shows a toast, while the title already set from the passed mod stays.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Gone Addon", activity.textTitle.getText().toString());
    }

    @Test
    public void failedDownloadSaysSoAndStops() throws Exception {
        String base = StandIn.server.getBase();
        // A download whose file cannot be fetched: the service reports it in notification 0 and
        // stops itself.
        Mod gone = new Gson().fromJson("{\"url\":\"" + base + "/mod/gone\",\"cookie\":\"sid=gone\",\"downloads\":"
                + "[{\"title\":\"Gone.mcaddon\",\"url\":\"" + base + "/files/gone.mcaddon\",\"fileName\":\"gone.mcaddon\"}]}", Mod.class);
        Intent intent = new Intent(app, DownloadService.class).putExtra("mod", gone);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Download failed", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void downloadRowShowsProgressUntilDone() throws Exception {
        ModActivity activity = modActivity(listedMod(3), false);
        waitFor(() -> activity.layoutDownloads.getChildCount() == 1);
        TextView action = activity.layoutDownloads.getChildAt(0).findViewById(R.id.item_action);
        // This is the progress Download of the app package, not mod.Download. Its id must equal
        // the row's file name for that row to take the update.
        Download progress = new Download();
        progress.setId("horror-night-map.mcaddon");
        progress.setProgress(40);
        // setPackage keeps the broadcast inside the app; the receiver reads the Download from the
        // item extra.
        app.sendBroadcast(new Intent("message_progress").putExtra("item", progress).setPackage(app.getPackageName()));
        // A partial value shows as LOADING with the percentage and a trailing space, and 100
        // switches the row to OPEN!.
        waitFor(() -> action.getText().toString().equals("LOADING (40 %) "));
        progress.setProgress(100);
        app.sendBroadcast(new Intent("message_progress").putExtra("item", progress).setPackage(app.getPackageName()));
        waitFor(() -> action.getText().toString().equals("OPEN!"));
    }

    @Test
    public void doneModeHidesThePageAndOpensTheInstallScreen() throws Exception {
        File file = FileUtil.getFile(app, "cars-addon.mcaddon");
        // The file exists beforehand, so in done mode the row leads to the install screen.
        assertTrue(file.createNewFile());
        Intent intent = new Intent(app, ModActivity.class).putExtra("mod", listedMod(2))
                .putExtra("next", false).putExtra("done", true);
        // Done mode hides the page text and the top block and shows the completion text. The text
        // stays hidden even after the downloads load.
        ModActivity activity = Robolectric.buildActivity(ModActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.textText.getVisibility());
        assertEquals(View.GONE, activity.layoutTop.getVisibility());
        assertEquals(View.VISIBLE, activity.textComplete.getVisibility());
        waitFor(() -> activity.layoutDownloads.getChildCount() == 1);
        assertEquals(View.GONE, activity.textText.getVisibility());
        // Tapping the row opens ModInstallActivity and finishes the mod page.
        activity.layoutDownloads.getChildAt(0).performClick();
        assertEquals(ModInstallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
