package events

import app.dispatch.MediaPeriodId

/** Media-source event dispatcher of one window and period. */
class EventDispatcher(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: MediaPeriodId?)
