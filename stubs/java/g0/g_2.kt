// Stand-in for the video-stream extractor's result, which no registry serves (its obfuscated name
// g_2 is kept, as DetailLectureActivity calls it): the streams of one video.
package g0

class g_2 internal constructor(streams: Map<String, String>) {
    private val streams: Map<String, String> = LinkedHashMap(streams)

    /** Each stream's quality name mapped to its URL, in the order of the host's answer. */
    fun a(): Map<String, String> = streams
}
