// Stand-in for the video-stream extractor library's result, which no registry serves: the streams
// of one video.
package uk.breedrapps.vimeoextractor

class VimeoVideo internal constructor(streams: Map<String, String>) {
    /** Each stream's quality name mapped to its URL, in the order of the host's answer. */
    val streams: Map<String, String> = LinkedHashMap(streams)
}
