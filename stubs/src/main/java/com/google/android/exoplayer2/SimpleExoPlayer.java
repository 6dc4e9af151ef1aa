// Stand-in for ExoPlayer 2.9's SimpleExoPlayer, written from MyRadioService's calls. It opens the
// media over HTTP on its own thread and reads it (there is no audio device: the bytes are dropped),
// reporting BUFFERING, then READY once data arrives, to its listeners on the creating thread's looper.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private ExtractorMediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private Loader loader;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        updateLoading();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updateLoading();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** Stops loading for good: the stand-in holds nothing else. */
    public void release() {
        playWhenReady = false;
        updateLoading();
    }

    private void updateLoading() {
        // Loading starts only once a source is prepared and play is wanted; ExoPlayer starts
        // buffering on prepare even while paused.
        if (mediaSource != null && playWhenReady && loader == null) {
            loader = new Loader(mediaSource.getDataSourceFactory().createDataSource(), mediaSource.getUri());
            loader.start();
        } else if (!playWhenReady && loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    private void setState(final Loader from, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loader != from || playbackState == state) {
                    return;
                }
                playbackState = state;
                if (state == STATE_IDLE || state == STATE_ENDED) {
                    loader = null;
                }
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private class Loader extends Thread {
        private final DataSource dataSource;
        private final Uri uri;
        private volatile boolean canceled;

        Loader(DataSource dataSource, Uri uri) {
            super("ExoPlayer:Loader");
            this.dataSource = dataSource;
            this.uri = uri;
            setDaemon(true);
        }

        void cancel() {
            canceled = true;
            dataSource.close();
        }

        @Override
        public void run() {
            setState(this, STATE_BUFFERING);
            try {
                InputStream in = dataSource.open(uri);
                byte[] buffer = new byte[8192];
                boolean ready = false;
                int read;
                while (!canceled && (read = in.read(buffer)) != -1) {
                    if (!ready && read > 0) {
                        ready = true;
                        setState(this, STATE_READY);
                    }
                }
                if (!canceled) {
                    setState(this, STATE_ENDED);
                }
            } catch (IOException e) {
                if (!canceled) {
                    // A failed open or read only returns to IDLE; ExoPlayer would also report a
                    // player error, which this stub has no callback for.
                    setState(this, STATE_IDLE);
                }
            } finally {
                dataSource.close();
            }
        }
    }
}
