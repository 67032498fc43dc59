package com.zendevo.feature.phi_dao.ui

/** Stops the activity's running game. */
internal class GameStopper(private val activity: GameActivity) {
    suspend fun stop() {
        // Reads activity.game when stop runs, so it stops whichever game is current then.
        activity.game.stop()
    }
}
