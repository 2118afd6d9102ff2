/*
 * Puts each FeatureItem's title and summary into a row inflated from
 * LayoutRes.purchaseFeatureItem. The list is fixed at construction, and the item count is its
 * size.
 */
package com.zenrolio.foundation.android.userinteraction.purchase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.events.LayoutRes
import com.zenrolio.foundation.android.userinteraction.databinding.ItemPurchaseFeatureBinding

/**
 * One feature that the purchase unlocks, as the purchase screen lists it.
 */
data class FeatureItem(val title: String, val summary: String)

/**
 * The purchase screen's list of features.
 */
class FeatureAdapter(private val items: List<FeatureItem>) : RecyclerView.Adapter<FeatureAdapter.Holder>() {

    class Holder(val binding: ItemPurchaseFeatureBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The row is inflated with attachToRoot false because RecyclerView adds it to the parent
     * itself, and it is then bound through ItemPurchaseFeatureBinding.bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        ItemPurchaseFeatureBinding.bind(LayoutInflater.from(parent.context).inflate(LayoutRes.purchaseFeatureItem, parent, false))
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.title.text = items[position].title
        holder.binding.description.text = items[position].summary
    }

    override fun getItemCount() = items.size
}
