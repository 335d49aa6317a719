package com.minotix.adivina

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start on this machine (README): Home from the launcher intent under Robolectric, with
 * the stand-in server; prints the grid's cards and writes target/home.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartHome {
    @Test
    fun start() {
        AppHost.prepare()
        val home = AppHost.launchHome().get()
        val grid = AppHost.grid(home)
        for (position in 0 until grid.adapter!!.itemCount) {
            AppHost.gridItem(home, position).findViewById<TextView>(R.id.txNameCard)?.let { println("Categoría: ${it.text}") }
        }
        AppHost.gridItem(home, 0)
        repeat(20) { Thread.sleep(50); AppHost.idleFor(50) }
        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Pantalla: target/home.png")
    }
}
