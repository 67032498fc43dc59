/*
 * Holds a ranking list and a time value. Each Ranking keeps its setters private, so callers can
 * read its fields but cannot change them.
 */
package com.belmevex.zendevo.api.hsk.model

import com.belmevex.zendevo.api.forum.model.TopUserData

class HSKRanking {
    var ranking: List<Ranking>? = null
    var time: Int? = null

    class Ranking {
        var id: Int = 0
            private set
        var user_id: Int = 0
            private set
        var exam_id: Int = 0
            private set
        val created_at: String = ""
        var user: TopUserData.UserRank? = null
            private set
        var score: Int = 0
            private set
    }
}
