/**
 * Stand-in for the YouTube Data API v3, YouTube's oembed page and Google's suggest service,
 * run on localhost for runs and tests. Every answer is built by querying catalogue.json
 * (classpath resource /youtube/catalogue.json); nothing is fetched from the network.
 */
package youtube

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Serves canned YouTube Data API, oembed and suggest answers over loopback HTTP, using a JSON
 * catalogue that is read once when the server is built. Each request goes through serve, which
 * routes it by path to an endpoint and turns any exception into a plain-text 500. API paths first
 * check the key against the spent-key set, which spendKey can fill from other threads. Build the
 * server, optionally call useSettings, and close it to stop the server and its daemon threads.
 */
class StandInServer(port: Int = 0) : AutoCloseable {

    private class Video(
        val id: String, val title: String, val channelId: String, val channelTitle: String,
        val categoryId: String, val publishedAt: String, val duration: String,
        val viewCount: String, val likeCount: String, val commentCount: String,
    )

    private class Playlist(
        val id: String, val title: String, val channelId: String, val channelTitle: String,
        val publishedAt: String, val videoIds: List<String>, val privacyStatus: String,
    )

    private class Answer(val status: Int, val body: String, val type: String = JSON)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val videos: List<Video>
    private val playlists: List<Playlist>
    private val spentKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private val executor: ExecutorService = Executors.newCachedThreadPool { task ->
        Thread(task, "youtube-stand-in").apply { isDaemon = true }
    }
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val base: String

    val apiUrl: String
    val suggestUrl: String
    val oembedUrl: String

    init {
        @Suppress("UNCHECKED_CAST")
        val catalogue = StandInServer::class.java.getResourceAsStream("/youtube/catalogue.json")!!
            .use { json.fromJson(it.reader(Charsets.UTF_8).readText()) } as Map<String, Any?>
        videos = (catalogue["videos"] as List<*>).map {
            val v = it as Map<*, *>
            fun s(name: String) = v[name] as String
            Video(s("id"), s("title"), s("channelId"), s("channelTitle"), s("categoryId"),
                s("publishedAt"), s("duration"), s("viewCount"), s("likeCount"), s("commentCount"))
        }
        playlists = (catalogue["playlists"] as List<*>).map {
            val p = it as Map<*, *>
            fun s(name: String) = p[name] as String
            Playlist(s("id"), s("title"), s("channelId"), s("channelTitle"), s("publishedAt"),
                (p["videoIds"] as List<*>).map { id -> id as String }, p["privacyStatus"] as String? ?: "public")
        }
        server.executor = executor
        server.createContext("/") { exchange -> serve(exchange) }
        base = "http://127.0.0.1:${server.address.port}"
        apiUrl = "$base/youtube/v3/"
        suggestUrl = "$base/complete/"
        oembedUrl = "$base/oembed"
        server.start()
    }

    /** From now on, API requests carrying [key] are refused with 403 quotaExceeded. */
    fun spendKey(key: String) {
        spentKeys.add(key)
    }

    /** Points the app at this server through System properties; returns this. */
    fun useSettings(): StandInServer {
        System.setProperty("popuptube.youtube_url", apiUrl)
        System.setProperty("popuptube.suggest_url", suggestUrl)
        System.setProperty("popuptube.oembed_url", oembedUrl)
        return this
    }

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- dispatch ----

    private fun serve(exchange: HttpExchange) {
        val answer = try {
            route(exchange.requestURI.rawPath, exchange.requestURI.rawQuery.orEmpty())
        } catch (e: Exception) {
            Answer(500, e.toString(), TEXT)
        }
        val bytes = answer.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, rawQuery: String): Answer {
        // The oembed url= value comes unencoded and may hold '&' of its own: take all after "url=".
        if (path == "/oembed") return oembed(decode(rawQuery).substringAfter("url=", ""))
        val q = query(rawQuery)
        if (path == "/complete/search") return suggest(q)
        if (!path.startsWith(API_PATH)) return NOT_FOUND
        val endpoint: (Map<String, String>) -> Answer = when (path.removePrefix(API_PATH)) {
            "videos" -> ::videosList
            "search" -> ::search
            "playlists" -> ::playlistsList
            "playlistItems" -> ::playlistItems
            else -> return NOT_FOUND
        }
        val key = q["key"].orEmpty()
        return when {
            key.isEmpty() -> error(400, "API key not valid. Please pass a valid API key.", "keyInvalid")
            key in spentKeys -> error(403,
                "The request cannot be completed because you have exceeded your quota.", "quotaExceeded")
            else -> endpoint(q)
        }
    }

    /** Splits on '&', then each pair on the first '=', and URL-decodes both. */
    private fun query(raw: String): Map<String, String> =
        raw.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            val value = if ('=' in pair) pair.substringAfter('=') else ""
            decode(name) to decode(value)
        }

    private fun decode(s: String) = try {
        URLDecoder.decode(s, Charsets.UTF_8)
    } catch (e: IllegalArgumentException) {
        s
    }

    // ---- API endpoints ----

    private fun videosList(q: Map<String, String>): Answer {
        val parts = parts(q)
        // With no id, all videos (or those with the given videoCategoryId) come back and any chart
        // parameter is ignored, whereas the real API needs a filter such as chart or id.
        val found = q["id"]?.let { ids ->
            val wanted = ids.split(',')
            videos.filter { it.id in wanted }
        } ?: q["videoCategoryId"].let { category ->
            if (category == null || category == "0") videos else videos.filter { it.categoryId == category }
        }
        return list(q, "youtube#videoListResponse", found) { video(it, parts) }
    }

    private fun search(q: Map<String, String>): Answer {
        val types = q["type"]?.split(',')?.map { it.trim() } ?: listOf("video", "playlist")
        val related = q["relatedToVideoId"]
        val found: List<Any> = if (related != null) {
            val seed = videos.find { it.id == related }
            if (seed == null || "video" !in types) emptyList()
            else videos.filter { it.id != seed.id }.sortedBy { if (it.categoryId == seed.categoryId) 0 else 1 }
        } else {
            val words = q["q"].orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
            fun matches(vararg texts: String) =
                words.isEmpty() || words.any { w -> texts.any { it.lowercase().contains(w) } }
            val v = if ("video" in types) videos.filter { matches(it.title, it.channelTitle) } else emptyList()
            val p = if ("playlist" in types) playlists.filter { matches(it.title, it.channelTitle) } else emptyList()
            v + p
        }
        return list(q, "youtube#searchListResponse", found) { hit ->
            when (hit) {
                is Video -> mapOf("kind" to "youtube#searchResult",
                    "id" to mapOf("kind" to "youtube#video", "videoId" to hit.id),
                    "snippet" to videoSnippet(hit))
                else -> (hit as Playlist).let {
                    mapOf("kind" to "youtube#searchResult",
                        "id" to mapOf("kind" to "youtube#playlist", "playlistId" to it.id),
                        "snippet" to playlistSnippet(it))
                }
            }
        }
    }

    private fun playlistsList(q: Map<String, String>): Answer {
        val parts = parts(q)
        val wanted = q["id"].orEmpty().split(',')
        // A private playlist still turns up in search, but its details are withheld.
        val found = playlists.filter { it.id in wanted && it.privacyStatus == "public" }
        return list(q, "youtube#playlistListResponse", found) { p ->
            buildMap<String, Any> {
                put("kind", "youtube#playlist")
                put("id", p.id)
                if ("snippet" in parts) put("snippet", playlistSnippet(p))
                if ("contentDetails" in parts) put("contentDetails", mapOf("itemCount" to p.videoIds.size))
            }
        }
    }

    private fun playlistItems(q: Map<String, String>): Answer {
        val playlist = playlists.find { it.id == q["playlistId"] }
            ?: return error(404, "The playlist identified with the request's playlistId parameter cannot be found.",
                "playlistNotFound")
        val parts = parts(q)
        val entries = playlist.videoIds.mapIndexedNotNull { i, id -> videos.find { it.id == id }?.let { i to it } }
        return list(q, "youtube#playlistItemListResponse", entries) { (i, v) ->
            buildMap<String, Any> {
                put("kind", "youtube#playlistItem")
                put("id", "${playlist.id}.$i")
                if ("snippet" in parts) {
                    put("snippet", videoSnippet(v) + mapOf("playlistId" to playlist.id, "position" to i))
                }
                if ("contentDetails" in parts) put("contentDetails", mapOf("videoId" to v.id))
            }
        }
    }

    // ---- oembed and suggest ----

    private fun oembed(url: String): Answer {
        val id = WATCH_URL.find(url)?.groupValues?.drop(1)?.firstOrNull { it.isNotEmpty() }
        val v = videos.find { it.id == id } ?: return NOT_FOUND
        // The html, width and height fields of YouTube's own oembed answer are left out here.
        return ok(mapOf(
            "title" to v.title,
            "author_name" to v.channelTitle,
            "author_url" to "$base/channel/${v.channelId}",
            "type" to "video",
            "thumbnail_url" to "$base/vi/${v.id}/hqdefault.jpg",
            "video_url" to "https://www.youtube.com/watch?v=${v.id}",
            "provider_name" to "YouTube",
        ))
    }

    private fun suggest(q: Map<String, String>): Answer {
        val text = q["q"].orEmpty()
        val names = videos.flatMap { listOf(it.title, it.channelTitle) } +
            playlists.flatMap { listOf(it.title, it.channelTitle) }
        val hits = names.map { it.lowercase() }.distinct().filter { it.contains(text.lowercase()) }.take(10)
        return ok(listOf(text, hits))
    }

    // ---- JSON shapes ----

    private fun parts(q: Map<String, String>) = q["part"]?.split(',')?.map { it.trim() } ?: listOf("snippet")

    /**
     * Only a medium thumbnail is given, whereas the real API also lists default and high sizes.
     */
    private fun thumbnails(videoId: String?) =
        if (videoId == null) emptyMap() else mapOf("medium" to mapOf("url" to "$base/vi/$videoId/mqdefault.jpg"))

    private fun videoSnippet(v: Video) = mapOf(
        "title" to v.title,
        "publishedAt" to v.publishedAt,
        "thumbnails" to thumbnails(v.id),
        "channelId" to v.channelId,
        "channelTitle" to v.channelTitle,
        "liveBroadcastContent" to "none",
        "categoryId" to v.categoryId,
    )

    private fun playlistSnippet(p: Playlist) = mapOf(
        "title" to p.title,
        "publishedAt" to p.publishedAt,
        "thumbnails" to thumbnails(p.videoIds.firstOrNull()),
        "channelId" to p.channelId,
        "channelTitle" to p.channelTitle,
    )

    private fun video(v: Video, parts: List<String>) = buildMap<String, Any> {
        put("kind", "youtube#video")
        put("id", v.id)
        if ("snippet" in parts) put("snippet", videoSnippet(v))
        // definition is always hd here, whereas the real API reports hd or sd for each video.
        if ("contentDetails" in parts) put("contentDetails", mapOf("duration" to v.duration, "definition" to "hd"))
        if ("statistics" in parts) put("statistics", mapOf("viewCount" to v.viewCount, "likeCount" to v.likeCount,
            "favoriteCount" to "0", "commentCount" to v.commentCount))
    }

    /**
     * No nextPageToken is ever returned and pageToken is ignored, so only the first maxResults
     * hits can be reached, unlike the real API, which pages through results.
     */
    private fun <T> list(q: Map<String, String>, kind: String, found: List<T>, item: (T) -> Any): Answer {
        val max = (q["maxResults"]?.toIntOrNull() ?: 5).coerceIn(0, 50)
        return ok(mapOf(
            "kind" to kind,
            "items" to found.take(max).map(item),
            "pageInfo" to mapOf("totalResults" to found.size, "resultsPerPage" to max),
        ))
    }

    private fun ok(body: Any) = Answer(200, json.toJson(body))

    private fun error(code: Int, message: String, reason: String) = Answer(code, json.toJson(mapOf(
        "error" to mapOf("code" to code, "message" to message, "errors" to listOf(mapOf("reason" to reason))))))

    companion object {
        private const val API_PATH = "/youtube/v3/"
        private const val JSON = "application/json; charset=UTF-8"
        private const val TEXT = "text/plain; charset=UTF-8"
        private val NOT_FOUND = Answer(404, "Not Found", TEXT)
        private val WATCH_URL = Regex(
            """^(?:https?://)?(?:(?:www\.|m\.)?youtube\.com/watch\?(?:[^#]*&)?v=([\w-]{11})|youtu\.be/([\w-]{11}))""")
    }
}
