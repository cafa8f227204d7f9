/*
 * Shows a prompt asking the user to update the app and opens its store listing when Update is
 * tapped. getInstance records in the arguments whether the update is forced. A forced update hides
 * the Later button, and because Update never dismisses the dialog, its own buttons then offer no
 * way to close it.
 */
package maher.tag.popuptube.ui.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import maher.tag.popuptube.R

class UpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireActivity())

        builder.setCancelable(false)

        val layoutInflater = LayoutInflater.from(this.activity)
        val dialogView = layoutInflater.inflate(R.layout.update_dialog, null, false)

        builder.setView(dialogView)

        val updateButton = dialogView.findViewById<Button>(R.id.update)
        val laterButton = dialogView.findViewById<Button>(R.id.later)

        // Without arguments the update is treated as forced
        if (arguments?.getBoolean("forced") != false) {
            laterButton?.visibility = View.GONE
        }


        updateButton?.setOnClickListener {
            // Tries the store app's market scheme first; if no activity can handle it, falls back
            // to the web listing over HTTPS.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=maher.tag.popuptube")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=maher.tag.popuptube")))
            }
        }

        // Reachable only when the update is not forced, since the button is hidden otherwise.
        laterButton?.setOnClickListener {
            dismiss()
        }

        return builder.create()
    }


    companion object {
        fun getInstance(forced: Boolean): UpdateDialog {
            return UpdateDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("forced", forced)
                }

            }
        }
    }

}
