package com.belmevex.zendevo.model

/** A list of notebook entries as the folder pickers pass them on. */
class ItemData {
    /** One notebook entry of the list. */
    class Entry
}
