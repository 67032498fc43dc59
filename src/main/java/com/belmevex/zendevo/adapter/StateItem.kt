package com.belmevex.zendevo.adapter

import com.belmevex.zendevo.state.RoadMapState

/** A row of the road map that stands for its loading or error state. */
class StateItem(val state: RoadMapState)
