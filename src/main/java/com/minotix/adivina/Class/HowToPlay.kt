/*
 * Full-screen activity that plays the bundled tutorial video in the layout's vdVideoPlay view and
 * closes on the close button or on any drag across the screen. The playback position is saved with
 * the instance state and read back on restore. When the video is prepared, the listener either
 * starts from the beginning or seeks to the saved spot and stays paused there.
 */
package com.minotix.adivina.Class

import android.app.Activity
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.VideoView

import com.minotix.adivina.R

import kotlinx.android.synthetic.main.how_to_play.*

class HowToPlay : Activity()
{
	private var initialX: Float = 0f
	private var initialY: Float = 0f
	private var position: Int = 0

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.how_to_play)

		val decorView = window.decorView
		// Hides both the navigation bar and the status bar while the tutorial shows.
		val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
		decorView.systemUiVisibility = uiOptions

		val video = VideoView(this)
		video.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.tutorial))
		video.start()

		val myButton = findViewById(R.id.btnCloseVideo) as Button
		myButton.setOnClickListener(object : View.OnClickListener
		{
			override fun onClick(v: View?)
			{
				finish()
			}
		})

		try
		{
			// The android.resource scheme with the package name and the raw resource id addresses
			// the tutorial file packed inside the app.
			vdVideoPlay.setVideoURI(Uri.parse("android.resource://" + packageName + "/" + R.raw.tutorial))
		}
		catch (e: Exception)
		{
			Log.e("Error", e.message)
			e.printStackTrace()
		}

		vdVideoPlay.requestFocus()
		vdVideoPlay.setOnPreparedListener(object : MediaPlayer.OnPreparedListener
		{
			override fun onPrepared(mp: MediaPlayer?)
			{
				vdVideoPlay.seekTo(position)
				// Zero means a fresh start, so playback begins; a restored position leaves the
				// video paused at that spot.
				if (position == 0)
				{
					vdVideoPlay.seekTo(0)
					vdVideoPlay.setBackgroundColor(Color.TRANSPARENT)
					vdVideoPlay.start()
				}
				else
				{
					vdVideoPlay.pause()
				}
			}

		})
	}

	override fun onSaveInstanceState(savedInstanceState: Bundle)
	{
		super.onSaveInstanceState(savedInstanceState)
		savedInstanceState.putInt("Position", vdVideoPlay!!.currentPosition)
		vdVideoPlay.pause()
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle)
	{
		super.onRestoreInstanceState(savedInstanceState)
		position = savedInstanceState.getInt("Position")
		vdVideoPlay.seekTo(position)
	}

	override fun onTouchEvent(event: MotionEvent): Boolean
	{
		when (event.actionMasked)
		{
			MotionEvent.ACTION_DOWN ->
			{
				initialX = event.x
				initialY = event.y
			}

			// Any move after touch down ends the activity, so a swipe in any direction dismisses
			// the tutorial.
			MotionEvent.ACTION_MOVE ->
			{
				finish()
			}
		}
		return super.onTouchEvent(event)
	}
}
