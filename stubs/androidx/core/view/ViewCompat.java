// Stand-in for androidx.core's ViewCompat, not served here: the platform's own call on API 20 and up.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
  public static void requestApplyInsets(View view) {
    view.requestApplyInsets();
  }
}
