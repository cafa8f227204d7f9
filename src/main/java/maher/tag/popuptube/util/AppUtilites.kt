package maher.tag.popuptube.util

import android.content.ClipboardManager
import android.content.Context
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.Locale

object AppUtilites {

    /**
     * The two-letter country of the SIM, else of the network, else of the device's locale.
     */
    fun getUserCountry(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { it != null && it.length == 2 } ?: "US"
        return country.uppercase(Locale.US)
    }

    /**
     * The text of the clipboard's first item, or "" when there is none.
     */
    fun paste(clipboardManager: ClipboardManager): String =
        clipboardManager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString() ?: ""

    fun hideKeyBoard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
