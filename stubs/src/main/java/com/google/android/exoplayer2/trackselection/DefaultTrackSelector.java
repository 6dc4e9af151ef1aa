// Stand-in for ExoPlayer 2.9's DefaultTrackSelector, written from MyRadioService's calls.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
