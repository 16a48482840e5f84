package com.teltenix.hustmeback

import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The device's part for the launcher and the tests: the sounds that it plays, the start, the clock. */
object Device {
    fun start(): MainActivity {
        for (sound in listOf(R.raw.button_sound, R.raw.spin_sound)) {
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.teltenix.hustmeback/$sound"),
                ShadowMediaPlayer.MediaInfo(100, 0)
            )
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The fragment that the navigation shows. */
    fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        .childFragmentManager.primaryNavigationFragment!!

    /** Runs the main looper until [done] holds or [timeoutMs] of real time have passed. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(5)
        }
    }
}
