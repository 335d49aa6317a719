package com.minotix.adivina.Animation

import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns the view around the Y axis, from fromDegrees to toDegrees, about (centerX, centerY). The
 * view is pushed back by up to depthZ: the push grows with time when reverse, else it shrinks.
 */
class Rotate3dAnimation(private val fromDegrees: Float, private val toDegrees: Float, private val centerX: Float,
                        private val centerY: Float, private val depthZ: Float, private val reverse: Boolean) : Animation() {
    private val camera = Camera()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val matrix = t.matrix
        camera.save()
        camera.translate(0f, 0f, depthZ * if (reverse) interpolatedTime else 1f - interpolatedTime)
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime)
        camera.getMatrix(matrix)
        camera.restore()
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
