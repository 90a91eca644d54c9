// Stand-in for the YouTube Android Player's support fragment (a player, not rebuilt): initialize
// answers success with a player that keeps the id it was asked to load, or failure when the
// developer key is empty. Nothing is streamed.
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_APPLICATION_SIGNATURE);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    /** The stand-in player: it keeps the loaded id and the playing and fullscreen state. */
    public static class Player implements YouTubePlayer {
        public String loadedVideoId;
        private boolean playing;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            loadedVideoId = videoId;
            playing = true;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void pause() {
            playing = false;
        }
    }
}
