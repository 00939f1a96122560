package upstream

import android.net.Uri
import datasource.SourceInputStream
import java.io.IOException

/** Parses a loaded stream into a manifest. */
interface ManifestParser {
    @Throws(IOException::class)
    fun loadTransformed(uri: Uri, input: SourceInputStream): Any?
}

/** The XML manifest parser: the same call under its own name. */
interface ResponseParser : ManifestParser {
    fun parseXmlResponse(uri: Uri, contentStream: SourceInputStream): Any

    override fun loadTransformed(uri: Uri, input: SourceInputStream): Any? = parseXmlResponse(uri, input)
}
