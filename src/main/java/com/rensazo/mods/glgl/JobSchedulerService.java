/*
 * Posts one notification each time the system job scheduler starts this job, cycling through eight
 * titled entries with their images. onStartJob creates the notification channel on API 26 and
 * later, then calls buildNotification. buildNotification reads the next index from the default
 * shared preferences, fills a custom layout, reports an analytics event with the chosen title and
 * stores the following index before returning the builder. The preferences field is set in
 * onCreate, so buildNotification needs onCreate to have run first. All work happens synchronously
 * inside onStartJob, so the job ends as soon as it returns.
 */
package com.rensazo.mods.glgl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class JobSchedulerService extends JobService {

    /**
     * Channel id shared by createNotificationChannel and the builder; on API 26 and later the
     * notification is shown under this channel's settings.
     */
    public static final String CHANNEL_ID = "fast_channel_02";
    /**
     * Assigned in onStartJob, so it stays null until the first job starts.
     */
    public NotificationManagerCompat notificationManager;
    private SharedPreferences preferences;


    @Override
    public void onCreate() {

        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("tr", "start job");


        notificationManager = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // Id allows you to update the notification later on.
        Notification notification = buildNotification().build();
        // Because the id is always 0, each run replaces the notification posted by the previous
        // run rather than adding another.
        notificationManager.notify(0, notification);


        // All the work is done above, so returning false tells the scheduler the job has finished.
        return false;
    }


    // Only called on API 26+, where NotificationChannel exists
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // High importance lets the system show the notification as a heads-up alert. If the
        // channel already exists, calling createNotificationChannel again does not change its
        // importance.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Fast", importance);
        channel.setShowBadge(true);
        notificationManager.createNotificationChannel(channel);
    }


    //mNotificationPostTime это время первого уведомления в мс
    private long mNotificationPostTime = 0;

    /**
     * Each call advances the stored position, so calling this without posting the result still
     * skips that entry in the rotation.
     */
    public NotificationCompat.Builder buildNotification() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("badge", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent across runs and
        // replaces its extras, so a tap always opens MainActivity with badge set to true.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Zero marks an unset time. Once it is set, every later notification from this service
        // object shows the same timestamp through setWhen.
        if (mNotificationPostTime == 0) {
            mNotificationPostTime = System.currentTimeMillis();
        }

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        String text = "";
        // The stored value is the index to show next, in 0..7, and modNumber maps it to 1..8. A
        // stored value outside 0..7 matches no case, so no title or image is set.
        int modNumber = preferences.getInt("mod_position", 0) + 1;
        Map<String, Object> map = new HashMap<>();
        switch (modNumber) {
            case 1:
                text = getString(R.string.title_mod_1);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_1);

                break;
            case 2:
                text = getString(R.string.title_mod_2);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_2);
                break;
            case 3:
                text = getString(R.string.title_mod_3);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_3);
                break;
            case 4:
                text = getString(R.string.title_mod_4);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_4);
                break;
            case 5:
                text = getString(R.string.title_mod_5);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_5);
                break;
            case 6:
                text = getString(R.string.title_mod_6);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_6);
                break;
            case 7:
                text = getString(R.string.title_mod_7);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_7);
                break;
            case 8:
                text = getString(R.string.title_mod_8);
                remoteViews.setTextViewText(R.id.item_title, text);
                remoteViews.setImageViewResource(R.id.item_image, R.drawable.mod_8);
                break;
        }
        // The event is reported even when no case matched, in which case text keeps its initial
        // value.
        map.put("name", text);
        YandexMetrica.reportEvent("mod_event", map);

        // Wraps the rotation. For example, stored 6 gives modNumber 7 and stores 7; stored 7 gives
        // modNumber 8 and stores 0, so the next run shows case 1 again.
        preferences.edit().putInt("mod_position", modNumber != 8 ? modNumber : 0).apply();

        // The custom content view replaces the standard layout, and auto-cancel removes the
        // notification once the user taps it and fires the pending intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setCustomContentView(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(mNotificationPostTime);
        return builder;
    }


    /**
     * Returning true asks the scheduler to reschedule the job if it is stopped early; since
     * onStartJob returns false, the job is already finished when it returns.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
