// Stand-in for ExoPlayer 2.9's TrackSelection, written from MyRadioService's calls (a type only).
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
