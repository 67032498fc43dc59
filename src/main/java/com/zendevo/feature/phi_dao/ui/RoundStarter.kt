package com.zendevo.feature.phi_dao.ui

import app.galvenia.MilestonePlanner
import data.WordSource
import app.game.catalog.GameConfig

/** Plans this launch's milestones from the word source and the game's config. */
internal class RoundStarter(private val source: WordSource, private val activity: GameActivity, private val config: GameConfig) {
    /**
     * Reads activity.progress when start runs, not when this starter is built.
     */
    suspend fun start() = MilestonePlanner(source).planMilestones(activity.progress, config.wordsPerMilestone, config.maxMilestones)
}
