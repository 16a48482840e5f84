package com.teltenix.hustmeback

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnTheGameWithThePoints() {
        val activity = Device.start()
        assertTrue(Device.screen(activity) is BeastsFragment)
        assertEquals(SCORE.toString(), activity.findViewById<TextView>(R.id.point_text).text.toString())
    }
}
