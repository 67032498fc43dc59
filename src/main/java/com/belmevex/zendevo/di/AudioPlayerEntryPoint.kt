package com.belmevex.zendevo.di

import com.belmevex.zendevo.audio.Mp3Player

/** The one player of a mock test's audio, shared by its pages and released when the test closes. */
interface AudioPlayerEntryPoint {
    fun getAudioPlayer(): Mp3Player
}
