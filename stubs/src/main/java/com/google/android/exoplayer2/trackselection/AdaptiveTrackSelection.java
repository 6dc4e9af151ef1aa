// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection, written from MyRadioService's calls: a stream
// has one track here, so there is nothing to adapt.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
