/*
 * Once the video is prepared, dismisses the fragment's progress dialog and starts its video view;
 * progressDialog must be set by then.
 */
package com.zalnolin.touchpoint.fragments;

import android.media.MediaPlayer;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlaybackFragment fragment;

    public PlaybackPreparedListener(VideoPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.fragment.progressDialog.dismiss();
        this.fragment.videoView.start();
    }
}
