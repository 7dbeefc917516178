// Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: only the members
// that the app calls, on support-v4's FragmentActivity; the action bar is the framework's own.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // Never null, unlike appcompat, which returns null without an action bar.
        return new ActionBar(getActionBar());
    }
}
