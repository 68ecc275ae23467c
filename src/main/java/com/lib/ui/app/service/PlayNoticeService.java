/*
 * Plays a sound resource a set number of times, counting the plays down in the player's completion
 * listener and stopping the service once the count reaches zero.
 */
package com.lib.ui.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the raw sound of the int extra "raw" as many times as the int extra "playCount" says,
 * then stops. A new start replaces the sound that is playing.
 */
public class PlayNoticeService extends Service {
    private MediaPlayer player;
    private int remaining;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int raw = intent == null ? 0 : intent.getIntExtra("raw", 0);
        // remaining is shared with the completion listener, which counts it down.
        remaining = intent == null ? 0 : intent.getIntExtra("playCount", 0);
        // The old player is released before the new extras are checked, so even an invalid start
        // stops a sound that is playing.
        release();
        if (raw == 0 || remaining <= 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // MediaPlayer.create returns null when the resource cannot be prepared.
        player = MediaPlayer.create(this, raw);
        if (player == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // For example, with playCount 3 the sound finishes, remaining goes to 2 and it
                // restarts, then 1 and it restarts, then 0 and the service stops.
                remaining--;
                if (remaining > 0) {
                    mp.start();
                } else {
                    stopSelf();
                }
            }
        });
        player.start();
        // The service is not restarted after the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
