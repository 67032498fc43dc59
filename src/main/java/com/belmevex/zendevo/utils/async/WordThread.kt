/*
 * Holds a mutable word, empty by default, and an optional kind.
 */
package com.belmevex.zendevo.utils.async

class WordThread(var word:String = "", var kind:String?=null)
