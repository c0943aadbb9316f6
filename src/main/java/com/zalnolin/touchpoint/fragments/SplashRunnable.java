/*
 * Runnable that carries out one step of the splash flow on its fragment, chosen by mode: 0 marks
 * navigation done, 1 proceeds to main, 2 checks login, 3 waits and then posts mode 4 to the UI
 * thread, and 4 or higher checks login only when the fragment still needs it.
 */
package com.zalnolin.touchpoint.fragments;

public final class SplashRunnable implements Runnable {
    public final int mode;
    public final SplashFragment owner;

    public SplashRunnable(SplashFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        SplashFragment fragment = this.owner;
        switch (this.mode) {
            case 0:
                synchronized (fragment) {
                    // The flag is written while holding the fragment's monitor.
                    fragment.navigationDone = true;
                }
                break;
            case 1:
                fragment.proceedToMain();
                break;
            case 2:
                fragment.checkLogin();
                break;
            case 3:
                // Wait one second before continuing on the UI thread.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }

                // An interrupted sleep is ignored, so mode 4 is still posted, only sooner.
                fragment.runOnUiThread(new SplashRunnable(fragment, 4));
                break;
            default:
                if (fragment.needsLogin) {
                    fragment.checkLogin();
                }
        }
    }
}
