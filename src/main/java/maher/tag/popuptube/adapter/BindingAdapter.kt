/*
 * Binding adapters for the videoImageUrl, videoTime and videoViews layout attributes turn nullable
 * video fields into an image or text. A missing or unparsable value falls back to a placeholder
 * image or empty text.
 */
package maher.tag.popuptube.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import maher.tag.popuptube.R
import maher.tag.popuptube.util.YoutubeHelper

@BindingAdapter("videoImageUrl")
fun bindImage(imgView: ImageView, imgUrl: String?) {
    // Glide loads the URL asynchronously and shows the placeholder both while loading and on
    // failure. A null URL sets the placeholder directly, so a reused view is reset.
    imgUrl?.let {
        Glide.with(imgView.context).load(it)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
            )
            .into(imgView)
    } ?: kotlin.run {
        imgView.setImageResource(R.drawable.placeholder)
    }
}

@BindingAdapter("videoTime")
fun formatVideoTime(textView: TextView, length: String?) {
    length?.let {
        textView.text = when {
            // A zero-length ISO 8601 duration is shown as live rather than formatted.
            it.equals("PT0S") -> {
                "\u2022 live"
            }
            else -> {
                YoutubeHelper.convertYoutubeTime(it)
            }
        }
    } ?: kotlin.run {
        textView.text = ""
    }
}

@BindingAdapter("videoViews")
fun formatVideoView(textView: TextView, views: String?) {
    try {
        views?.let {
            // A non-numeric count makes toLong throw, and the catch below clears the text.
            textView.text = YoutubeHelper.convertToViews(it.toLong())
        } ?: kotlin.run {
            textView.text = ""
        }
    } catch (e: Exception) {
        textView.text = ""
    }
}
