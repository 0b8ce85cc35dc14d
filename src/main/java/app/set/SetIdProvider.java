/*
 * Supplies the asynchronous Task that yields an AppSetIdInfo.
 */
package app.set;

import tasks.Task;

public interface SetIdProvider {
	 Task<AppSetIdInfo> getTask();
}
