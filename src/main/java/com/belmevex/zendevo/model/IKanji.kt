package com.belmevex.zendevo.model

/**
 * Fields default to empty strings, never null initially.
 */
class IKanji {
    var w ="" // chữ
    var r ="" // âm hán việt
    var i =""
}
