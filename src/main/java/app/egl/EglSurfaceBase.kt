/*
 * Holds an EGL core together with one of its surfaces and passes size queries, current-state
 * checks, presentation timestamps and release through to that core.
 */
package app.egl

import app.gl.core.EglCore
import app.gl.types.EglConstants
import app.gl.types.EglSurface

// Root EGL surface wrapper around an EglCore and its EglSurface
abstract class EglSurfaceBase(
    private val eglCore: EglCore,
    private var eglSurface: EglSurface
) {
    /**
     * A negative value means no cached size, so width() and height() query the surface through
     * EglCore on each call.
     */
    private var cachedWidth: Int = -1
    private var cachedHeight: Int = -1

    fun eglCore(): EglCore = eglCore
    fun eglSurface(): EglSurface = eglSurface

    fun width(): Int =
        if (cachedWidth < 0) eglCore.querySurface(eglSurface, EglConstants.widthAttribute()) else cachedWidth

    fun height(): Int =
        if (cachedHeight < 0) eglCore.querySurface(eglSurface, EglConstants.heightAttribute()) else cachedHeight

    fun isCurrent() = eglCore.isCurrent(eglSurface)
    fun unbind() = eglCore.makeCurrent(EglConstants.noSurface())
    /**
     * Releases the surface in EGL, then switches to the no-surface handle and resets both sizes to
     * -1, so later calls act on no surface.
     */
    open fun release() {
        eglCore.releaseSurface(eglSurface)
        eglSurface = EglConstants.noSurface()
        cachedHeight = -1
        cachedWidth = -1
    }

    fun setPresentationTime(ts: Long) = eglCore.setPresentationTime(eglSurface, ts)
}
