// Stand-in for the never-published YouTube Android Player API: the player type the app holds. No
// player is rebuilt, so nothing implements it.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void pause();
}
