package media

import android.media.AudioAttributes
import java.io.IOException

typealias Format = TrackFormat
typealias FormatBuilder = TrackFormatBuilder
typealias ParseFailure = MediaParseException

/** The fields of a track format, set before it is built. */
class TrackFormatBuilder {
    @JvmField var id: String? = null
    @JvmField var sampleMimeType: String? = null
    @JvmField var selectionFlags = 0
    @JvmField var roleFlags = 0
    @JvmField var language: String? = null
    @JvmField var accessibilityChannel = -1
    @JvmField var initializationData: List<ByteArray> = emptyList()
}

/** An immutable media track format. */
class TrackFormat(b: TrackFormatBuilder) {
    @JvmField val id = b.id
    @JvmField val sampleMimeType = b.sampleMimeType
    @JvmField val selectionFlags = b.selectionFlags
    @JvmField val roleFlags = b.roleFlags
    @JvmField val language = b.language
    @JvmField val accessibilityChannel = b.accessibilityChannel
    @JvmField val initializationData = b.initializationData
}

object MimeTypeUtil {
    private val ALIASES = mapOf("audio/mp3" to "audio/mpeg", "audio/x-flac" to "audio/flac", "audio/x-wav" to "audio/wav", "audio/x-ogg" to "audio/ogg")

    /** The canonical name of a MIME type (e.g. audio/mp3 is audio/mpeg). */
    @JvmStatic @JvmName("normalizeMimeType")
    fun normalize(mimeType: String?): String? = mimeType?.let { ALIASES[it.lowercase()] ?: it }

    @JvmStatic fun isImage(mimeType: String?) = mimeType?.substringBefore('/') == "image"
}

/** Thrown when media or a manifest cannot be parsed. */
class MediaParseException(message: String?, cause: Throwable?) : IOException(message, cause) {
    companion object {
        @JvmStatic fun malformedManifest(message: String?, cause: Throwable?) = MediaParseException(message, cause)
    }
}

/** A period of a timeline, filled in again for each query. */
class Period {
    @JvmField var uid: Any? = null
    @JvmField var durationUs = 0L
}

/** The player's audio attributes; the platform attributes take its content type. */
class AudioAttributesSpec(@JvmField val contentType: Int)

object AudioAttributesApi29 {
    fun setAllowedCapturePolicy(builder: AudioAttributes.Builder, policy: Int) {
        builder.setAllowedCapturePolicy(policy)
    }
}

object AudioAttributesApi32 {
    fun setSpatializationBehavior(builder: AudioAttributes.Builder, behavior: Int) {
        builder.setSpatializationBehavior(behavior)
    }
}
