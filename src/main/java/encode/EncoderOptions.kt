package encode

/** Options of an encode call; the stream encoder reads none. */
class EncoderOptions
