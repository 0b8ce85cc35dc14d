/*
 * Implements MessageApi by delegating to the ServiceHost. The logging and setter calls wrap their
 * arguments in a task for the host's executor and return at once. The session-id and current-value
 * getters submit a task holding a ResultHolder and then block on it. The other getters and
 * logEventInternal call the host directly on the caller's thread.
 */
package app.service;

import android.os.Bundle;

import app.api.MessageApi;

import java.util.List;
import java.util.Map;

import app.inject.BundleEvent;
import app.inject.CleanupTask;
import app.inject.EventTask;
import app.inject.LogTask;
import app.inject.ResultHolder;
import app.inject.ServiceHost;
import app.inject.UserPropertyTask;

/**
 * Forwards calls to the service host. Most calls run as tasks on the host's
 * executor; the ones returning a value wait a short time for the result.
 */
public final class MessageBinder implements MessageApi {
	public final ServiceHost service;
	public MessageBinder(ServiceHost service) {
		this.service = service;
	}
	
	@Override public final void logEvent(String eventName) {
		// This returns before the event is logged, and the executor decides when LogTask runs.
		service.executor.execute(new LogTask(service, eventName));
	}
	
	@Override public final void logEventWithParams(String origin, String event, Bundle extras) {
		service.executor.execute(new EventTask(service, origin, event, extras));
	}
	
	@Override public final void logEventInternal(String origin, String event, Bundle extras) {
		// Unlike logEventWithParams, this runs on the calling thread, with the three extra
		// arguments fixed at true, true and null.
		service.logEvent(origin, event, extras, true, true, null);
	}
	
	@Override public final String getAppInstanceId() {
		return service.getAppInstanceId();
	}
	
	@Override public final String getGmpAppId() {
		return service.getGmpAppId();
	}
	
	@Override public final String getSessionId() {
		ResultHolder syncResult = new ResultHolder();
		service.executor.execute(new UserPropertyTask(service, syncResult));
		// Blocks the caller until the task fills the holder or getString's limit of 50 runs out.
		return syncResult.getString(50L);
	}
	
	@Override public final long getMaxTimestamp() {
		return service.getMaxTimestamp();
	}
	
	@Override public final void setUserId(String userId) {
		// Queues the change, so a getter called right afterwards may not see it yet.
		service.executor.execute(new CleanupTask(service, userId));
	}
	
	@Override public final void setDefaultParameters(Bundle defaultParameters) {
		service.executor.execute(new BundleEvent(service, defaultParameters));
	}
	
	@Override public final String getCurrentValue() {
		ResultHolder currentValueFuture = new ResultHolder();
		// Works like getSessionId but with a limit of 500. It reuses CleanupTask, here built with
		// the holder instead of a user id.
		service.executor.execute(new CleanupTask(service, currentValueFuture));
		return currentValueFuture.getString(500L);
	}
	
	@Override public final List<Bundle> getConditionalUserProperties(String originStr, String prefixStr) {
		// Runs on the calling thread with no executor hop, unlike the setters.
		return service.getConditionalUserProperties(originStr, prefixStr);
	}
	
	@Override public final Map<String, Object> getUserProperties(String originStr, String prefixStr, boolean includeInternal) {
		return service.getUserProperties(originStr, prefixStr, includeInternal);
	}
	
	@Override public final int getMaxUserProperties(String origin) {
		return service.getMaxUserProperties(origin);
	}
}
