/*
 * A started service that downloads one file of a mod for each start command, on a thread pool.
 * onStartCommand builds a DownloadTask. The task's onPreExecute posts the notification,
 * doInBackground streams the file to disk and sends throttled progress through sendNotification,
 * then onDownloadComplete broadcasts completion and stores a SaveMod row. onPostExecute stops the
 * service for that start id. All tasks share notification id 0 and the totalFileSize field, so
 * downloads that run at the same time share one notification.
 */
package com.rensazo.mods.glgl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.rensazo.mods.glgl.mod.Mod;
import com.rensazo.mods.glgl.mod.SaveMod;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {

    /**
     * Whole MiB of the content length, shared by all running tasks.
     */
    private int totalFileSize;
    private SharedPreferences preferences;
    private NotificationManager notificationManager;
    private static final String channelName = "Channel MODS";
    private static final String channelId = "mods_channel";
    /**
     * Created once per service instance, and only on API 26 and up.
     */
    private NotificationChannel mChannel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Because of START_REDELIVER_INTENT, the same intent may arrive again after the process is
        // killed, and the download then starts over from the first byte.
        Mod mod = (Mod) intent.getSerializableExtra("mod");
        // Index into mod.getDownloads(); defaults to 0.
        int position = intent.getIntExtra("position", 0);
        // Runs on the thread pool so that several downloads can go at once instead of waiting on
        // AsyncTask's serial executor.
        new DownloadTask(this, mod, position, startId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // If the process dies before stopSelf(startId), the system restarts the service and
        // delivers this intent again.
        return START_REDELIVER_INTENT;
    }


    public class DownloadTask extends AsyncTask<Void, Download, Boolean> {
        private NotificationCompat.Builder builder;
        private Mod mod;
        File file;
        private com.rensazo.mods.glgl.mod.Download fileDownload;
        private int position;
        private Context context;
        private int startId;

        public DownloadTask(Context context, Mod mod, int position, int startId) {

            this.mod = mod;
            this.position = position;
            this.context = context;
            this.startId = startId;

            // A position outside the list throws here, on the main thread, before the task starts.
            fileDownload = mod.getDownloads().get(position);
            file = FileUtil.getFile(DownloadService.this, fileDownload.getFileName());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Notification channels exist only from API 26; on older versions the builder ignores
            // the channel id.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (mChannel == null) {
                    mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    mChannel.enableVibration(false);
                    mChannel.setVibrationPattern(null);
                    mChannel.enableLights(false);
                    mChannel.setSound(null, null);
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.ic_cloud_download_24px);

            builder.setContentTitle(fileDownload.getTitle());
            builder.setContentText("Download...");
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }

            builder.setPriority(Notification.PRIORITY_DEFAULT);
            // Repeated notify calls with id 0 update the notification without sounding an alert
            // again.
            builder.setOnlyAlertOnce(true);
            builder.setSound(null);
            builder.setVibrate(null);
            Notification notification = builder.build();
            // Id 0 is also used for the progress updates, the failure text and the cancel calls.
            notificationManager.notify(0, notification);
        }


        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                URL url = new URL(fileDownload.getUrl());
                URLConnection connection = url.openConnection();
                connection.setRequestProperty("Cookie", mod.getCookie());
                connection.setRequestProperty("Referer", mod.getUrl());
                // The bytes are saved as they come, so the file is asked for uncompressed.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.setRequestProperty("Accept-Language", "ru-RU,ru;q=0.8,en-US;q=0.5,en;q=0.3");
                connection.setRequestProperty("Connection", "keep-alive");
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:70.0) Gecko/20100101 Firefox/70.0");
                connection.connect();

                // Reads go in 4 KiB chunks through an 8 KiB buffer.
                byte data[] = new byte[4096];
                long total = 0;
                int count = -1;
                int tick = 1;
                long startTime = System.currentTimeMillis();

                // -1 when the server sends no length; progress then stays 0.
                long contentLength = connection.getContentLength();
                InputStream inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                OutputStream output = new FileOutputStream(file);

                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // Truncated to whole MiB, while current is rounded: 5,500,000 bytes gives 5
                    // here, and a running total of 3,000,000 bytes gives current 3.
                    totalFileSize = (int) (contentLength / (Math.pow(1024, 2)));
                    long current = Math.round(total / (Math.pow(1024, 2)));
                    // Multiplying before dividing keeps integer precision: 524,288 bytes of
                    // 2,097,152 gives 52,428,800 / 2,097,152 = 25.
                    int progress = contentLength > 0 ? (int) ((total * 100) / contentLength) : 0;
                        long elapsed = System.currentTimeMillis() - startTime;
                        Download download = new Download();
                        download.setTotalFileSize(totalFileSize);
                        // Throttle progress updates to roughly one per 300 ms
                        if (elapsed > (300 * tick)) {
                            tick += 1;
                            download.setCurrentFileSize(current);
                            download.setProgress(progress);
                            // The file name serves as the id that receivers use to match a
                            // broadcast to its download.
                            download.setId(fileDownload.getFileName());
                            sendNotification(download, builder);
                        }


                    output.write(data, 0, count);
                }
                // Runs before the stream is flushed and closed. On an IOException mid-read, the
                // streams are not closed, no record is saved and the partial file is deleted.
                onDownloadComplete(mod, position, file);
                output.flush();
                output.close();
                inputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                // A progress of (0, 0, false) removes the bar, leaving only the failure text.
                builder.setContentText("Download failed").setProgress(0, 0, false);
                notificationManager.notify(0, builder.build());
                // onPostExecute ignores this value, so the service is stopped whether the download
                // succeeded or failed.
                return false;
            }

            return true;
        }

        /**
         * The start command is done, so the service stops unless a later one is still running, and
         * its intent is not delivered again.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            stopSelf(startId);
        }
    }

    /**
     * Broadcasts the progress first, then updates the shared notification with the bar and the
     * size text.
     */
    private void sendNotification(Download download, NotificationCompat.Builder builder) {
        sendIntent(download);
        builder.setProgress(100, download.getProgress(), false);
        builder.setContentText("Download " + Utils.readableFileSize(download.getCurrentFileSize())
                + "/" + Utils.readableFileSize(download.getTotalFileSize()));

        notificationManager.notify(0, builder.build());
    }

    private void sendIntent(Download item) {
        // Receivers registered for the "message_progress" action read the Download from the "item"
        // extra.
        Intent intent = new Intent("message_progress");
        intent.putExtra("item", item);
        sendBroadcast(intent);
    }

    private void onDownloadComplete(Mod mod, int position, File file) {
        // The completion broadcast carries only progress 100 and the id; the size fields keep
        // their defaults.
        Download download = new Download();
        download.setProgress(100);
        download.setId(mod.getDownloads().get(position).getFileName());
        sendIntent(download);

        SaveMod saveMod = new SaveMod();
        // The whole Mod is stored as JSON so that the saved record can rebuild it later.
        saveMod.setMod(new Gson().toJson(mod));
        saveMod.setCat(mod.getCategory());
        saveMod.setTitle(mod.getDownloads().get(position).getTitle());
        saveMod.setImage(mod.getImage());
        saveMod.setUrl(mod.getDownloads().get(position).getUrl());
        saveMod.setPatch(file.getAbsolutePath());

        // Runs on the task's background thread, inside doInBackground.
        App.getInstance().getDatabase().getUserDao().insert(saveMod);

        // Clears the notification on success; the failure path leaves its "Download failed" text
        // in place.
        notificationManager.cancel(0);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app away from the recent tasks list removes the notification but does not
        // stop any running download.
        notificationManager.cancel(0);
    }
}
