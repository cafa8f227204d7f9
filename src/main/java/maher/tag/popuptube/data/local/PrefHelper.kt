/*
 * Keeps app settings in one private SharedPreferences file, opened on first use and cached in this
 * object. Each setter writes one key and saves with apply. Each getter returns a fixed default
 * when its key was never written: 1 for both ad codes, true for auto-play and 2 for video size.
 */
package maher.tag.popuptube.data.local

import android.content.Context
import android.content.SharedPreferences

object PrefHelper {

    /**
     * Stays null until the first getInstance call, then holds the handle reused by every later
     * call.
     */
    private var mSharedPreferences: SharedPreferences? = null

    /**
     * Only the first caller's context opens the file; contexts passed later are ignored.
     */
    private fun getInstance(context: Context): SharedPreferences {
        if (mSharedPreferences == null) mSharedPreferences = context.getSharedPreferences("popuptube-pref", Context.MODE_PRIVATE)
        return mSharedPreferences!!
    }

    fun setRated(context: Context, rated: Boolean) {
        val editor = getInstance(context).edit()
        editor.putBoolean("rated", rated)
        // apply makes the value readable in memory at once but writes it to disk in the
        // background.
        editor.apply()
    }

    fun setAdCode(context: Context, code: Int) {
        val editor = getInstance(context).edit()
        editor.putInt("adCode", code)
        editor.apply()
    }

    fun setRewardedAdCode(context: Context, code: Int) {
        val editor = getInstance(context).edit()
        editor.putInt("rewardedAdCode", code)
        editor.apply()
    }

    fun setRateCode(context: Context, code: Int) {
        val editor = getInstance(context).edit()
        editor.putInt("rateCode", code)
        editor.apply()
    }

    fun setVideoSizeType(context: Context, code: Int) {
        val editor = getInstance(context).edit()
        editor.putInt("video_size_code", code)
        editor.apply()
    }

    fun setAutoPlayVideos(context: Context, auto_play: Boolean) {
        val editor = getInstance(context).edit()
        editor.putBoolean("auto_play_videos", auto_play)
        editor.apply()
    }


    fun getAdCode(context: Context) = run { getInstance(context).getInt("adCode", 1) }
    fun getRewardedAdCode(context: Context) = run { getInstance(context).getInt("rewardedAdCode", 1) }

    fun isAutoPlayVideos(context: Context) = getInstance(context).getBoolean("auto_play_videos", true)

    fun getVideoSizeType(context: Context) = getInstance(context).getInt("video_size_code", 2)

}
