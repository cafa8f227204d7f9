/*
 * Shows a dialog where the user enters or edits a YouTube link, chooses whether it is a video or a
 * playlist, and returns the extracted id to the hosting activity. getInstance stores the starting
 * link in the arguments, and onCreateDialog uses it to fill the text field and preselect the type.
 * onAttach, which runs before onCreateDialog, captures the activity as the listener. Play checks
 * the text and extracts the id through YoutubeHelper, and only then notifies the listener and
 * dismisses. Invalid input shows a toast and keeps the dialog open.
 */
package maher.tag.popuptube.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import maher.tag.popuptube.R
import maher.tag.popuptube.util.YoutubeHelper

class AddUrlDialog : DialogFragment() {

    /**
     * Stays null when the host activity does not implement the interface; Play then dismisses
     * without reporting the id to anyone.
     */
    private var listener: AddCutomYoutubeUrlListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireActivity())
        builder.setCancelable(false)

        val layoutInflater = LayoutInflater.from(this.activity)
        val popupInputDialogView = layoutInflater.inflate(R.layout.add_url_dialog, null, false)

        builder.setView(popupInputDialogView)

        val typeRG = popupInputDialogView.findViewById<RadioGroup>(R.id.type)
        val videoUrlET = popupInputDialogView.findViewById<EditText>(R.id.video_url)
        val playButton = popupInputDialogView.findViewById<LinearLayout>(R.id.play)
        val cancelButton = popupInputDialogView.findViewById<Button>(R.id.cancel)

        (arguments?.getString("url") ?: "").also {
            videoUrlET.setText(it)
            // Any link containing list= preselects the playlist type; every other value, including
            // a missing or empty argument, preselects video.
            if (it.contains("list="))
                typeRG.check(R.id.list)
            else
                typeRG.check(R.id.video)
        }

        playButton?.setOnClickListener {

            val url = videoUrlET.text.toString()

            // A quick text check before extraction; on failure the dialog stays open so the user
            // can correct the link.
            if (url.isEmpty() || !url.contains("youtu")) {
                Toast.makeText(activity, R.string.url_not_valid, Toast.LENGTH_SHORT).show()
            } else {
                val isList = typeRG.checkedRadioButtonId == R.id.list
                val id =
                        if (isList)
                            YoutubeHelper.extractListIdFromUrl(url)
                        else
                            YoutubeHelper.extractVideoIdFromUrl(url)

                // The helper's result is nullable, and null or empty is treated the same as an
                // invalid link.
                if (id.isNullOrEmpty()) {
                    Toast.makeText(activity, R.string.url_not_valid, Toast.LENGTH_SHORT).show()
                } else {
                    listener?.onUrlAdded(isList, id)
                    dismiss()
                }
            }

        }

        cancelButton?.setOnClickListener {
            dismiss()
        }

        return builder.create()
    }

    override fun onAttach(context: Context) {

        super.onAttach(context)

        try {
            // A failed cast is only logged and leaves listener null.
            listener = context as AddCutomYoutubeUrlListener
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

    }

    interface AddCutomYoutubeUrlListener {
        fun onUrlAdded(isList: Boolean, youtube_id: String)
    }


    companion object {
        fun getInstance(url: String): AddUrlDialog {
            return AddUrlDialog().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }
}
