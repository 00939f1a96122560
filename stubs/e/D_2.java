// Stand-in for the activity library's back-press callback.
package e;

public abstract class D_2 implements android.window.OnBackInvokedCallback {
    public boolean enabled = true;
}
