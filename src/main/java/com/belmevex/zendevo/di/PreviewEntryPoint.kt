package com.belmevex.zendevo.di

import com.belmevex.zendevo.repository.LayerManagerRepository

/** What the home layers' preview and settings fetch through EntryPointAccessors (see AppEntryPoints). */
interface PreviewEntryPoint {
    fun layerManager(): LayerManagerRepository
}
