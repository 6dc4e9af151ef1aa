// Stand-in for ExoPlayer 2.9's TrackSelector, written from MyRadioService's calls (a type only).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
