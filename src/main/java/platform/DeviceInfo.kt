/*
 * Names mediautil.PlatformInfo, which holds SDK_INT, as DeviceInfo.
 */
package platform

typealias DeviceInfo = mediautil.PlatformInfo
