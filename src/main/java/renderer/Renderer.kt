package renderer

import player.Player

class ComponentListener(@JvmField val player: Player)

/** A renderer's event dispatcher: its input-format changes go to the player's component listener. */
class RendererEventDispatcher(@JvmField val listener: ComponentListener)

object RendererSupport {
    /** Packs format support (bits 0-2), adaptive (3-4), tunneling (5) and hardware support (6-7) into one Int. */
    @JvmStatic
    fun create(format: Int, adaptive: Int, tunneling: Int, hardware: Int) =
        format or (adaptive shl 3) or (tunneling shl 5) or (hardware shl 6)
}
