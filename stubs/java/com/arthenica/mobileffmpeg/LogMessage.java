// Stand-in for mobile-ffmpeg's LogMessage: one line that the ffmpeg program printed.
package com.arthenica.mobileffmpeg;

public class LogMessage {

    private final String text;

    /**
     * In this stub a message carries only its text, while mobile-ffmpeg's LogMessage also gives an
     * execution id and a log level.
     */
    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
