package com.mitador.breakingnewsvideo.matrendingapp;

/**
 * Only ON_START reaches onResume(), and never on the any-event pass. When callLib is given, its
 * approveCall("onResume", 1) check must pass first.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event, boolean onAny, androidx.lifecycle.MethodCallsLogger callLib) {
        boolean hasLib = callLib != null;
        if (onAny) {
            return;
        }
        if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
            if (!hasLib || callLib.approveCall("onResume", 1)) {
                appOpenManager.onResume();
            }
            return;
        }
    }
}
