// Stand-in for appcompat-v7's Toolbar: the framework's android.widget.Toolbar under the name that
// the layouts and the app use.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike appcompat's Toolbar, which extends ViewGroup.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
