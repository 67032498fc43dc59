package com.belmevex.zendevo.state

/** How a practised word stands: new (never answered), answered wrong once more than right, difficult (more often), or none of these. */
enum class TagState {
    DEFAULT,
    NEW,
    ERROR,
    DIFFICULT
}
