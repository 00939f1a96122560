package renderer

import android.os.Handler
import app.dispatch.DispatchRunnable
import media.Format
import player.DecoderReuseEvaluation
import player.Player

class ComponentListener(@JvmField val player: Player)

/** Posts a renderer's input-format changes to the player's component listener on its handler. */
class RendererEventDispatcher(@JvmField val handler: Handler, @JvmField val listener: ComponentListener) {
    fun videoInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?) {
        handler.post(DispatchRunnable(this, format, evaluation, 1))
    }

    fun audioInputFormatChanged(format: Format?, evaluation: DecoderReuseEvaluation?) {
        handler.post(DispatchRunnable(this, format, evaluation, 10))
    }
}

object RendererSupport {
    /** Packs format support (bits 0-2), adaptive (3-4), tunneling (5) and hardware support (6-7) into one Int. */
    @JvmStatic
    fun create(format: Int, adaptive: Int, tunneling: Int, hardware: Int) =
        format or (adaptive shl 3) or (tunneling shl 5) or (hardware shl 6)
}
