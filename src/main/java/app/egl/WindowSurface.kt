/*
 * Creates an EGL window surface from an Android Surface or a SurfaceTexture. On release it can
 * also release the Surface it was given.
 */
package app.egl

import android.graphics.SurfaceTexture
import android.view.Surface
import app.gl.core.EglCore

/* ---------- Window / Surface ---------- */
open class WindowSurface : EglCurrentSurface {

    private var surface: Surface? = null
    /**
     * Only the Surface constructor sets this. When true, release() also releases that Surface and
     * drops the reference.
     */
    private var releaseSurface = false

    // For Surface
    constructor(eglCore: EglCore, surface: Surface, releaseSurface: Boolean) : super(
        eglCore,
        eglCore.createWindowSurface(surface)
    ) {
        this.surface = surface
        this.releaseSurface = releaseSurface
    }

    // For SurfaceTexture (the texture is not released here)
    constructor(eglCore: EglCore, surfaceTexture: SurfaceTexture) : super(
        eglCore,
        eglCore.createWindowSurface(surfaceTexture)
    )


    /**
     * The EGL surface is released first, and only then the Surface it renders into.
     */
    override fun release() {
        super.release()
        if (releaseSurface) {
            surface?.release()
            surface = null
        }
    }
}
