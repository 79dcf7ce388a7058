// Stand-in for the video-stream extractor library, which no registry serves: asks the video
// host's player-configuration endpoint, GET <host>/video/<id>/config, with OkHttp and reads the
// progressive streams out of the JSON answer with Gson. The host is the system property
// "video.config.host".
package uk.breedrapps.vimeoextractor

import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Reads only each progressive stream's quality name and URL, none of the title, duration or
 * thumbnails that the library's result carries, and asks the host named by the system property
 * "video.config.host", by default the public player host, where the library always asks that
 * public host.
 */
class VimeoExtractor private constructor() {
    private val client = OkHttpClient()

    /**
     * Answers on OkHttp's thread. An id given as a path ("/videos/123") is taken by its last
     * segment.
     */
    fun fetchVideoWithIdentifier(videoId: String, referrer: String, listener: OnVimeoExtractionListener) {
        val id = videoId.trim().trimEnd('/').substringAfterLast('/')
        val host = System.getProperty("video.config.host", DEFAULT_HOST)!!.trimEnd('/')
        val url = host.toHttpUrlOrNull()?.newBuilder()
            ?.addPathSegment("video")?.addPathSegment(id)?.addPathSegment("config")?.build()
        if (url == null || id.isEmpty()) {
            listener.onFailure(IllegalArgumentException("No config URL for video '$videoId' on '$host'"))
            return
        }
        val request = Request.Builder().url(url).header("Referer", referrer).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val video = try {
                    response.use { read(it) }
                } catch (e: Exception) {
                    listener.onFailure(e)
                    return
                }
                listener.onSuccess(video)
            }
        })
    }

    private fun read(response: Response): VimeoVideo {
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} from ${response.request.url}")
        val root = Gson().fromJson(response.body?.string().orEmpty(), JsonElement::class.java)
        val streams = LinkedHashMap<String, String>()
        val progressive = root.member("request").member("files").member("progressive")
        if (progressive != null && progressive.isJsonArray) {
            for (stream in progressive.asJsonArray) {
                val quality = stream.member("quality").text()
                val url = stream.member("url").text()
                if (quality != null && url != null) streams[quality] = url
            }
        }
        if (streams.isEmpty()) throw IOException("No streams in the answer from ${response.request.url}")
        return VimeoVideo(streams)
    }

    private fun JsonElement?.member(name: String): JsonElement? =
        if (this != null && isJsonObject) asJsonObject.get(name) else null

    private fun JsonElement?.text(): String? =
        if (this != null && isJsonPrimitive) asString else null

    companion object {
        private const val DEFAULT_HOST = "https://player.vimeo.com"
        private val extractor by lazy { VimeoExtractor() }

        @JvmStatic
        fun getInstance(): VimeoExtractor = extractor
    }
}
