/*
 * Asks the EGL core whether the wrapped surface is the current one.
 */
package app.egl

import app.gl.core.EglCore
import app.gl.types.EglSurface

abstract class EglCurrentSurface(eglCore: EglCore, eglSurface: EglSurface) :
    EglSurfaceWrapper(eglCore, eglSurface) {
    fun isCurrentSurface(): Boolean {
        return eglCore().isCurrentSurface(eglSurface())
    }
}
