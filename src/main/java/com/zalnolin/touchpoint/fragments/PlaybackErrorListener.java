/*
 * When video playback reports an error, dismisses the fragment's progress dialog if one is set and
 * returns false, so MediaPlayer treats the error as unhandled.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Dialog;
import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPlaybackFragment fragment;

    public PlaybackErrorListener(VideoPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Dialog loadingDialog = this.fragment.progressDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        return false;
    }
}
