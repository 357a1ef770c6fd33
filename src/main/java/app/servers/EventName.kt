package app.servers

/** A country code or name as an analytics event prefix: lower case, other characters as "_". */
fun String.toEventName(): String = lowercase().replace(Regex("[^a-z0-9_]"), "_")
