/*
 * Supplies the server screen's two tabs to a view pager, with only the visible tab resumed. Each
 * page gets a fresh fragment tagged with a serverType argument and a localized title.
 */
package adapters

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.serverlist.GroupedServersFragment
import app.serverlist.ServerListFragment
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R

/**
 * The two tabs of the server screen: 0 = all countries (ServerListFragment, serverType "All"),
 * 1 = grouped / recommended servers (GroupedServersFragment, serverType "Special").
 */
@Suppress("DEPRECATION")
class ServersPagerAdapter(private val context: Context, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Fixed at two; any position other than 0 is treated as the second tab.
     */
    override fun getCount(): Int = 2

    /**
     * FragmentPagerAdapter calls this only when the page's fragment is not already held, so each
     * fragment gets its arguments once.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment = if (position == 0) ServerListFragment() else GroupedServersFragment()
        fragment.arguments = Bundle().apply { putString("serverType", if (position == 0) "All" else "Special") }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(if (position == 0) R.string.servers_tab_all else R.string.servers_tab_special)
}
