/*
 * Draws a filled circle the size of the view, then a white arc along its edge that grows clockwise
 * from the top as progress rises, then the image on top. Setting progress clamps it to 0..1 and
 * redraws, so a countdown only has to set the value.
 */
package com.velbevel.devplayer.utils.fabbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Round play button of the auto-play-next prompt, ringed by the countdown: the ring's arc shows
 * [progress] (0 to 1) of the wait that has passed.
 */
class FabButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF1E88E5") }
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }
    private val bounds = RectF()

    /**
     * For example, 1.3 is stored as 1 and -0.2 as 0.
     */
    var progress = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    init {
        // 16 dp of padding keeps the icon inside the circle; at density 2 that is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps the
        // ring inside the view.
        val inset = ringPaint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(bounds, circlePaint)
        // -90° starts the arc at 12 o'clock; progress 0.25 sweeps 90°, to 3 o'clock.
        canvas.drawArc(bounds, -90f, 360f * progress, false, ringPaint)
        // Called last so the image draws over the circle.
        super.onDraw(canvas)
    }
}
