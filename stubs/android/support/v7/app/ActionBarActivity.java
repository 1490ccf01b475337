// Stand-in for the appcompat library's ActionBarActivity: the app only uses what FragmentActivity provides.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
