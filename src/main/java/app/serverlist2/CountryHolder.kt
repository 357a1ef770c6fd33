/*
 * Holds one country row of CountryListAdapter, with its ShimmerListBinding and the owning adapter.
 */
package app.serverlist2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShimmerListBinding

class CountryHolder(
    val adapter: CountryListAdapter,
    val binding: ShimmerListBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
