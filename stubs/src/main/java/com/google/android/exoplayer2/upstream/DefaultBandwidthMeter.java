// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter, written from MyRadioService's calls.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
