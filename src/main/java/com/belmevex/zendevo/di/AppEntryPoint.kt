package com.belmevex.zendevo.di

import com.belmevex.zendevo.api.fsrs.FsrsRepository

/** What the notebook sync fetches through EntryPointAccessors (see AppEntryPoints). */
interface AppEntryPoint {
    fun syncRepository(): FsrsRepository
}
