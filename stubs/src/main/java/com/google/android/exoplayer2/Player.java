// Stand-in for ExoPlayer 2.9's Player, written from MyRadioService's calls: the playback states
// (same values as the library) and the state listener.
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }

    abstract class DefaultEventListener implements EventListener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
