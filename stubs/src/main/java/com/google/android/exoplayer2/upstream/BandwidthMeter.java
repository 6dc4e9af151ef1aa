// Stand-in for ExoPlayer 2.9's BandwidthMeter, written from MyRadioService's calls (a type only).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
