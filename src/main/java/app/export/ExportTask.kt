/*
 * Renders a saved project to an output file, reporting progress both through the `frames` subject
 * and through system notifications, which are held back while the consent controller is enabled.
 * `exportProject` loads the project JSON and creates its native side, then calls `renderProject`,
 * which builds `Settings` and flag bits and hands them to `renderFrames` for the frame loop.
 * `setupNotifications` fills in the notification manager, channel IDs, notification IDs, messages
 * and builders that `publishProgress`, `onToggle` and `finish` read, and registers the task as a
 * listener; `finish` removes that registration. `cancel` and the render loop share the `renderer`
 * reference under `lock`.
 */
package app.export

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import subject.SubjectImpl
import com.SolsaBex.APP2.R
import com.google.gson.Gson
import com.solsabex.app2.core.Project
import com.solsabex.app2.core.Render
import com.solsabex.app2.core.Renderer
import com.solsabex.app2.core.Settings
import prefs.ConsentController
import prefs.ConsentListener
import util.TimeFormatter
import java.io.File

class ExportTask(@JvmField val params: RenderParams) :
    ConsentListener, Parcelable {

    val mParams: RenderParams get() = params

    var progressMessage: String? = null
    var successMessage: String? = null
    var failureMessage: String? = null

    var progressBuilder: NotificationCompat.Builder? = null
    var completeBuilder: NotificationCompat.Builder? = null

    /**
     * Must be assigned before `setupNotifications`, `publishProgress`, `cancel` or `finish` runs,
     * because reading a lateinit property before assignment throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var mForeground: ConsentController
    /**
     * The render loop reads this flag without locking and checks it between frames, so a cancel
     * takes effect no later than the end of the current `render` call.
     */
    @JvmField var cancelled = false
    var renderer: Renderer? = null

    var notificationManager: NotificationManager? = null
    var progressChannelId: String? = null
    var completeChannelId: String? = null
    var progressNotificationId: Int? = null
    var completeNotificationId: Int? = null
    /**
     * Guards `renderer`, so that `cancel` never calls into a renderer that the render thread is
     * still installing or clearing.
     */
    protected val lock = Any()
    @JvmField val frames = SubjectImpl<RenderProgress>()

    /**
     * Enabling the controller removes both notifications. Disabling it removes nothing, and the
     * next `publishProgress` call posts the progress notification again.
     */
    override fun onToggle(enabled: Boolean) {
        if (enabled) {
            notificationManager?.let {
                progressNotificationId?.let(it::cancel)
                completeNotificationId?.let(it::cancel)
            }
        }
    }

    /**
     * The flag is set first so that the loop stops on its next check. The native renderer is told
     * to cancel under the lock, and the stream is failed only if it has subscribers.
     * `finish(false)` then shows the failure message.
     */
    fun cancel() {
        if (!cancelled) {
            cancelled = true
            synchronized(lock) {
                renderer?.run(Renderer::cancel)
            }
            if (frames.hasSubscribers())
                frames.onError(InterruptedException())
            finish(false)
        }
    }

    /**
     * Nothing is posted while the controller is enabled or before `setupNotifications` has
     * assigned an ID.
     */
    fun publishProgress(progress: RenderProgress) {
        if (mForeground.isEnabled()) {
            return
        }
        val notificationId = progressNotificationId ?: return
        val current = progress.current
        val duration = progress.total
        // For example, 250 of 1000 gives (100 × 250 / 1000) = 25, so the title reads "<message>
        // 25%". The progress bar uses the same values truncated to `Int`.
        val percent = (100f * current.toFloat() / progress.total.toFloat()).toInt()
        progressBuilder?.let {
            // show the rendered position against the total length
            it.setProgress(duration.toInt(), current.toInt(), false)
            it.setContentTitle("$progressMessage $percent%")
            it.setContentText(TimeFormatter.format(current) + " / " + TimeFormatter.format(duration))
            notificationManager?.notify(notificationId, it.build())
        }
    }

    /**
     * Returns the Boolean from `renderFrames`, and `use` closes the `Settings` afterwards. When a
     * project field is null, a fixed default is used instead.
     */
    protected fun renderProject(context: Context, project: Project) =
        Settings().use { settings ->
            // mode bits handed to the native renderer
            var renderFlags = if (mParams.renderFinal) 16 else 0
            if (mParams.renderVideo) {
                renderFlags = renderFlags or 1
                settings.setFps(
                    project.data.mSettings.mVideoFPS?.toInt() ?: 30
                )
                settings.applyWidth(
                    project.data.mSettings.mVideoWidth ?: 640
                )
                settings.applyHeight(
                    project.data.mSettings.mVideoHeight ?: 480
                )
                settings.setVideoBitrate(
                    project.data.mSettings.mVideoBitrate ?: 4_000_000L
                )
                if (mParams.noWatermark) {
                    renderFlags = renderFlags or 0x4000
                }
            }
            if (mParams.renderAudio) {
                renderFlags = renderFlags or 2
                settings.setAudioChannels(
                    project.data.mSettings.mAudioChannels ?: 1
                )
                settings.setSampleBits(
                    project.data.mSettings.mAudioSampleBits ?: 32
                )
                settings.setSampleRate(
                    project.data.mSettings.mAudioSampleRate ?: 22_000
                )
                settings.setAudioBitrate(
                    project.data.mSettings.mAudioBitrate ?: 96_000L
                )
            }
            renderFrames(context, project, settings, renderFlags)
        }

    private fun renderFrames(
        context: Context, project: Project,
        settings: Settings, renderFlags: Int
    ) = Render(context, project, settings, renderFlags).use { render ->
        val current = mParams.positionStart
        // Positions are relative to the start. For example, a start of 2000 and an end of 5000
        // give a length of 3000, which is the value each `render` result is compared against.
        val length = mParams.positionEnd - current
        Renderer(render, mParams.outputPath, current, length, renderFlags).use {
            // Publishing the renderer lets `cancel` reach it from another thread while frames are
            // being produced.
            synchronized(lock) {
                renderer = it
            }
            while (true) {
                // Rendering stops with false if the task is cancelled or nobody is subscribed. A
                // caller must therefore subscribe to `frames` before rendering, or the loop exits
                // on its first pass.
                if (cancelled || !frames.hasSubscribers()) {
                    synchronized(lock) {
                        renderer = null
                    }
                    return@use false
                }
                // Locking on the `Render` class means only one `render` call runs at a time across
                // all tasks in the process.
                val rendered = synchronized(Render::class.java) {
                    it.render(context)
                }
                // A negative result is treated as an error code. The exception leaves through both
                // `use` blocks, so `Renderer` and `Render` are still closed.
                if (rendered < 0L) {
                    throw RuntimeException("Failed to render frame: $rendered")
                } else if (rendered < length) {
                    val progress = RenderProgress(rendered, length)
                    frames.onNext(progress)
                    publishProgress(progress)
                } else {
                    synchronized(lock) {
                        renderer = null
                    }
                    return@use true
                }
            }
            throw RuntimeException()
        }
    }

    // true once the progress stream has completed or failed
    val isFinished
        get() = (frames.subscribers.get() === SubjectImpl.TERMINATED && frames.terminalError == null) ||
                (frames.subscribers.get() === SubjectImpl.TERMINATED && frames.terminalError != null)

    /**
     * Always removes the progress notification. The completion notification is posted only while
     * the controller is disabled and an `onComplete` intent exists; it carries the success or
     * failure message. Unregistering the listener stops later toggles from touching these
     * notifications.
     */
    protected fun finish(complete: Boolean) {
        progressNotificationId.let {
            if (it != null)
                notificationManager?.cancel(it)
        }
        if (!mForeground.isEnabled() && mParams.onComplete != null) {
            completeNotificationId?.let {
                val msg = if (complete) successMessage else failureMessage
                completeBuilder?.let { b ->
                    b.setContentTitle(msg)
                    notificationManager?.notify(it, b.build())
                }
            }
        }
        mForeground.removeListener(this)
    }

    override fun describeContents() = 0

    /**
     * Only the params are written. `CREATOR` builds a new task from them, so `mForeground`, the
     * notification setup and `cancelled` must be set again on the receiving side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        mParams.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExportTask> = object :
            Parcelable.Creator<ExportTask> {
            override fun createFromParcel(parcel: Parcel) =
                ExportTask(RenderParams.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) =
                arrayOfNulls<ExportTask>(size)
        }

        /**
         * Reads the file at `projectPath` as JSON into `Project.Data` and creates the native
         * project; a negative result throws. `use` closes the project after rendering, and the
         * render result is returned. Garbage collection is requested before loading and after
         * closing.
         */
        @JvmStatic
        fun exportProject(task: ExportTask, context: Context): Boolean {
            System.gc()
            val project = Project(
                task.mParams.projectPath,
                Gson().fromJson(
                    File(task.mParams.projectPath)
                        .readText(),
                    Project.Data::class.java
                ),
                false
            )
            val rendered = project.use {
                if (it.createNative(context, false) < 0) {
                    throw RuntimeException("Failed to create project")
                }
                task.renderProject(context, project)
            }
            System.gc()
            return rendered
        }

        @JvmStatic
        fun setupNotifications(task: ExportTask, context: Context) {
            // This registration is paired with the `removeListener` call in `finish`.
            task.mForeground.addListener(task)
            task.notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as
                        NotificationManager
            task.progressChannelId = "IHS_NOTIFICATION_PROGRESS"
            task.completeChannelId = "IHS_NOTIFICATION_COMPLETE"
            // IDs are hashes of the project path plus a suffix. A later export of the same path
            // therefore reuses, and replaces, the same two notifications, while the different
            // suffixes keep progress and completion apart.
            task.progressNotificationId =
                (task.mParams.projectPath + "_PROGRESS").hashCode()
            task.completeNotificationId =
                (task.mParams.projectPath + "_COMPLETE").hashCode()

            task.progressMessage =
                context.getString(R.string.project_export_notification_progress_message)
            task.successMessage =
                context.getString(R.string.project_export_notification_complete_success)
            task.failureMessage =
                context.getString(R.string.project_export_notification_complete_failure)

            // Channels exist only on API 26 and later, so on older devices the builders are used
            // without creating any channel.
            if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.O
            ) {
                NotificationChannel(
                    task.progressChannelId,
                    context.getString(
                        R.string.project_export_notification_title_progress
                    ),
                    NotificationManager.IMPORTANCE_LOW
                ).let {
                    it.setShowBadge(false)
                    task.notificationManager!!.createNotificationChannel(it)
                }

                NotificationChannel(
                    task.completeChannelId,
                    context.getString(
                        R.string.project_export_notification_title_complete
                    ),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).let {
                    it.setShowBadge(true)
                    task.notificationManager!!.createNotificationChannel(it)
                }
            }

            task.progressBuilder =
                NotificationCompat.Builder(context, task.progressChannelId!!).also {
                    it.setSmallIcon(R.drawable.vd_ihs_icon)
                    it.setContentIntent(task.mParams.onProgress)
                    it.setAutoCancel(true)
                    // A value of -1 is `NotificationCompat.PRIORITY_LOW`. It is set for
                    // pre-channel devices, where priority takes the place of channel importance.
                    it.setPriority(-1)
                }
            task.completeBuilder =
                NotificationCompat.Builder(context, task.completeChannelId!!).also {
                    it.setSmallIcon(R.drawable.vd_ihs_icon)
                    // The content intent is attached only when one was supplied. `finish` also
                    // skips the completion notification entirely when it is null.
                    task.mParams.onComplete?.let { intent -> it.setContentIntent(intent) }
                    it.setAutoCancel(true)
                    it.setPriority(-1)
                }
        }
    }
}
