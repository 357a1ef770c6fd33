// Stand-in for the shadowsocks-android core's com.github.shadowsocks.database.ProfileManager: keeps
// the profiles (in memory here) and hands out ids.
package com.github.shadowsocks.database

object ProfileManager {
    private val profiles = LinkedHashMap<Long, Profile>()
    private var nextId = 1L

    @Synchronized
    fun createProfile(profile: Profile = Profile()): Profile {
        // Ids count up from 1 anew in each process; the shadowsocks ProfileManager takes them from
        // its database.
        profile.id = nextId++
        profiles[profile.id] = profile
        return profile
    }

    @Synchronized
    fun getProfile(id: Long): Profile? = profiles[id]
}
