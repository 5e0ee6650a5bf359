package com.mitador.breakingnewsvideo.matrendingapp;

/**
 * Only ON_START reaches onResume(), and never on the any-event pass. When callLib is given, its
 * a("onResume", 1) check must pass first.
 */
public class AppOpenManager_LifecycleAdapter implements androidx.lifecycle.d_2 {

    final AppOpenManager appOpenManager;

    AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(androidx.lifecycle.j_2 owner, androidx.lifecycle.f_2.a event, boolean onAny, androidx.lifecycle.o callLib) {
        boolean hasLib = callLib != null;
        if (onAny) {
            return;
        }
        if (event == androidx.lifecycle.f_2.a.ON_START) {
            if (!hasLib || callLib.a("onResume", 1)) {
                appOpenManager.onResume();
            }
            return;
        }
    }
}
