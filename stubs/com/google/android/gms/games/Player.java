package com.google.android.gms.games;

/** Stand-in for Play Games v2's player. */
public class Player {
    /**
     * Only id and name, unlike Google's Player.
     */
    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
