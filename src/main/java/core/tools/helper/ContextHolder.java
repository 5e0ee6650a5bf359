/*
 * Creating an instance fills the static context that AppStorage and RandomPicker read.
 */
package core.tools.helper;

import android.content.Context;

/**
 * Keeps the application context that the static helpers use. Each screen creates one on start.
 */
public class ContextHolder {
    public static Context context;

    public ContextHolder(Context context) {
        // Storing the application context instead of the activity keeps this static field from
        // holding a screen alive.
        ContextHolder.context = context.getApplicationContext();
    }
}
