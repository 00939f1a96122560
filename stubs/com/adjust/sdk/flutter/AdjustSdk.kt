// Stand-in for the attribution SDK's Flutter plugin: the channel it reports on.
package com.adjust.sdk.flutter

class AdjustSdk(@JvmField var channel: channel.CallChannel?)
