/*
 * Holds the last add-server row of CountryListAdapter, with its ContainerBinding and the adapter
 * that receives its clicks.
 */
package app.serverlist2

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContainerBinding

class AddServerHolder(
    val adapter: CountryListAdapter,
    val binding: ContainerBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
