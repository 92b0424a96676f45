/*
 * Runs the app end to end against a local Python server script and asserts nothing. It starts the
 * script, waits for its port, starts MainActivity, waits for loading and images, then prints the
 * texts and draws the screen to a PNG. The finally block stops the script however the run ends.
 */
package com.ixnotec.goodfood.cakerecipes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.ixnotec.goodfood.cakerecipes.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.Socket
import java.net.URI

/**
 * Starts the app: the recipe server stand-in on the address that the app's setting names, then
 * MainActivity under Robolectric. Prints the texts on screen once Home has loaded and writes
 * target/home.png. Run with mvn test -Dtest=AppLauncher; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
class AppLauncher {
    @Test
    fun start() {
        // The port comes from the same recipe_server string the app reads, so the script listens
        // where the app will ask.
        val server = URI(RuntimeEnvironment.getApplication().getString(R.string.recipe_server))
        val process = ProcessBuilder("python3", "stubs/recipe-server/server.py", server.port.toString()).inheritIO().start()
        try {
            // Polls until a TCP connect succeeds, so the app's first home request finds the script
            // listening.
            waitUntil { runCatching { Socket(server.host, server.port).close() }.isSuccess }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The loading view leaving VISIBLE marks the home request as handled.
            waitUntil { activity.findViewById<View>(R.id.loadingDialog).visibility != View.VISIBLE }
            // Glide loads the images on threads of its own.
            val imagesLoaded = System.currentTimeMillis() + 1000
            // A fixed one-second wait, because nothing here signals that Glide has finished.
            waitUntil { System.currentTimeMillis() > imagesLoaded }
            println("On screen: " + screenTexts(activity).joinToString(" | "))
            val root = activity.window.decorView
            // Sized from the decor view, which the w400dp-h720dp qualifier lays out.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/home.png")
        } finally {
            process.destroy()
        }
    }
}
