/*
 * Shows every registered partner adapter in a ListView built in code, one row per partner with its
 * name and a status word. The adapter takes the partner list from the registry once, when it is
 * constructed, and getView rebinds or inflates a row layout for each position.
 */
package com.ixdatra.activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ixdatra.core.databinding.PartnerItemBinding
import com.ixdatra.partners.PartnerAdapter
import com.ixdatra.partners.PartnerRegistry

/** Lists all partner adapters with their names and status. */
public class AdaptersActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val listView = ListView(this)
    // Resource id 0 is passed to ArrayAdapter because getView inflates its rows itself.
    listView.adapter = PartnerListAdapter(this)
    listView.fitsSystemWindows = true
    setContentView(listView)
  }

  /** Adapter for the ListView showing each partner's name and start/stop status. */
  public class PartnerListAdapter(context: Context) :
    ArrayAdapter<PartnerAdapter>(context, 0, PartnerRegistry.instance.partners()) {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Order matters here: isStopped is checked first, so a partner reporting both flags shows
     * "Stopped".
     */
    private fun describeStatus(partner: PartnerAdapter): String = when {
      partner.isStopped -> "Stopped"
      partner.isStarted -> "Started"
      !partner.isStarted -> "Idle"
      else -> "Unknown"
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      // A null item throws IllegalStateException here instead of drawing an empty row.
      val partner = checkNotNull(getItem(position))
      // A recycled row is rebound rather than inflated again. New rows are not attached to parent
      // because ListView adds them itself.
      val binding = convertView?.let { PartnerItemBinding.bind(it) }
        ?: PartnerItemBinding.inflate(inflater, parent, false)

      binding.nameText.text = partner.name
      binding.statusText.text = describeStatus(partner)

      return binding.root
    }
  }
}
