/*
 * Declares a string-keyed map of export tasks, task creation from RenderParams, and cancellation
 * by id.
 */
package app.export;

import java.util.Map;

public interface RenderTaskRegistry
{
    Map<String, ExportTask> getTasks();

    ExportTask createTask(RenderParams params);

    void cancelTask(String id);
}
