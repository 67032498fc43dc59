package com.zendevo.feature.phi_dao.render

import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.sin

object ParticleMath {
    class Particle {
        var x: Float = 0f
        var y: Float = 0f
        var size: Float = 1f
        var alpha: Float = 1f
    }

    /** Per-frame rendered particle state. */
    class ParticleFrame {
        var x: Float = 0f
        var y: Float = 0f
        var size: Float = 0f
        var alpha: Float = 1f
        var rotation: Float = 1f
    }

    // Eases a particle out from its seed over a progress of 340: travel grows,
    // alpha fades and the last value shrinks towards 0.86.
    fun updateParticle(
        seed: Particle,
        progress: Float,
        out: ParticleFrame,
    ) {
        val distance = 34.0f
        val lifetime = 340.0f
        // Negative progress clamps to the start, and past 340 the frame holds its end state. At
        // 170: t 0.5, eased 0.75, alpha 0.75, rotation 0.895.
        val t = (max(progress, 0.0f) / lifetime).coerceAtMost(1.0f)
        val eased = 1.0f - (1.0f - t) * (1.0f - t)
        out.x = seed.x * distance * seed.size * eased
        out.y = seed.y * distance * seed.size * eased
        out.size = seed.alpha * 0.3f * eased
        out.alpha = 1.0f - t * t
        out.rotation = 1.0f - eased * 0.14f
    }

    // Deterministic pseudo-random value in [0, 1) for an index and salt.
    fun hashNoise(
        id: Int,
        salt: Int,
    ): Float {
        // Takes the fractional part of a scaled sine, so the same id and salt always give the same
        // value.
        val value = sin((id + 1) * 12.9898 + salt * 78.233) * 43758.5453
        return (value - floor(value)).toFloat()
    }

    // Fills the caller's list in place, growing it to [count] entries as needed.
    fun layoutParticles(
        count: Int,
        x: Float,
        y: Float,
        out: MutableList<Particle>,
    ) {
        // Never shrinks the list; entries past count are left untouched.
        while (out.size < count) {
            out.add(Particle())
        }
        // For 5 particles, half is 2 and the fan angles run from −1.4 to 1.4 rad around straight
        // up (−π/2).
        val half = (count - 1) / 2.0f
        for (i in 0 until count) {
            val fanAngle = if (count == 1) 0.0f else (i - half) * 0.7f
            val jitter = (hashNoise(i, 1) - 0.5f) * (if (count == 1) 1.1f else 0.5f)
            val angle = -PI.toFloat() / 2.0f + fanAngle + jitter
            val particle = out[i]
            particle.x = kotlin.math.cos(angle) + x * 0.3f
            particle.y = sin(angle) + y * 0.3f
            particle.size = 0.82f + hashNoise(i, 2) * 0.42f
            // Holds −1 or 1, not an opacity; updateParticle multiplies it into the frame size.
            particle.alpha = if (hashNoise(i, 3) < 0.5f) -1.0f else 1.0f
        }
    }

    fun wobble(progress: Float): Float {
        // Two full sine cycles of amplitude 3 over the first 80, then 0.
        if (progress >= 80.0f) return 0.0f
        return sin(progress / 80.0f * (PI.toFloat() * 4.0f)) * 3.0f
    }
}
