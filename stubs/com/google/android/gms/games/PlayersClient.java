package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.jalmezo.stub.SignInUser;

/** Stand-in for Play Games v2's players client: the signed-in player, with an id stable per game. */
public class PlayersClient {
    private final String game;

    PlayersClient(String game) {
        this.game = game;
    }

    public Task<Player> getCurrentPlayer() {
        if (!GamesSignInClient.authenticated()) {
            return Tasks.forException(new IllegalStateException("The player is not signed in"));
        }
        return Tasks.forResult(new Player(SignInUser.id("pgs:" + game), SignInUser.name));
    }
}
