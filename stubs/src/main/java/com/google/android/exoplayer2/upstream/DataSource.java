// Stand-in for ExoPlayer 2.9's DataSource, written from MyRadioService's calls: the player opens
// the media through it and reads the stream it returns.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    InputStream open(Uri uri) throws IOException;

    /**
     * May be called from another thread to stop a read in progress.
     */
    void close();

    interface Factory {
        DataSource createDataSource();
    }
}
