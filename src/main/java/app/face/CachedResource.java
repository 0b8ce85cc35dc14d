/*
 * Keeps one process-wide map of CachedResource instances keyed by string, and takes the class lock
 * both to look up an entry and to clear the map. getInstance returns an entry when it finds one.
 * Otherwise it relaxes the StrictMode thread policy to allow disk reads and restores the saved
 * policy afterwards.
 */
package app.face;

import android.content.Context;
import android.os.StrictMode;

import androidx.collection.ArrayMap;

import java.util.Map;
import java.util.Objects;

public final class CachedResource implements KeyedResource {
   public static final Map<String, CachedResource> instances = new ArrayMap<>();

   public static CachedResource getInstance(Context context, String key) {
      if (!TaskExecutor.isRestricted()) {
         synchronized (CachedResource.class) {
            CachedResource cached = (CachedResource)instances.get(null);
            if (cached != null) {
               return cached;
            }

            // The previous policy is saved first so the finally block can put it back, however the
            // try body exits.
            StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();

            try {
               throw null;
            } finally {
               StrictMode.setThreadPolicy(policy);
            }
         }
      } else {
         throw null;
      }
   }

   public static synchronized void clearInstances() {
      Map<String, CachedResource> map = instances;

      for(CachedResource instance : instances.values()) {
         Objects.requireNonNull(instance);
         throw null;
      }

      map.clear();
   }

   @Override
   public final Object lookup(String key) {
      throw null;
   }
}
