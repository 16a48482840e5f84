package com.teltenix.hustmeback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** The web screen: a WebView that loads the checked address, which the navigation hands on. */
open class PolFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { loadUrl(requireArguments().getString(ADDRESS)!!) }

    companion object {
        const val ADDRESS = "address"
    }
}
