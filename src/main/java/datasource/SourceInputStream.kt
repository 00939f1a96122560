package datasource

import java.io.FilterInputStream
import java.io.InputStream

/** The stream of a data source being loaded. */
class SourceInputStream(source: InputStream) : FilterInputStream(source)

/** A source of media that a handler holds. */
interface SourceHandle
