/*
 * Builds a TransportClient from TransportOptions, taking the application context and a
 * ConfigProvider from the shared ComponentRuntime.
 */
package app.core;

import android.content.Context;
import app.component.ComponentRuntime;
import app.component.ConfigProvider;
import app.component.TransformerBase;

public final class TransportFactory extends TransformerBase {
  @Override
  public final Object create(Object arg) {
    // The argument must be TransportOptions; anything else throws ClassCastException.
    TransportOptions options = (TransportOptions) arg;
    // Reading the static field makes sure TransportClient is initialized.
    Object obj = TransportClient.marker;
    ComponentRuntime runtime = ComponentRuntime.getInstance();
    Context context = ComponentRuntime.getInstance().getApplicationContext();
    // Pairs the application context with the options. The options' name is also passed to the
    // client separately.
    ContextualOptions contextualOptions = new ContextualOptions(context, options);
    String str = options.getName();
    Context applicationContext = runtime.getApplicationContext();
    ConfigProvider configProvider = runtime.get(ConfigProvider.class);
    TransportClient client = new TransportClient(
        applicationContext, configProvider, contextualOptions, str);
    return client;
  }
}
