/*
 * Listener for the card's 3D rotation animation that decides what happens when the rotation
 * finishes, working directly on views and fields of the Home activity. A position other than -1
 * hands off to Home.swapViews for that card. A position of -1 closes the expanded card by
 * animating it back to Home's startBounds and startScaleFinal, then hides the selection views and
 * re-enables selection. mCurrentAnimator is shared with Home so that a running shrink can be
 * cancelled before another one begins.
 */
package com.minotix.adivina.Class

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.minotix.adivina.R

class RotationCardAnimationListener : Animation.AnimationListener {

	/**
	 * Duration in milliseconds of the shrink animation in the close path.
	 */
	var time: Long = 0
	var position: Int = 0
	var home : Home

	constructor(_home: Home, pos: Int, tm: Long) {
		home = _home
		position= pos
		time = tm
	}

	override fun onAnimationStart(animation: Animation?) {

	}

	override fun onAnimationEnd(animation: Animation?) {

		// swapViews runs right away, and the Runnable it returns is queued on the expanded card's
		// view to run later on the UI thread.
		if(this.position!=-1)
		{
			(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout).post(home.swapViews(this.position))
		}
		else{

			// Cancelling the previous animator first keeps two bounds animations from driving the
			// same view at once.
			if (home.mCurrentAnimator != null)
				home.mCurrentAnimator!!.cancel()

			// Shrink the expanded card back to its original bounds
			val set = AnimatorSet()
			set.play(ObjectAnimator.ofFloat(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout, View.X, home.startBounds.left.toFloat()))
					.with(ObjectAnimator.ofFloat(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout, View.Y, home.startBounds.top.toFloat()))
					.with(ObjectAnimator.ofFloat(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout, View.SCALE_X, home.startScaleFinal))
					.with(ObjectAnimator.ofFloat(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout, View.SCALE_Y, home.startScaleFinal))
			set.setDuration(time)
			set.setInterpolator(DecelerateInterpolator())
			set.addListener(object : AnimatorListenerAdapter() {
				override fun onAnimationStart(animation: Animator) {
					super.onAnimationStart(animation)
					home.soundCards()
				}

				override fun onAnimationEnd(animation: Animator) {
					home.viewCard!!.alpha = 1f
					(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout).visibility = View.GONE
					(home.findViewById(R.id.rlSelectCard) as RelativeLayout).visibility = (View.GONE)
					home.mCurrentAnimator = null
					(home.findViewById(R.id.rlSelectCard) as RelativeLayout).isEnabled=(true)
					// Card viewing is allowed again only while the game results panel is hidden.
					home.bandSeeCard = (home.findViewById(R.id.lnGameResults) as LinearLayout).visibility!=View.VISIBLE
				}

				// Cancellation applies the same cleanup as normal completion.
				override fun onAnimationCancel(animation: Animator) {
					home.viewCard!!.alpha = 1f
					(home.findViewById(R.id.rlExpandSelectCard) as RelativeLayout).visibility = View.GONE
					(home.findViewById(R.id.rlSelectCard) as RelativeLayout).visibility = (View.GONE)
					home.mCurrentAnimator = null
					(home.findViewById(R.id.rlSelectCard) as RelativeLayout).isEnabled = true
					home.bandSeeCard = (home.findViewById(R.id.lnGameResults) as LinearLayout).visibility!=View.VISIBLE
				}
			})
			try {
				set.start()
			}
			catch (e:Exception){

			}
			// Stored after start so a later close can cancel this set; the listeners reset it to
			// null when they finish.
			home.mCurrentAnimator = set
			(home.findViewById(R.id.lnDataSelectCard) as RelativeLayout).setVisibility(View.GONE)
			(home.findViewById(R.id.ivCloseSelectCard) as ImageView).setVisibility(View.GONE)
		}
	}

	override fun onAnimationRepeat(animation: Animation?) {

	}
}
