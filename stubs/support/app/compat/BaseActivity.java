/*
 * Stand-in for the Android support library's activity base class, which no registry here serves:
 * a plain android.app.Activity.
 */
package support.app.compat;

import android.app.Activity;

public class BaseActivity extends Activity {
}
