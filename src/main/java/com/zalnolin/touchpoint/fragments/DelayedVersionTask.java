/*
 * Runnable with two roles picked by taskId. With id 0 it blocks the calling thread until at least
 * 1000 ms have passed since the owner's startTime, then posts a copy of itself with id 1 to the
 * owner's UI thread. Any other id builds a TermsOfServiceFragment with the version under
 * "newVersion" and presents it from the owner.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;

public final class DelayedVersionTask implements Runnable {
    public final int taskId;
    public final SplashFragment owner;
    public final String version;

    public DelayedVersionTask(SplashFragment owner, String version, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
        this.version = version;
    }

    @Override
    public final void run() {
        int id = taskId;
        String version = this.version;
        SplashFragment owner = this.owner;
        switch (id) {
            case 0:
                int DEFAULT_INT = SplashFragment.DEFAULT_TYPE;
                long delay = System.currentTimeMillis() - owner.startTime;
                // Example: startTime 300 ms ago leaves 700 ms to sleep; after 1200 ms the value is
                // negative and no sleep happens.
                long millisUntilFinished = 1000 - delay;
                if (millisUntilFinished > 0) {
                    try {
                        Thread.sleep(millisUntilFinished);
                    } catch (InterruptedException e) {

                    }
                }
                // Same owner and version with id 1, so the default branch runs next.
                owner.runOnUiThread(new DelayedVersionTask(owner, version, 1));
                break;
            default:
                int DEFAULT_INT2 = SplashFragment.DEFAULT_TYPE;
                TermsOfServiceFragment fragment = new TermsOfServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("newVersion", version);
                fragment.y0(bundle);
                owner.presentFragment(fragment);
                break;
        }
    }
}
