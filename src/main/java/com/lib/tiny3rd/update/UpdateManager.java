/*
 * Checks for and installs an app update through a fixed chain. create and the setters configure
 * the manager, and check asks the provider, which answers through onUpdateText or onCheckError.
 * onUpdateText parses the answer into info and either prompts or goes straight to onConfirm.
 * onConfirm starts the download on a worker thread. The download posts its steps back to the main
 * thread, where this same object shows them as a notification and then installs the file.
 * setUpdateProvider and setParser must be called before check, because both are used without a
 * null check. info is the state shared along the chain, read later through getUpdateInfo.
 */
package com.lib.tiny3rd.update;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks for a new version of the app and installs it: the provider hands over the update text,
 * the parser turns it into UpdateInfo, a dialog asks, the file is downloaded with its progress in
 * a notification, and the installer gets it through UpdateFileProvider.
 */
public class UpdateManager implements UpdateCheckCallback, UpdateDialogHandler, UpdateDownloadCallback {
    /**
     * Channel id for the progress notification, which is needed on Android O and later.
     */
    private static final String CHANNEL_ID = "app_update";

    private final Context context;
    /**
     * Main-thread handler. download runs on a worker thread, so every callback, the install and
     * the error toast are posted through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UpdateCheckFinishListener provider;
    private UpdateInfoParser parser;
    private boolean forceUpdate;
    private boolean wifiOnly;
    /**
     * The same id is used both to post and to cancel the progress notification, so each update
     * replaces the previous one. It stays 0 if setNotifyId is never called.
     */
    private int notifyId;
    private UpdateInfo info;

    /**
     * Builds the confirm dialog. A forced update drops the neutral button and cannot be cancelled,
     * so the only way out is the positive button.
     */
    private final UpdateDialogListener prompter = new UpdateDialogListener() {
        @Override
        public void prompt(UpdateDialogHandler handler) {
            UpdateInfo info = handler.getUpdateInfo();
            UpdateDialogClickListener listener = new UpdateDialogClickListener(handler, true);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("发现新版本")
                    .setMessage(info.updateInfo)
                    .setPositiveButton("立即更新", listener);
            if (!info.forceUpdate) {
                builder.setNeutralButton("以后再说", listener);
            }
            AlertDialog dialog = builder.create();
            dialog.setCancelable(!info.forceUpdate);
            dialog.show();
        }
    };

    /**
     * Each call starts a new named thread that runs the whole download.
     */
    private final UpdateDownloadFinishListener downloader = new UpdateDownloadFinishListener() {
        @Override
        public void startDownload(final UpdateDownloadCallback callback, final String downloadUrl, final File targetFile) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(callback, downloadUrl, targetFile);
                }
            }, "app-update").start();
        }
    };

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    public UpdateManager setUpdateProvider(UpdateCheckFinishListener provider) {
        this.provider = provider;
        return this;
    }

    public UpdateManager setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public UpdateManager setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public UpdateManager setNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public UpdateManager setParser(UpdateInfoParser parser) {
        this.parser = parser;
        return this;
    }

    public void check() {
        // Off wifi with wifiOnly set, check ends quietly and the provider is never asked.
        if (wifiOnly && !onWifi()) {
            return;
        }
        // The provider reports back to this object through onUpdateText or onCheckError. The
        // second argument is passed as null.
        provider.checkForUpdate(this, null);
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as not on wifi.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The provider's answer with a code: any code but 0 means the check found nothing to read.
     */
    @Override
    public void onCheckError(UpdateResult error) {
        // Clears info, so getUpdateInfo returns null after a failed check.
        info = null;
    }

    /**
     * The provider's update text, read by the parser; a newer version is offered in the dialog.
     */
    @Override
    public void onUpdateText(String updateText) {
        try {
            // A parse exception and a null result end the same way: info is null and nothing is
            // shown.
            info = parser.parseUpdateInfo(updateText);
        } catch (JSONException e) {
            info = null;
            return;
        }
        if (info == null || !info.hasUpdate) {
            return;
        }
        // The server's flag or the manager's setting each force the update. For example, the
        // server sends false and setForceUpdate(true) was called, so the result is true and the
        // dialog has no "later" button.
        info.forceUpdate = info.forceUpdate || forceUpdate;
        // With showDialog false the dialog is skipped and the download starts at once.
        if (info.showDialog) {
            prompter.prompt(this);
        } else {
            onConfirm();
        }
    }

    @Override
    public void onConfirm() {
        // Uses the external cache, or the internal cache when getExternalCacheDir returns null.
        // The fixed name means each download overwrites the last one.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Relies on onUpdateText having set info first.
        downloader.startDownload(this, info.downloadUrl, new File(dir, "update.apk"));
    }

    @Override
    public void onCancel() {
        info = null;
    }

    @Override
    public UpdateInfo getUpdateInfo() {
        return info;
    }

    private void download(UpdateDownloadCallback callback, String downloadUrl, File targetFile) {
        // Step -1 makes the callback run onStart.
        post(callback, -1);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // A status other than 200 is thrown as an IOException, so it reaches the same error
            // path as a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Uses Content-Length when the server sends it, and otherwise the fileSize from info.
            // If both are 0, total is 0 and progress stays at 0%.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : callback.getUpdateInfo().fileSize;
            long done = 0;
            int lastPercent = 0;
            // try-with-resources closes both streams before the finish step and the install are
            // posted.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The multiplication is done in long. For example, 500000 of 2000000 bytes
                    // gives 25. Math.min caps the value at 100 if more bytes arrive than expected.
                    int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    // Posts only when the percent changes, not once per 8 KiB read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(callback, percent);
                    }
                }
            }
            // Step 101 makes the callback run onFinish. It is posted before the install runnable,
            // and the handler runs them in that order.
            post(callback, 101);
            final File file = targetFile;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    install(file);
                }
            });
        } catch (IOException e) {
            // Any I/O failure becomes code 3001, with the exception's message appended. It is
            // delivered on the main thread.
            final UpdateResult error = new UpdateResult(3001, "下载失败: " + e.getMessage());
            final UpdateDownloadCallback cb = callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    cb.onDownloadError(error);
                }
            });
        } finally {
            // The connection is disconnected on both the success and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * -1 starts, 0..100 is progress, 101 finishes; each reaches the callback on the main thread.
     */
    private void post(final UpdateDownloadCallback callback, final int step) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Maps the step to a callback: below 0 is start, above 100 is finish, and 0..100
                // is progress.
                if (step < 0) {
                    callback.onStart();
                } else if (step > 100) {
                    callback.onFinish();
                } else {
                    callback.onProgress(step);
                }
            }
        });
    }

    private void install(File apk) {
        // The authority is the package name plus ".updatefileprovider". It must match the file
        // provider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed when context
        // is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        notifyProgress(0);
    }

    @Override
    public void onProgress(int percent) {
        notifyProgress(percent);
    }

    @Override
    public void onFinish() {
        // Removes the ongoing notification, which the user cannot swipe away.
        notificationManager().cancel(notifyId);
    }

    @Override
    public void onDownloadError(UpdateResult error) {
        // Removes the progress notification before the error toast is shown.
        notificationManager().cancel(notifyId);
        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void notifyProgress(int percent) {
        NotificationManager manager = notificationManager();
        // On Android O and later the channel is created on every progress update. Creating a
        // channel that already exists with the same values does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(notifyId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("正在下载新版本")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build());
    }
}
