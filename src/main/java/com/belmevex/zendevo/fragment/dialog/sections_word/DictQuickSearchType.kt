/*
 * Declares three plain enum constants with no fields or behaviour.
 */
package com.belmevex.zendevo.fragment.dialog.sections_word

enum class DictQuickSearchType {
    CURRENT,
    CNCN,
    CNEN
}
