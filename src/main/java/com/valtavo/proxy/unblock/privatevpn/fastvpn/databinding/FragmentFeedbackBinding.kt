package com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding

/** The feedback screen's binding under its generated name. */
typealias FragmentFeedbackBinding = app.binding.FeedBackBinding
