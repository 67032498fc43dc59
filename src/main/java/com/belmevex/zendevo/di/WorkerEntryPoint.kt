package com.belmevex.zendevo.di

import com.belmevex.zendevo.api.fsrs.FsrsRepository

/** What the background workers fetch through EntryPointAccessors (see AppEntryPoints). */
interface WorkerEntryPoint {
    fun fsrsRepository(): FsrsRepository
}
