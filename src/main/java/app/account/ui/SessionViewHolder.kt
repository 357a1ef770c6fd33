package app.account.ui

import androidx.recyclerview.widget.RecyclerView
import app.binding.SubscriptionBinding

/**
 * [RecyclerView.ViewHolder] for the login sessions list.
 */
class SessionViewHolder(
    val adapter: SessionsAdapter,
    val binding: SubscriptionBinding,
) : RecyclerView.ViewHolder(binding.root)
