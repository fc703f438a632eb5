// Stand-in for the never-published YouTube Android Player API (AndroidX fragment of its player):
// an empty fragment; it plays nothing.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment {
    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }
}
