// Stand-in for mobile-ffmpeg's Config: holds the log callback that FFmpeg.execute feeds.
package com.arthenica.mobileffmpeg;

public class Config {

    private static volatile LogCallback logCallback;

    private Config() {
    }

    public static void enableLogCallback(LogCallback newLogCallback) {
        logCallback = newLogCallback;
    }

    static LogCallback getLogCallback() {
        return logCallback;
    }
}
