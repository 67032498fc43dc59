/*
 * Wraps an OpenGL ES texture object. It either adopts a given id or generates a new one. A
 * generated texture gets default filter and wrap parameters, and it gets allocated storage when
 * size, format and type are all given. bind() selects the texture's unit and binds the id to its
 * target, and unbind() clears that binding and returns to the default unit.
 */
package app.gl.texture

import android.opengl.GLES20.*
import app.gl.core.DrawPool
import app.gl.core.GlHelpers
import app.gl.core.GlResource
import app.gl.types.GlConstants

class GlTexture(
    private val textureUnit: Int,
    val target: Int,
    textureId: Int?,
    val width: Int?,
    val height: Int?,
    val format: Int?,
    internalFormat: Int?,
    val type: Int?,
) : GlResource {

    @JvmOverloads
    constructor(
        textureUnit: Int = GlConstants.defaultTextureUnit(),
        target: Int = GlConstants.defaultTarget(),
        textureId: Int? = null
    ) : this(textureUnit, target, textureId, null, null, null, null, null)

    /**
     * With no id passed, one texture name is generated and the GL error state is checked right
     * after.
     */
    val textureId: Int = textureId ?: run {
        val ids = IntArray(1)
        glGenTextures(1, ids, 0)
        DrawPool.checkError("glGenTextures")
        ids[0]
    }

    init {
        // Only textures created here get storage and default parameters
        if (textureId == null) {
            GlHelpers.ensure(this) {
                // Storage is allocated only when width, height, format, internalFormat and type
                // are all non-null. The null pixels pointer leaves its contents undefined.
                if (width != null && height != null && format != null && internalFormat != null && type != null) {
                    glTexImage2D(
                        /* target = */ target,
                        /* level = */ 0,
                        /* internalformat = */ internalFormat,
                        /* width = */ width,
                        /* height = */ height,
                        /* border = */  0,
                         /* format = */ format,
                        /* type = */ type,
                        /* pixels = */ null
                    )
                }
                glTexParameterf(target, GlConstants.minFilterName(), GlConstants.minFilterValue())
                glTexParameterf(target, GlConstants.magFilterName(), GlConstants.magFilterValue())
                glTexParameteri(target, GlConstants.wrapSName(), GlConstants.wrapValue())
                glTexParameteri(target, GlConstants.wrapTName(), GlConstants.wrapValue())
                DrawPool.checkError("glTexParameter")
            }
        }
    }

    override fun unbind() {
        glBindTexture(target, 0)
        glActiveTexture(GlConstants.defaultTextureUnit())
        DrawPool.checkError("unbind")
    }

    override fun bind() {
        glActiveTexture(textureUnit)
        glBindTexture(target, textureId)
        DrawPool.checkError("bind")
    }

    /**
     * Frees the GL texture name, but textureId keeps its value afterwards.
     */
    fun delete() {
        glDeleteTextures(1, intArrayOf(textureId), 0)
    }
}
