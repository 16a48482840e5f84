package com.teltenix.hustmeback

/** The policy screen, opened by info: the page that passed the remote check, shown as PolFragment does. */
class PolicyFragment : PolFragment()
