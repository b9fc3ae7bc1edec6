package com.google.android.gms.games;

import android.app.Activity;

/** Stand-in for Play Games v2's entry point: clients bound to the game's activity. */
public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity.getPackageName());
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(activity.getPackageName());
    }
}
