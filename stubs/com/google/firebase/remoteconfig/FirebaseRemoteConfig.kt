/*
 * Stand-in for Firebase Remote Config, which no registry here serves: only the members BeastsFragment
 * calls. fetch reads key=value lines on a background thread from the address that the system property
 * remoteconfig.url names (file: or http:), and fails without it; activate makes the fetched values the
 * ones getString returns.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.net.URL
import java.util.Properties
import java.util.concurrent.Executors

class FirebaseRemoteConfig internal constructor() {
    private var fetched = Properties()
    private var active = Properties()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.call<Void>(executor) {
        val address = System.getProperty(ADDRESS_PROPERTY) ?: throw IOException("$ADDRESS_PROPERTY is not set")
        fetched = URL(address).openStream().use { Properties().apply { load(it) } }
        null
    }

    fun activate(): Task<Boolean> {
        val changed = active != fetched
        active = fetched
        return Tasks.forResult(changed)
    }

    fun getString(key: String): String = active.getProperty(key, "")

    companion object {
        const val ADDRESS_PROPERTY = "remoteconfig.url"
        internal val instance = FirebaseRemoteConfig()
        private val executor = Executors.newCachedThreadPool()
    }
}

class FirebaseRemoteConfigSettings internal constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        var minimumFetchIntervalInSeconds = 43200L
        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
