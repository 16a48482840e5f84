package com.teltenix.hustmeback

import androidx.fragment.app.FragmentActivity

/** Hosts the NavHostFragment of nav_graph; BeastsFragment is its start. */
class MainActivity : FragmentActivity(R.layout.activity_main)
