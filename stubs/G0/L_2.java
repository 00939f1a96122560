// Stand-in for the player engine's progressive media period (its seek-map handling).
package G0;

import O0.B_2;

public class L_2 {
	public interface Listener {
		void v(long durationUs, boolean seekable, boolean live);
	}

	public Object H;
	public B_2 O;
	public long P = -9223372036854775807L;
	public boolean V, Q, L;
	public int R;
	public final Listener v;

	public L_2(Listener v) {
		this.v = v;
	}

	/** Finishes preparation. */
	public void w() {
		L = true;
	}
}
