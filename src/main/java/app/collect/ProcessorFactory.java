/*
 * Builds a TaskProcessor from SenderOptions. It takes the context and the ConfigProvider from the
 * shared ComponentRuntime, wraps the options in a ContextTaskHandler, and passes the options' API
 * key to the processor.
 */
package app.collect;

import android.content.Context;
import app.component.ComponentRuntime;
import app.component.ConfigProvider;
import app.component.TransformerBase;

public final class ProcessorFactory extends TransformerBase {
    @Override
    public final Object create(Object object) {
        SenderOptions options = (SenderOptions) object;
        // Read only for its side effect; the value is not used.
        Object lock = TaskProcessor.LOCK;
        ComponentRuntime runtime = ComponentRuntime.getInstance();
        Context applicationContext = ComponentRuntime.getInstance().getContext();
        // The handler is built from the same options, so the processor and the handler work with
        // one configuration.
        ContextTaskHandler handler = new ContextTaskHandler(applicationContext, options);

        String apiKey = options.getApiKey();
        Context context = runtime.getContext();
        ConfigProvider configProvider = runtime.get(ConfigProvider.class);

        // The first argument must be a SenderOptions, or the cast above throws ClassCastException.
        return new TaskProcessor(context, configProvider, handler, apiKey);

    }
}
