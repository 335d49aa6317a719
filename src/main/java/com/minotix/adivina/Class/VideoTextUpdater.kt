/*
 * Background Runnable that, about once a second while Home's video plays, posts three UI updates
 * that match the whole seconds left against Home.words_Played. An entry whose tiempo matches sets
 * a CORRECTO or PASO label and a green or orange colour, depending on adivino. An entry whose
 * sginicio matches shows its palabra. The loop ends when the video reaches duration, when the
 * sleep is interrupted, or when running is false after a pass.
 */
package com.minotix.adivina.Class

import android.graphics.Color

import com.minotix.adivina.R

class VideoTextUpdater : Runnable
{
	private var running = false
	var home : Home
	var duration: Int? = 0

	constructor(_home: Home, dur: Int?, _run: Boolean){
		home = _home
		duration = dur
		running = _run
	}

	// Seconds remaining until the end of the video
	val secondsLeft : Int
		get()
			{
			// Integer division truncates; for example, duration 60000 and position 45500 give
			// 14500 / 1000 = 14.
			return (duration!!-home.video!!.currentPosition)/1000
		}

	override fun run()
	{

		try
		{
			do
			{
				home.estado_palabra_jugada?.post(object : Runnable
				{
					override fun run()
					{
						val sg = secondsLeft
						var i = 0
						val l = home.words_Played.size
						// Each miss clears the label, so it stays blank unless some entry matches,
						// and the first match wins.
						while (i < l)
						{
							if (sg == home.words_Played[i].tiempo)
							{
								if (home.words_Played[i].adivino!!)
									home.estado_palabra_jugada?.text = "CORRECTO"
								else
									home.estado_palabra_jugada?.text = "PASO"
								break
							}
							else
								home.estado_palabra_jugada?.text = ""
							++i
						}

					}
				})

				home.color_palabra?.post(Runnable {

					val sg = secondsLeft
					var i = 0
					val l = home.words_Played.size
					while (i < l)
					{

						if (sg == home.words_Played[i].tiempo)
						{
							if (home.words_Played[i].adivino!!)
							{
								home.color_palabra?.setBackgroundColor(home.resources.getColor(R.color.green))
							}
							else
							{
								home.color_palabra?.setBackgroundColor(home.resources.getColor(R.color.orange))
							}

							break
						}
						else
							home.color_palabra?.setBackgroundColor(Color.TRANSPARENT)

						++i
					}
				})

				home.palabra_jugada?.post(Runnable {

					val sg = secondsLeft
					var i = 0
					val l = home.words_Played.size
					while (i < l)
					{
						if (sg == home.words_Played[i].sginicio)
						{
							home.palabra_jugada?.text = home.words_Played[i].palabra
							break
						}
						else
							home.palabra_jugada?.text = ""
						i++
					}

				})

				try
				{
					Thread.sleep(1000)
				}
				catch (e: InterruptedException)
				{
					e.printStackTrace()
					running = false
				}

				// Checked only after a full pass, so an updater built with running false still
				// posts one round of updates.
				if (!running)
					break
			}
			while (home.video!!.currentPosition < duration!!)
		}
		catch (e: Exception)
		{

		}

	}
}
