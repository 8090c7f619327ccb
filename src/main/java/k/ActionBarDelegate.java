package k;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * What the action bar's window insets handling reads and keeps: the action mode view, the decor it
 * sits in, the status guard view and two scratch rectangles.
 */
public class ActionBarDelegate {
    public View actionModeView;
    /**
     * Scratch rectangles reused across calls; their values do not persist meaningfully.
     */
    public Rect tempRect1;
    public Rect tempRect2;
    public ViewGroup subDecor;
    public View statusGuard;
    public Context context;
    public boolean overlayActionMode;
}
