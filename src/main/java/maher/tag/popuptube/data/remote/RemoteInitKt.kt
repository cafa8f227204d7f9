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
 * Retrofit requires base URLs ending in '/'. Endpoint paths resolve against them.
 */
private const val YOUTUBE_URL = "https://www.googleapis.com/youtube/v3/"
private const val YOUTUBE_SUGGEST = "https://suggestqueries.google.com/complete/"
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
