/*
 * Animates a fixed pool of 100 particles, moving and redrawing them in each onDraw pass, which
 * reposts a Runnable that invalidates the view FRAME_DELAY ms later while animating is true.
 * applyConfig turns the optional StyleConfig into density, lifetime, speed and stroke width, and
 * sets the live particle budget. applyColors picks the color from the expression resolver or a hex
 * literal, then sets it on three paints that differ only in alpha. Attaching or becoming visible
 * starts the loop. Hiding stops it, and detaching also disposes the expression subscriptions. A
 * size change resets the pool.
 */
package app.color

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import app.expr.Disposer
import app.model.session.StyleConfig
import app.color.ColorAlpha.OPAQUE_WHITE as DEFAULT_PARTICLE_COLOR
import app.color.ColorAlpha.withAlpha
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl
import java.util.Random
import kotlin.math.min

/**
 * Draws drifting particles in three opacity tiers, tinted with the configured color.
 */
class ParticleView(
    context: Context,
    var config: StyleConfig?
) : View(context) {

    // ── Particle pool ─────────────────────────────────────────────────────
    private val particles = Array(100) { Particle() }
    /**
     * Slots 0 until activeParticles hold live particles and the rest are free. Dead particles are
     * swapped past this index rather than reallocated.
     */
    private var activeParticles = 0
    private var maxParticles = 10

    // ── Resolved particle attributes ──────────────────────────────────────
    internal var particleColor: Int = DEFAULT_PARTICLE_COLOR
        private set
    internal var particleDensity  = 0.08f      // particles per dp²
        private set
    internal var particleLifetimeMs = 1000f    // ms
        private set
    internal var particleVelocity = 4f
        private set
    internal var particleSizePx   = 1.8f       // stroke width in px
        private set

    // ── Rendering ─────────────────────────────────────────────────────────
    private val density   = context.resources.displayMetrics.density.takeIf { it > 0f } ?: 1f
    private val random    = Random()
    /**
     * Each tier buffer holds flat x,y pairs. 200 floats fit all 100 particles even if every one
     * lands in the same tier.
     */
    private val pointBuffers = Array(3) { FloatArray(200) }
    private val pointCounts = IntArray(3)

    /** One Paint per opacity tier (0.3 / 0.6 / 1.0), each stroke-width = particleSize. */
    private val paints: ArrayList<Paint> = ArrayList<Paint>(3).also { list ->
        repeat(3) {
            list.add(Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style       = Paint.Style.STROKE
                strokeCap   = Paint.Cap.ROUND
                strokeWidth = 1.8f * density
            })
        }
    }

    /**
     * Particles spawn and live only within this vertical band of 2.5 dp inside the top and bottom
     * edges.
     */
    private val margin = 2.5f * density

    // ── Render-loop state ─────────────────────────────────────────────────
    private var lastFrameTime = 0L
    private var animating = false
    /**
     * Invalidating triggers onDraw, which posts this again, so the frame loop runs through onDraw
     * rather than through a timer.
     */
    private val frameCallback = Runnable { invalidate() }

    // ── Expression tracking ───────────────────────────────────────────────
    private val subscriptions = mutableListOf<Disposer>()
    var expressionResolver: BduiExpressionResolverImpl? = null

    // ── Init ──────────────────────────────────────────────────────────────

    init {
        applyConfig()
        applyColors()
    }

    fun applyColors() {
        val cfg = config
        val expr = cfg?.particleColor
        val resolver = expressionResolver

        // Expression resolver first, then a literal "#RRGGBB" / "#AARRGGBB" value
        val rawParse = if (!expr.isNullOrBlank())
            // A resolver result wins. If there is no resolver, or it returns null, the literal is
            // parsed. An unparseable literal falls through to the default color.
            resolver?.resolveColor(expr) ?: parseColorOrNull(expr)
        else null
        val color: Int = rawParse ?: DEFAULT_PARTICLE_COLOR

        particleColor = color
        for (i in paints.indices) {
            // Tier i uses ALPHAS[i], so paints 0, 1 and 2 draw at 0.3, 0.6 and 1.0 alpha of the
            // same color.
            paints[i].color = withAlpha(ALPHAS[i], particleColor)
        }
        invalidate()
    }

    fun applyConfig() {
        val cfg = config
        particleDensity  = cfg?.particleDensity.coalesceFloat(0.08f)
        // Config lifetime is in seconds, so a value of 2 becomes 2000 ms.
        particleLifetimeMs = (cfg?.particleLifetime.coalesceFloat(1f)) * 1000f
        particleVelocity = cfg?.particleVelocity.coalesceFloat(4f)

        val sizeDp = cfg?.particleSize.coalesceFloat(1.8f)
        particleSizePx = sizeDp * density
        for (p in paints) p.strokeWidth = particleSizePx

        // Width and height are 0 before layout, so during init this clamps to the minimum of 10
        // until onSizeChanged runs.
        val w = width / density
        val h = height / density
        // Example: a 200×100 dp view at 0.08 per dp² gives 1600 particles, which is clamped to
        // 100.
        maxParticles = (w * h * particleDensity).toInt().coerceIn(10, 100)
    }

    // ── Expression subscriptions ──────────────────────────────────────────
    fun subscribeExpressions() {
        // Old subscriptions are disposed first, so calling this on every attach does not stack
        // duplicate callbacks.
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()

        // Re-apply the colors whenever the color expression changes
        val pc = config?.particleColor?.takeIf { it.isNotBlank() } ?: return
        val resolver = expressionResolver ?: return

        // A null disposer means there is nothing to track or dispose later.
        val d = resolver.subscribeToExpression(pc, { _ -> applyColors() })
        if (d != null) subscriptions.add(d)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyColors()
        subscribeExpressions()
        // The guard keeps attach and the visibility change from both posting the loop.
        if (!animating) {
            animating = true
            // A zeroed timestamp makes the first frame use FRAME_DELAY instead of the gap since
            // the last run.
            lastFrameTime = 0L
            removeCallbacks(frameCallback)
            postDelayed(frameCallback, FRAME_DELAY)
        }
    }

    override fun onDetachedFromWindow() {
        animating = false
        removeCallbacks(frameCallback)
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()
        super.onDetachedFromWindow()
    }

    // ── Drawing ───────────────────────────────────────────────────────────

    override fun onDraw(canvas: Canvas) {
        val frameMs = System.currentTimeMillis()
        val dtMs = if (lastFrameTime != 0L)
            // Elapsed time is capped at FRAME_DELAY, so after a 100 ms stall particles advance as
            // if only 34 ms passed.
            min(frameMs - lastFrameTime, FRAME_DELAY)
        else
            FRAME_DELAY
        lastFrameTime = frameMs
        val delta = dtMs.toInt()

        // Update existing particles; swap dead ones to end
        var i = 0
        while (i < activeParticles) {
            val p = particles[i]
            p.ageMs = min(p.ageMs + delta, p.lifetimeMs)
            // Speed is measured in px per 500 ms. Example: a speed of 4 over 34 ms moves 0.272 px
            // along the unit direction.
            val velocity = p.speed * delta / 500f
            p.x += p.dirX * velocity
            p.y += p.dirY * velocity
            // A particle dies on expiry, or on leaving the horizontal bounds or the vertical
            // margin band.
            val dead = p.ageMs >= p.lifetimeMs ||
                    p.x < 0f || p.x > width ||
                    p.y < margin || p.y > height - margin
            if (dead) {
                // The last live particle moves into slot i. i is not advanced, so the swapped-in
                // particle is updated in this same pass.
                val last = --activeParticles
                particles[i] = particles[last]
                particles[last] = p
            } else i++
        }

        // Spawn new particles to fill up to maxParticles
        while (activeParticles < maxParticles) {
            val p = particles[activeParticles]
            val angle = random.nextFloat() * (2f * Math.PI.toFloat())
            val speedFactor = random.nextFloat()   // 0–1
            p.x = random.nextFloat() * width
            // coerceAtLeast keeps y at the margin when the view is shorter than two margins.
            p.y = margin + random.nextFloat() * (height - 2f * margin).coerceAtLeast(0f)
            p.dirX = kotlin.math.cos(angle.toDouble()).toFloat()
            p.dirY = kotlin.math.sin(angle.toDouble()).toFloat()
            // Each particle's speed is between 1× and 2.5× the configured velocity.
            p.speed = particleVelocity * (1f + speedFactor * 1.5f)
            p.ageMs = 0f
            // Lifetime falls between L and just under 3L ms. For L=1000 that is 1000 to 2999.
            // coerceAtLeast(1) keeps nextInt's bound positive.
            p.lifetimeMs = particleLifetimeMs + random.nextInt((particleLifetimeMs * 2f).toInt().coerceAtLeast(1)).toFloat()
            p.colorIndex = random.nextInt(3)
            activeParticles++
        }

        // Draw: bucket points by opacity tier
        pointCounts.fill(0)
        for (idx in 0 until activeParticles) {
            val p = particles[idx]
            val tier = p.colorIndex
            val buf = pointBuffers[tier]
            val off = pointCounts[tier]
            buf[off]     = p.x
            buf[off + 1] = p.y
            // The count is in floats, two per point, which is the unit drawPoints expects.
            pointCounts[tier] = off + 2
        }
        for (tier in pointBuffers.indices) {
            canvas.drawPoints(pointBuffers[tier], 0, pointCounts[tier], paints[tier])
        }

        // Reposting only while animating lets stop paths end the loop after the current frame.
        if (animating) {
            removeCallbacks(frameCallback)
            postDelayed(frameCallback, FRAME_DELAY)
        }
    }

    /**
     * Recomputes the particle budget for the new size and restarts the particle set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // This uses the same budget formula as applyConfig. Zeroing activeParticles makes the next
        // frame respawn the whole pool across the new size.
        maxParticles = (h / density * (w / density) * particleDensity).toInt().coerceIn(10, 100)
        activeParticles = 0
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) {
            if (!animating) {
                animating = true
                lastFrameTime = 0L
                removeCallbacks(frameCallback)
                postDelayed(frameCallback, FRAME_DELAY)
            }
        } else {
            // Hiding pauses the loop but keeps the expression subscriptions, unlike detaching.
            animating = false
            removeCallbacks(frameCallback)
        }
    }

    // ── Alpha bucket constants ────────────────────────────────────────────

    companion object {
        /**
         * A 34 ms frame delay gives roughly 29 frames per second.
         */
        private const val FRAME_DELAY = 34L
        private val ALPHAS = floatArrayOf(0.3f, 0.6f, 1.0f)
        /**
         * Null, NaN, infinite, zero and negative inputs all fall back, so every derived value
         * stays positive and finite.
         */
        private fun Float?.coalesceFloat(fallback: Float): Float =
            if (this == null || !isFinite() || this <= 0f) fallback else this

        /** Parses "#RRGGBB" (fully opaque) or "#AARRGGBB"; anything else yields null. */
        private fun parseColorOrNull(value: String): Int? {
            if (!value.startsWith("#")) return null
            val hex = value.removePrefix("#")
            // The length check comes after parsing, so an input like "#FFF" parses but is then
            // rejected for having 3 digits.
            val parsed = hex.toLongOrNull(16) ?: return null
            return when (hex.length) {
                6 -> withAlpha(1.0f, parsed.toInt())
                // toInt keeps the low 32 bits, so an eight-digit value maps directly to an ARGB
                // int.
                8 -> parsed.toInt()
                else -> null
            }
        }
    }
}
