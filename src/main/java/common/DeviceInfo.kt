package common

typealias DeviceInfo = mediautil.PlatformInfo
