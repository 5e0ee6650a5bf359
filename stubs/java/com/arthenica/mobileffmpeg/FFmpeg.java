// Stand-in for mobile-ffmpeg's FFmpeg: runs Debian's ffmpeg program with the given arguments.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final String TAG = "mobile-ffmpeg";
    private static final String PROGRAM = "ffmpeg";
    private static final int RETURN_CODE_FAILURE = 1;
    private static final int RETURN_CODE_CANCEL = 255;

    private FFmpeg() {
    }

    /**
     * Runs ffmpeg with exactly these arguments and blocks until it ends. Every line it prints
     * (stdout and stderr, split on '\r' and '\n') goes to the registered LogCallback.
     * Returns ffmpeg's exit code, or 1 if the program cannot be started.
     */
    public static int execute(String[] arguments) {
        // Unlike mobile-ffmpeg, which runs the FFmpeg libraries inside the app's own process, this
        // starts a separate ffmpeg program found on the PATH, so the call only works where that
        // program is installed.
        List<String> command = new ArrayList<>();
        command.add(PROGRAM);
        command.addAll(Arrays.asList(arguments));
        ProcessBuilder builder = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            log(String.valueOf(e.getMessage()));
            return RETURN_CODE_FAILURE;
        }
        try {
            readLines(process);
            return process.waitFor();
        } catch (IOException e) {
            log(String.valueOf(e.getMessage()));
            process.destroy();
            return RETURN_CODE_FAILURE;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return RETURN_CODE_CANCEL;
        }
    }

    private static void readLines(Process process) throws IOException {
        try (Reader reader = new InputStreamReader(process.getInputStream(),
                StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        log(line.toString());
                        line.setLength(0);
                    }
                } else {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                log(line.toString());
            }
        }
    }

    private static void log(String text) {
        LogCallback callback = Config.getLogCallback();
        if (callback == null) {
            return;
        }
        try {
            callback.apply(new LogMessage(text));
        } catch (RuntimeException e) {
            Log.e(TAG, "Exception thrown inside LogCallback block.", e);
        }
    }
}
