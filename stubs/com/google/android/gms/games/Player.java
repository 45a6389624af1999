/*
 * Stand-in for Play Games' Player (the games service can't run here): the player of an account.
 */
package com.google.android.gms.games;

public class Player {

    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
