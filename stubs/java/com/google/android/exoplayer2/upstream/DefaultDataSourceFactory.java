// Stand-in for ExoPlayer's DefaultDataSourceFactory: a factory in name only, opens nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Both arguments are ignored here, while ExoPlayer uses them to open data sources.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
