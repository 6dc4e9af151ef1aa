// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory, written from MyRadioService's calls: HTTP
// sources through HttpURLConnection (so the JVM's proxy setting applies), sending the user agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private volatile HttpURLConnection connection;

            @Override
            public InputStream open(Uri uri) throws IOException {
                // Only http and https URIs work here, because the connection is cast to
                // HttpURLConnection; the library's factory also reads files, assets and content
                // URIs.
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestProperty("User-Agent", userAgent);
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("Response code: " + code);
                }
                return connection.getInputStream();
            }

            @Override
            public void close() {
                HttpURLConnection current = connection;
                if (current != null) {
                    current.disconnect();
                }
            }
        };
    }
}
