/*
 * Gathers context for model event logging: package name, app identity, configuration, event logger
 * and two suppliers. It also holds a module version, which is looked up only when the module name
 * has a known package.
 */
package app.face;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class ModelEventLogger {
  /**
   * Built from the single name-and-package pair in the static block; the constructor looks module
   * names up here.
   */
  public static final StringMap<String, String> modulePackages;
  public final int moduleVersion;
  public final Map<ModuleKey, Long> lastReportTimes = new HashMap<>();
  public final String packageName;
  public final String appIdentity;
  public final x7.m_2 configuration;
  public final EventLogger eventLogger;
  public final k5.h_2<String> moduleNameSupplier;
  public final k5.h_2<String> moduleSupplier;

  public final String moduleName;
  public static LazyValue<String> cachedSupplier;

  static {
    final Object[] entries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
    Objects.requireNonNull(entries[0]);
    Objects.requireNonNull(entries[1]);
    modulePackages = new ImmutableStringMap<>(entries, 1);
  }

  public ModelEventLogger(
      Context context, x7.m_2 configuration, EventLogger eventLogger, String moduleName) {
    new HashMap<>();
    packageName = context.getPackageName();
    appIdentity = x7.c_2.a(context);
    this.configuration = configuration;
    this.eventLogger = eventLogger;
    this.moduleName = moduleName;
    moduleNameSupplier = x7.g_2.a().b(new z4.v_2(moduleName, 1));
    moduleSupplier = x7.g_2.a().b(new z4.u_2(configuration, 1));
    final var packageName = modulePackages.get(moduleName);
    // Only a name found in modulePackages reaches DynamiteModule. For example,
    // "optional-module-barcode" has its package looked up, while any other name gives -1.
    moduleVersion = packageName != null ? DynamiteModule.b(context, packageName) : -1;
  }
}
