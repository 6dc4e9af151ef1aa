/*
 * Streams a radio station in the background. onCreate builds an ExoPlayer for one fixed stream URI
 * and starts it at once. A player listener turns state changes into two broadcast actions that
 * report whether the stream is buffering. onStartCommand moves the service to the foreground with
 * a notification that opens PlayRadioActivity, and onDestroy stops and releases the player. Bound
 * clients reach the service through MyBinder and can register a Play callback.
 */
package com.ralbebex.radiofoorti.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralbebex.radiofoorti.PlayRadioActivity;
import com.ralbebex.radiofoorti.R;

public class MyRadioService extends Service{
    /**
     * These are the Intent actions of the broadcasts; receivers must register for these exact
     * strings.
     */
    private static final String BUFFER = "buffer";
    private static final String NOT_BUFFER = "not_buffer";
    private static final String TAG = "MyLocationService";

    private ExtractorMediaSource mediaSource;
    IBinder iBinder = new MyBinder();
    private SimpleExoPlayer player;
    Play play;

    @Override
    public void onCreate() {
        super.onCreate();
        playMusic();
    }

    /**
     * Builds the whole player pipeline and starts it. Because this runs from onCreate, playback
     * begins as soon as the service exists, before onStartCommand or any bind. One bandwidth meter
     * feeds the adaptive track selector and a second feeds the data source.
     */
    private void playMusic() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Radio Foorti"),
                defaultBandwidthMeter);

        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse("http://stream.radiostation.example:1021"));        /* Initialize The Player */
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        // prepare starts loading the stream, and setPlayWhenReady(true) makes it play once enough
        // is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ready while wanting to play sends not_buffer. Wanting to play in any other state
                // sends not_buffer, and then, only while buffering, sends buffer too, so receivers
                // see not_buffer followed by buffer. Not wanting to play sends not_buffer.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    Log.d("is loading ", "onPlayerStateChanged: ~~not buffering 1st if~~");
                    sendBroadcastNotBuffer();
                }else if(playWhenReady){
                    Log.d("is loading ", "onPlayerStateChanged: ~~not buffering 1st elseif~~");
                    sendBroadcastNotBuffer();

                    if(playbackState == Player.STATE_BUFFERING){
                        Log.d("is loading ", "onPlayerStateChanged: ~~buffering~~");
                        sendBroadcastBuffer();
                    }
                } else {
                    Log.d("is loading ", "onPlayerStateChanged: ~~not playing~~");
                    sendBroadcastNotBuffer();
                }
            }
        });
    }

    /**
     * Both helpers send an action-only intent with no extras, so the action name is the whole
     * message.
     */
    private void sendBroadcastBuffer(){
        Intent in = new Intent();
        in.setAction(BUFFER);
        sendBroadcast(in);
    }

    private void sendBroadcastNotBuffer(){
        Intent in = new Intent();
        in.setAction(NOT_BUFFER);
        sendBroadcast(in);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent = new Intent(this, PlayRadioActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_MUTABLE);

        // On Android 8 and later the notification only posts if a channel with this id exists, so
        // it is created first (a no-op when it already exists or before Android 8).
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(
                "FoortiRadioService", NotificationManagerCompat.IMPORTANCE_LOW).setName("Playback").build());
        Notification notification = new NotificationCompat.Builder(this, "FoortiRadioService")
                .setContentTitle("Radio Foorti")
                .setContentText("Do Foorti!!!")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                .setSmallIcon(R.mipmap.ic_foortiman)
                .setContentIntent(pendingIntent).build();

        // Id 1 identifies this notification; a later call with the same id updates it rather than
        // adding a second one.
        startForeground(1, notification);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops output by clearing playWhenReady, then releases the player's threads, decoders and
        // stream. player is always assigned in onCreate, so it is non-null here.
        player.setPlayWhenReady(false);
        player.release();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    /**
     * Binding clients cast the IBinder from onBind to this class to reach the running service
     * directly, which works only within the same process.
     */
    public class MyBinder extends Binder {
        public MyRadioService getService() {
            return MyRadioService.this;
        }
    }

    /**
     * Stores the callback for later use; passing null clears it.
     */
    public void setCallbacks(Play play) {
        this.play = play;
    }

    public interface Play{
        void playFromInterface();
        void pauseFromInterface();
        boolean isPlaying();
        void isPlaying(boolean val);
    }
}
