@file:JvmName("RemoteInitKt")

package maher.tag.popuptube.data.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 *      Network Layer : Retrofit Api implementation
 * */

var YOUTUBE_KEY_PLAYLIST = ""
var YOUTUBE_KEY_CONTENT = ""
var YOUTUBE_KEY_RELATE = ""
/**
 * Retrofit requires base URLs ending in '/'. Endpoint paths resolve against them. Each host is a
 * setting (a system property) that defaults to the service's own URL.
 */
private val YOUTUBE_URL = System.getProperty("popuptube.youtube_url", "https://www.googleapis.com/youtube/v3/")
private val YOUTUBE_SUGGEST = System.getProperty("popuptube.suggest_url", "https://suggestqueries.google.com/complete/")
internal val YOUTUBE_OEMBED: String = System.getProperty("popuptube.oembed_url", "https://www.youtube.com/oembed")
var REGION = ""


var YOUTUBE_KEY_ALTERNATIVE = ""


const val unityGameID = "YOUR_UNITY_GAME_ID"
const val testMode = false


/**
 *     Create a moshi instance
 * **/
private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

/**
 *     Create the retrofit instances
 * **/


internal val retrofitYoutube = Retrofit.Builder()
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .baseUrl(YOUTUBE_URL)
    .build()

/**
 * A separate instance because suggestions use another host. Both share one Moshi.
 */
internal val retrofitSuggestions = Retrofit.Builder()
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .baseUrl(YOUTUBE_SUGGEST)
    .build()

object RemoteInit {


    /**
     *     Service Implementations
     *     In this object i will be specifying which url to be connected
     * */

    val youtubeService: Api by lazy {

        // Built once on first access; Kotlin lazy synchronizes that first build.
        retrofitYoutube.create(Api::class.java)
    }

    val suggestionsService: Api by lazy {
        retrofitSuggestions.create(Api::class.java)
    }
}
