/*
 * Builds a settings screen that loads the saved video size and auto-play choices from PrefHelper
 * into a radio group and a toggle, then writes every later change straight back to PrefHelper. It
 * also wires share and rate buttons to outgoing intents. A Unity banner is created in onCreateView
 * through loadBannerAd and destroyed in onDestroyView, so topBanner is always set before it is
 * destroyed.
 */
package maher.tag.popuptube.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import maher.tag.popuptube.R
import maher.tag.popuptube.data.local.PrefHelper
import maher.tag.popuptube.databinding.FragmentMoreBinding

class SettingsFragment : Fragment() {

    private lateinit var binding: FragmentMoreBinding
    private lateinit var topBanner: BannerView
    private val adBannerUnitId = "topBanner"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Lets vector drawable resources be used on older platform versions before the icons below
        // are loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        binding = FragmentMoreBinding.inflate(inflater)

        // The relative variant puts the icon at the start edge, so it appears on the right in
        // right-to-left layouts.
        binding.settings.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_settings),
            null,
            null,
            null
        )

        binding.rate.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_star),
            null,
            null,
            null
        )

        binding.share.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_share),
            null,
            null,
            null
        )

        // Stored codes 1, 2 and 3 select mini, medium and large. Any other value leaves the group
        // as the layout defines it. This runs before the listener below is attached, so restoring
        // the saved choice does not write it back.
        when (PrefHelper.getVideoSizeType(requireActivity())) {
            1 -> binding.videoSize.check(R.id.mini)
            2 -> binding.videoSize.check(R.id.medium)
            3 -> binding.videoSize.check(R.id.large)
        }

        binding.autoPlay.isChecked = PrefHelper.isAutoPlayVideos(requireActivity())

        // Shares a plain-text message holding the store link through the system chooser.
        binding.share.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "PopupTube \nhttps://play.google.com/store/apps/details?id=maher.tag.popuptube"
            )
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, "Share App"))
        }

        binding.rate.setOnClickListener {
            try {
                // The market: URI needs a store app to handle it. If no activity can,
                // ActivityNotFoundException is caught and the same listing opens as a web page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=maher.tag.popuptube")))
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=maher.tag.popuptube")
                    )
                )
            }
        }

        binding.autoPlay.setOnCheckedChangeListener { _, isChecked ->
            PrefHelper.setAutoPlayVideos(requireActivity(), isChecked)
        }

        // Reverse of the restore mapping. Any id other than mini or large is saved as 2, so
        // picking medium stores 2.
        binding.videoSize.setOnCheckedChangeListener { _, checkedId ->
            val videoSizeType = when (checkedId) {
                R.id.mini -> 1
                R.id.large -> 3
                else -> 2
            }
            PrefHelper.setVideoSizeType(requireActivity(), videoSizeType)
        }
        loadBannerAd()
        return binding.root
    }

    private fun loadBannerAd() {
        // A new 300x250 banner is built and loaded every time the view is created, and destroyed
        // with the view.
        topBanner = BannerView(requireActivity(), adBannerUnitId, UnityBannerSize(300, 250))
        topBanner.load()
        binding.topBannerView.addView(topBanner)
    }

    override fun onDestroyView() {
        // topBanner is lateinit and is set on every onCreateView, so it is initialized whenever a
        // view existed.
        topBanner.destroy()
        super.onDestroyView()
    }
}
