// Stand-in for androidx's MultiDex, not served here: from API 21 on, the runtime loads every dex itself.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
  public static void install(Context context) {
  }
}
