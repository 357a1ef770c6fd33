package com.valtavo.proxy.unblock.privatevpn.fastvpn.domain_layer.model

/** The feedback categories of the feedback screen. */
enum class FeedBackType {
    NewProtocol,
    TooManyADS,
    InAppPurchase,
    AppCrash,
    OtherIssue,
    ConnectivityIssue,
    LocationMissing,
    Support
}
