/*
 * Wraps a PlanCardBinding row view and keeps a reference to its ServerListAdapter2.
 */
package app.serverlist2

import androidx.recyclerview.widget.RecyclerView
import app.binding.PlanCardBinding

class CityServerViewHolder(val adapter: ServerListAdapter2, val binding: PlanCardBinding) :
  RecyclerView.ViewHolder(binding.root)
