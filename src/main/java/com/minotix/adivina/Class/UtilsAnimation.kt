/*
 * Builds a Rotate3dAnimation that turns a card image about its own centre.
 */
package com.minotix.adivina.Class

import android.view.animation.AccelerateInterpolator

import com.minotix.adivina.Animation.Rotate3dAnimation

class UtilsAnimation
{
	//Rotate in card
	fun rotationImageCard(position: Int, start: Float, end : Float, time: Long, reverse: Boolean, width: Int, height: Int): Rotate3dAnimation
	{
		// The pivot is the centre of the given size; for example, width 200 and height 300 give
		// (100, 150).
		val centerX = ((width) / 2.0f)
		val centerY = ((height) / 2.0f)

		/**
		 * Create a new 3D rotation with the supplied parameters
		 */
		val rotation = Rotate3dAnimation(start, end, centerX, centerY, 310.0f, reverse)
		rotation.duration = time
		// fillAfter keeps the end angle applied after the animation finishes.
		rotation.fillAfter = true
		rotation.interpolator = AccelerateInterpolator()
		return rotation
	}
}
