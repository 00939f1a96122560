package model

/** Listens to one child source of a MediaSourceList (the owner), whose analytics get the source's DRM errors. */
class ForwardingListener(@JvmField val owner: Any?)
