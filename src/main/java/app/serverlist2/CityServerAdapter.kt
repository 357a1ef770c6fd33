/*
 * Shows the servers of one location in a RecyclerView, in one of two row styles fixed by which
 * constructor is used. submitServers replaces the whole list, with duplicates removed, and
 * triggers a full rebind. onCreateViewHolder inflates the layout for the current mode and checks
 * that each required child view exists, throwing with the name of the first one that is absent.
 * onBindViewHolder fills a row from the ServerModel at that position. It reads the current server
 * from AppPreferences to mark the selected row, shows or hides the premium badge, writes the ping
 * text with a color gradient and installs a click listener for that row's server.
 */
package app.serverlist2

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.PlanCardBinding
import app.binding.ShimmerListBinding
import app.serverlist.ServerSelectListener
import app.dialogs.ServerClickListener
import app.model.ServerModel
import prefs.AppPreferences
import app.serverlist.ServerListEventHandler
import extensions.ViewExtensions
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.utils.ViewUtils
import com.google.android.material.textview.MaterialTextView
import com.valtavo.proxy.unblock.privatevpn.fastvpn.R
import util.ViewFinder

class CityServerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0: rows use PlanCardBinding, 1: rows use ShimmerListBinding
    val mode: Int
    /**
     * Both ServerSelectListener and ServerListEventHandler are assigned here, so each is a subtype
     * of the function type (Any) -> Unit; the value is fixed at construction.
     */
    val onServerSelect: (Any) -> Unit
    /**
     * Starts empty, so the list shows zero rows until submitServers is called; getItemCount and
     * onBindViewHolder read it by position, and it is replaced as a whole rather than changed in
     * place.
     */
    var serverCityList: List<ServerModel>

    /**
     * A ServerSelectListener gives mode 1, so rows are built from ShimmerListBinding and held by
     * ServerHolder.
     */
    constructor(onServerSelect: ServerSelectListener) : super() {
        mode = 1
        this.onServerSelect = onServerSelect
        serverCityList = ArrayList()
    }

    /**
     * A ServerListEventHandler gives mode 0, so rows are built from PlanCardBinding over
     * item_city_server and held by CityServerViewHolder.
     */
    constructor(onServerSelect: ServerListEventHandler) : super() {
        mode = 0
        this.onServerSelect = onServerSelect
        serverCityList = ArrayList()
    }

    fun submitServers(serverCityList: List<ServerModel>) {
        // distinct() keeps the first of each group of equal ServerModel entries and preserves
        // order, so [A, B, A] becomes [A, B]; the stored list is a new list, not the caller's.
        this.serverCityList = serverCityList.distinct()
        serverCityList.size.toString()
        // The list can change in length and order without any diff, so every row is invalidated
        // and rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.serverCityList.size
    }

    /**
     * i is the view type; this class does not override getItemViewType, so it is always 0 and the
     * row style comes from mode alone. Any mode other than 0 takes the compact branch.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                // attachToRoot is false because RecyclerView attaches the holder's view itself;
                // the parent is passed only so the row's layout params are resolved against it.
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_city_server, viewGroup, false)
                // missingId is moved forward before each lookup, so when a lookup returns null the
                // nested checks fall through with missingId still naming that view; for example,
                // if sl_flag is absent, missingId stays R.id.sl_flag and the exception names it.
                var missingId = R.id.sl_city_name
                val cityName = ViewFinder.findChildViewById(view, R.id.sl_city_name) as MaterialTextView?
                if (cityName != null) {
                    missingId = R.id.sl_divider
                    val divider = ViewFinder.findChildViewById(view, R.id.sl_divider)
                    if (divider != null) {
                        missingId = R.id.sl_flag
                        val flag = ViewFinder.findChildViewById(view, R.id.sl_flag) as ImageView?
                        if (flag != null) {
                            missingId = R.id.sl_city_info
                            // sl_city_info, and below it sl_city_extra, must only exist; neither
                            // is passed into the binding.
                            if (ViewFinder.findChildViewById(view, R.id.sl_city_info) as LinearLayout? != null) {
                                missingId = R.id.sl_ping
                                val ping = ViewFinder.findChildViewById(view, R.id.sl_ping) as MaterialTextView?
                                if (ping != null) {
                                    missingId = R.id.sl_premium
                                    val premium = ViewFinder.findChildViewById(view, R.id.sl_premium) as ImageView?
                                    if (premium != null) {
                                        missingId = R.id.sl_protocol
                                        val protocol = ViewFinder.findChildViewById(view, R.id.sl_protocol) as MaterialTextView?
                                        if (protocol != null) {
                                            missingId = R.id.sl_selection
                                            val selection = ViewFinder.findChildViewById(view, R.id.sl_selection) as ImageView?
                                            if (selection != null) {
                                                missingId = R.id.sl_city_extra
                                                if (ViewFinder.findChildViewById(view, R.id.sl_city_extra) as TextView? != null) {
                                                    // Reached only when every lookup has succeeded; the
                                                    // root must be a ConstraintLayout or the cast throws
                                                    // ClassCastException.
                                                    val binding = PlanCardBinding(
                                                        view as ConstraintLayout, cityName, divider, flag,
                                                        ping, premium, protocol, selection
                                                    )
                                                    return CityServerViewHolder(this, binding)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName returns the full package:type/entry name, so the exception text
                // names the absent view exactly.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {
                // The compact layout is checked for the same IDs except sl_flag, and
                // ShimmerListBinding receives no flag view.
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_city_server_compact, viewGroup, false)
                var missingId = R.id.sl_city_name
                val cityName = ViewFinder.findChildViewById(view, R.id.sl_city_name) as MaterialTextView?
                if (cityName != null) {
                    missingId = R.id.sl_divider
                    val divider = ViewFinder.findChildViewById(view, R.id.sl_divider)
                    if (divider != null) {
                        missingId = R.id.sl_city_info
                        if (ViewFinder.findChildViewById(view, R.id.sl_city_info) as LinearLayout? != null) {
                            missingId = R.id.sl_ping
                            val ping = ViewFinder.findChildViewById(view, R.id.sl_ping) as MaterialTextView?
                            if (ping != null) {
                                missingId = R.id.sl_premium
                                val premium = ViewFinder.findChildViewById(view, R.id.sl_premium) as ImageView?
                                if (premium != null) {
                                    missingId = R.id.sl_protocol
                                    val protocol = ViewFinder.findChildViewById(view, R.id.sl_protocol) as MaterialTextView?
                                    if (protocol != null) {
                                        missingId = R.id.sl_selection
                                        val selection = ViewFinder.findChildViewById(view, R.id.sl_selection) as ImageView?
                                        if (selection != null) {
                                            missingId = R.id.sl_city_extra
                                            if (ViewFinder.findChildViewById(view, R.id.sl_city_extra) as TextView? != null) {
                                                val binding = ShimmerListBinding(
                                                    view as ConstraintLayout, cityName, divider,
                                                    ping, premium, protocol, selection
                                                )
                                                return ServerHolder(this, binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (mode) {
            0 -> {
                // mode never changes after construction, and branch 0 of onCreateViewHolder only
                // creates CityServerViewHolder, so this cast matches the holder RecyclerView hands
                // back.
                val holder = viewHolder as CityServerViewHolder
                // i lies in 0 until serverCityList.size because getItemCount reports that size.
                val currentCity: ServerModel = this.serverCityList[i]

                with(holder.binding) {
                    // A server counts as selected only when both its name and its IP equal the
                    // current server's, each compared after trimming, so two servers
                    // in one city with different IPs are told apart.
                    val selectedServerCity = AppPreferences.currentServer().name.trim()
                    val currentServerCity = currentCity.name.trim()

                    (action as ImageView).setImageResource(
                        if (
                            selectedServerCity == currentServerCity &&
                            AppPreferences.currentServer().ip.trim() == currentCity.ip.trim()
                        ) {
                            // Both outcomes set an image because holders are recycled; a row that
                            // showed sl_selected for an earlier server must be reset when it is
                            // bound to another.
                            R.drawable.sl_selected
                        } else {
                            R.drawable.sl_unselected
                        }
                    )

                    title.text = currentCity.name

                    ViewUtils.loadFlag(currentCity.flag, icon)

                    // price is hidden on every bind in this mode, whatever the server.
                    ViewUtils.hide(price)

                    // The tier test is an exact, case-sensitive string match, so "Premium" or any
                    // other value counts as not premium.
                    val isPremium = currentCity.tier == "premium"

                    val premiumBadge = badge as ImageView
                    if (isPremium) {

                        // Coil.imageLoader returns the app-wide loader; enqueue starts the request
                        // asynchronously and returns at once, and the drawable is set on
                        // premiumBadge when the request completes.
                        ViewUtils.show(premiumBadge)
                        // load the premium badge image
                        val imageLoader = coil.Coil.imageLoader(premiumBadge.context)
                        val request = coil.request.ImageRequest.Builder(premiumBadge.context)
                        request.data(R.drawable.sl_premium_badge)
                        request.target(premiumBadge)
                        imageLoader.enqueue(request.build())

                    } else {

                        // Hiding the badge for a non-premium server clears a badge left visible by
                        // an earlier bind of this recycled row.
                        ViewUtils.hide(premiumBadge)
                    }

                    // The ping is converted to text and inserted into the format string resource,
                    // then colored by ViewExtensions using the two color resources.
                    val pingText = root.context.getString(R.string.servers_ping_format, currentCity.ping.toString())
                    // Example: a ping of 42 passes the string "42" as the format argument of
                    // servers_ping_format.
                    subtitle.text = pingText

                    // The two colors go to applyTextGradient as its first and second color, which
                    // is called only after subtitle.text has been assigned.
                    val goodColor = ContextCompat.getColor(root.context, R.color.splash_gradient_start)
                    val okColor = ContextCompat.getColor(root.context, R.color.splash_gradient_end)

                    ViewExtensions.applyTextGradient(
                        subtitle,
                        goodColor,
                        okColor
                    )

                    // A new ServerClickListener is built on each bind from this row's ServerModel,
                    // binding and adapter, so a recycled row gets a listener for the server it now
                    // shows.
                    ViewExtensions.setOnClick(
                        root, ServerClickListener(
                            currentCity,
                            holder.binding,
                            holder.adapter,
                            8
                        )
                    )
                }
            }
            else -> {
                // In mode 1 the holder is the ServerHolder created by the compact branch of
                // onCreateViewHolder.
                val holder = viewHolder as ServerHolder
                val currentCity: ServerModel = this.serverCityList[i]

                // The selection rule is the same as in mode 0: the current server's name and IP
                // must both match after trimming.
                val selectedServerCity = AppPreferences.currentServer().name.trim()
                val currentServerCity = currentCity.name.trim()
                val binding = holder.binding

                (binding.list as ImageView).setImageResource(
                    if (
                        selectedServerCity == currentServerCity &&
                        AppPreferences.currentServer().ip.trim() == currentCity.ip.trim()
                    ) {
                        R.drawable.sl_selected
                    } else {
                        R.drawable.sl_unselected
                    }
                )

                (binding.extra as MaterialTextView).text = currentCity.name

                // In the compact binding the divider slot holds a MaterialTextView, which is
                // hidden on every bind.
                val protocol = binding.divider as MaterialTextView
                ViewUtils.hide(protocol)

                val isPremium = currentCity.tier == "premium"

                // The progress slot holds the premium badge; as in mode 0, it is shown and loaded
                // only for an exact "premium" tier and hidden otherwise, so recycled rows do not
                // keep it.
                val premiumBadge = binding.progress as ImageView
                if (isPremium) {

                    ViewUtils.show(premiumBadge)
                    // load the premium badge image
                    val imageLoader = coil.Coil.imageLoader(premiumBadge.context)
                    val request = coil.request.ImageRequest.Builder(premiumBadge.context)
                    request.data(R.drawable.sl_premium_badge)
                    request.target(premiumBadge)
                    imageLoader.enqueue(request.build())

                } else {

                    ViewUtils.hide(premiumBadge)
                }

                val root: View = binding.root as ConstraintLayout
                val pingText = root.context.getString(R.string.servers_ping_format, currentCity.ping.toString())
                // Here the indicator slot is the ping text view; it gets the same formatted string
                // and gradient as mode 0's subtitle.
                val ping: TextView = binding.indicator as MaterialTextView
                ping.text = pingText

                val goodColor = ContextCompat.getColor(root.context, R.color.splash_gradient_start)
                val okColor = ContextCompat.getColor(root.context, R.color.splash_gradient_end)

                ViewExtensions.applyTextGradient(
                    ping,
                    goodColor,
                    okColor
                )

                // The compact binding and holder.adapter go to ServerClickListener, which is
                // rebuilt on each bind so it carries the server now shown.
                ViewExtensions.setOnClick(
                    root, ServerClickListener(
                        currentCity,
                        binding,
                        holder.adapter,
                        9
                    )
                )
            }
        }
    }
}
