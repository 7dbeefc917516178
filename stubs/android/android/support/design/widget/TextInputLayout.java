// Stand-in for the design library's TextInputLayout: a layout around one EditText, whose setHint
// shows the message on that field.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the first child's hint, unlike the design library, which shows it as a floating label.
     */
    public void setHint(CharSequence hint) {
        ((EditText) getChildAt(0)).setHint(hint);
    }
}
