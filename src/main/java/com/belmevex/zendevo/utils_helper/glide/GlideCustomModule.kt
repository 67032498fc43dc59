/*
 * Registers image loaders keyed on the h_2 class in Glide's registry. When the Cronet provider is
 * installed, a Cronet-based pair handles InputStream and ByteBuffer; otherwise a single
 * OkHttp-based loader handles InputStream.
 */
package com.belmevex.zendevo.utils_helper.glide

import D3.a_2
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.google.android.gms.net.CronetProviderInstaller
import java.io.InputStream
import java.nio.ByteBuffer
import l3.e_2
import l3.g_2
import t3.h_2

internal class GlideCustomModule : a_2() {

    override fun a(context: Context, glide: Glide, registry: Registry) {
        // Load images through Cronet when its provider is installed, otherwise through OkHttp
        if (CronetProviderInstaller.isInstalled()) {
            // One factory instance is shared by both Cronet registrations below.
            val factory = g_2 { e_2.b(context) }

            registry.s(
                h_2::class.java,
                InputStream::class.java,
                com.bumptech.glide.integration.cronet.a_2.b_2(factory, null)
            )

            registry.o(
                h_2::class.java,
                ByteBuffer::class.java,
                com.bumptech.glide.integration.cronet.a_2.a_3(factory, null)
            )
        } else {
            // No ByteBuffer loader is registered on this path.
            registry.s(
                h_2::class.java, InputStream::class.java, com.bumptech.glide.integration.okhttp3.a_2.a_3()
            )
        }
    }
}
