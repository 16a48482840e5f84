package com.teltenix.hustmeback

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.navigation.findNavController
import com.google.firebase.remoteconfig.FirebaseRemoteConfig.Companion.ADDRESS_PROPERTY
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteCheckTest {
    private val server = MockWebServer()
    private lateinit var activity: MainActivity

    @Before
    fun serve() {
        server.start()
        System.setProperty(ADDRESS_PROPERTY, server.url("/config").toString())
        server.enqueue(MockResponse().setBody("${hideReqKey1}$hideReqKey2=${server.url("/page")}\n"))
    }

    @After
    fun stop() {
        System.clearProperty(ADDRESS_PROPERTY)
        server.shutdown()
    }

    private fun destination() = activity.findNavController(R.id.nav_host).currentDestination!!.id
    private fun view(id: Int) = activity.findViewById<View>(id)

    /** The address that the WebView of the screen on top has loaded. */
    private fun shownAddress(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(Device.screen(activity).requireView() as WebView).lastLoadedUrl
    }

    @Test
    fun aPageWithTheWordKeepsTheGameAndInfoOpensIt() {
        server.enqueue(MockResponse().setBody("<p>$CHECK_WORD</p>"))
        activity = Device.start()
        assertTrue(Device.runUntil { view(R.id.loading_bg).visibility == View.GONE })
        assertEquals(View.VISIBLE, view(R.id.info_button).visibility)
        assertEquals(R.id.beastsFragment2, destination())

        view(R.id.info_button).performClick()
        assertEquals(R.id.policyFragment, destination())
        assertEquals(server.url("/page").toString(), shownAddress())
    }

    @Test
    fun anotherPageOpensTheWebScreen() {
        server.enqueue(MockResponse().setBody("<p>elsewhere</p>"))
        activity = Device.start()
        assertTrue(Device.runUntil { destination() == R.id.polFragment })
        assertEquals(server.url("/page").toString(), shownAddress())
    }

    @Test
    fun withoutAConfigAddressTheCoverStays() {
        System.clearProperty(ADDRESS_PROPERTY)
        activity = Device.start()
        assertFalse(Device.runUntil(4000) { view(R.id.loading_bg).visibility == View.GONE })
        assertEquals(R.id.beastsFragment2, destination())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun offlineNothingIsRequested() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        activity = Device.start()
        assertFalse(Device.runUntil(4000) { view(R.id.loading_bg).visibility == View.GONE })
        assertEquals(0, server.requestCount)
    }
}
