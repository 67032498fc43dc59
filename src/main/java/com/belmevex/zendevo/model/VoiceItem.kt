/*
 * Holds a voice entry's name and two integer ids, all mutable.
 */
package com.belmevex.zendevo.model

class VoiceItem(var name: String?, var talkId: Int, var srcImg: Int) {
}
