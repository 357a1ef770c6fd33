package app.binding

/** The speed test screen's binding, as the ad helpers name it. */
typealias SettingsAdHolder = com.valtavo.proxy.unblock.privatevpn.fastvpn.databinding.FragmentSpeedTestBinding
