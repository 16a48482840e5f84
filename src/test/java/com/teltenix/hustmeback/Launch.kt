package com.teltenix.hustmeback

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric as a landscape phone would and saves its screen as target/screen.png:
 * `mvn test -Dtest=Launch` (the default test run leaves it out). A -Dremoteconfig.url=... on that command
 * line reaches the app's remote config.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land")
class Launch {
    @Test
    fun launch() {
        val activity = Device.start()
        // Past the remote check's 2.5 s, until it hides the cover or leaves the game.
        Device.runUntil(15_000) {
            Device.screen(activity) !is BeastsFragment || activity.findViewById<View>(R.id.loading_bg).visibility == View.GONE
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved as $file")
    }
}
