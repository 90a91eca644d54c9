// Stand-in for the YouTube Android Player's initialisation error.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    INVALID_APPLICATION_SIGNATURE
}
