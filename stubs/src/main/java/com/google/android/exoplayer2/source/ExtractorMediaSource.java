// Stand-in for ExoPlayer 2.9's ExtractorMediaSource, written from MyRadioService's calls: the media
// URI and the data source factory the player reads it through.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource {

    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
