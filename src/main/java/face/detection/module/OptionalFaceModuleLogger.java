/*
 * Builds an event logger for the optional face module and turns face detection requests into
 * detector events that are sent from a background executor. The constructor creates the
 * ModelEventLogger, and logDetectionEvent reads and updates that logger's lastLogTimes map.
 * Throttling state is therefore shared by every call on one instance.
 */
package face.detection.module;

import android.content.Context;
import android.os.SystemClock;

import androidx.appcompat.widget.n_2;

import app.face.ClassificationMode;
import app.face.ContourMode;
import app.face.EventCallback;
import logging.EventTransport;
import app.face.EventType;
import app.face.FaceDetectionRequest;
import app.face.LandmarkMode;
import app.face.ModelConfig;
import app.face.ModelEventLogger;
import app.face.ModuleConfig;
import app.face.ModuleType;
import app.face.PerformanceLevel;
import app.face.RequestHolder;

import events.DetectionTask;

import version.ModelNameProvider;

import java.util.concurrent.TimeUnit;

import eventlog.LogEventBuilder;

import common.BackgroundExecutor;
import common.ConfigProvider;
import common.TaskExecutor;

import runnables.DetectionRunnable;

import options.DetectorOptionsBuilder;

public final class OptionalFaceModuleLogger {

  public final ModelEventLogger logger;

  public OptionalFaceModuleLogger(Context context) {
    Boolean enableFirelog = Boolean.TRUE;
    Integer firelogEventType = 1;
    if (enableFirelog != null && firelogEventType != null) {
      ModuleConfig moduleConfig =
          new ModuleConfig("optional-module-face", true, firelogEventType);
      logger =
          new ModelEventLogger(
              context,
              new ConfigProvider(context),
              new EventTransport(context, moduleConfig),
              "optional-module-face");
      return;
    }
    // Collects the name of each null property, each with a leading space, so the message reads
    // e.g. "Missing required properties: enableFirelog".
    StringBuilder missing = new StringBuilder();
    if (enableFirelog == null) {
      missing.append(" enableFirelog");
    }
    if (firelogEventType == null) {
      missing.append(" firelogEventType");
    }
    throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
  }

  public final void logDetectionEvent(
      FaceDetectionRequest request, EventType eventType, EventCallback callback) {

    // Only the create event type yields 1; every other type yields 0, and the flag is passed on to
    // the DetectionTask.
    int creatingModel = eventType == EventType.OPTIONAL_MODULE_FACE_DETECTION_CREATE ? 1 : 0;

    ModelEventLogger logger = this.logger;
    // elapsedRealtime is monotonic and counts time in sleep, so wall-clock changes do not shift
    // the throttle window.
    long elapsedRealtime = SystemClock.elapsedRealtime();
    // Each event type is logged at most once every 30 seconds.
    if (logger.lastLogTimes.get(eventType) == null
        || elapsedRealtime - logger.lastLogTimes.get(eventType).longValue()
            > TimeUnit.SECONDS.toMillis(30L)) {
      // The comparison is strict: if an event was logged at 10,000 ms, a call at 40,000 ms has a
      // gap of 30,000 and is dropped, while a call at 40,001 ms is logged and becomes the new
      // reference time.
      logger.lastLogTimes.put(eventType, elapsedRealtime);
      LogEventBuilder eventBuilder = new LogEventBuilder(7);
      eventBuilder.moduleType = ModuleType.TYPE_THICK;
      n_2 detectorEvent = new n_2(27);
      DetectorOptionsBuilder optionsBuilder = new DetectorOptionsBuilder(3);
      // A request mode of 2 selects the "all" / accurate variant.
      optionsBuilder.classificationMode =
          request.classificationMode == 2
              ? ClassificationMode.ALL_CLASSIFICATIONS
              : ClassificationMode.NO_CLASSIFICATIONS;
      optionsBuilder.landmarkMode =
          request.landmarkMode == 2 ? LandmarkMode.ALL_LANDMARKS : LandmarkMode.NO_LANDMARKS;
      optionsBuilder.contourMode =
          request.contourMode == 2 ? ContourMode.ALL_CONTOURS : ContourMode.NO_CONTOURS;
      optionsBuilder.performanceLevel =
          request.performanceLevel == 2 ? PerformanceLevel.ACCURATE : PerformanceLevel.FAST;
      // The threshold and enabled values are copied unchanged, with no mapping like the mode
      // fields above.
      optionsBuilder.minFaceSize = request.threshold;
      optionsBuilder.trackingEnabled = request.enabled;
      detectorEvent.q = new ModelConfig(optionsBuilder);
      detectorEvent.r = callback;
      eventBuilder.faceDetectorEvent = new RequestHolder(detectorEvent);
      DetectionTask task = new DetectionTask(eventBuilder, creatingModel);
      // isSuccessful does not block, so a version task that has not finished yet falls back to the
      // provider's version for this library name.
      String version =
          logger.versionTask.isSuccessful()
              ? logger.versionTask.getResult()
              : ModelNameProvider.instance.getVersion(logger.libraryName);
      Object lock = TaskExecutor.lock;
      // The event is sent on the shared background executor, so this method returns without
      // waiting for delivery.
      BackgroundExecutor.INSTANCE.execute(new DetectionRunnable(logger, task, eventType, version));
    }
  }
}
