package com.belmevex.zendevo.state

import com.belmevex.zendevo.data.ChapterList

/** The road map screen's state: loading, the arc's chapters, or an error. */
sealed class RoadMapState {
    class Loading : RoadMapState()
    class Success(val data: RoadMap) : RoadMapState()
    class Error : RoadMapState()

    class RoadMap(val items: List<ChapterList.Chapter>)
}
