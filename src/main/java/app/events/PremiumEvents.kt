/*
 * Single global listener slot. Assigning it replaces any earlier listener.
 */
package app.events

/** Told when a purchase completes (the premium screen stops the VPN and restarts the app). */
object PremiumEvents {
    var onPremiumChanged: ((Boolean) -> Any?)? = null
}
