package app.billing

/** Run when a purchase check is done or has failed (PurchaseCallback is the one the restore flow passes). */
typealias FailureCallback = () -> Unit
