/*
 * Holds a compact mode-1 server row of CityServerAdapter, with its ShimmerListBinding and owning
 * adapter.
 */
package app.serverlist2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShimmerListBinding

class ServerHolder(
    val adapter: CityServerAdapter,
    val binding: ShimmerListBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
