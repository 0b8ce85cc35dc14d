/*
 * Parcelable record of a saved project: path, modification time, optional example id, name,
 * preview, duration and export task. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order. Each nullable number or task is written as a 0/1 presence flag, followed by the
 * value only when it is 1. Equality ignores duration. hashCode uses only path and exampleId, which
 * equals also compares.
 */
package app.main

import android.os.Parcel
import android.os.Parcelable
import app.export.ExportTask

data class ProjectEntity(
    @JvmField val path: String,
    @JvmField val modified: Long,
    @JvmField var exampleId: Int?,
    @JvmField val name: String?,
    @JvmField val preview: Long?,
    @JvmField val duration: Long?,
    @JvmField var renderJob: ExportTask?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ProjectEntity> {
        override fun createFromParcel(parcel: Parcel): ProjectEntity {
            return ProjectEntity(
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else parcel.readLong(),
                if (parcel.readInt()==0) null else ExportTask.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProjectEntity?> {
            return arrayOfNulls(size)
        }
    }

    fun hasActiveRenderJob(): Boolean {
        // True only when a job exists and isFinished is false.
        return renderJob != null && !renderJob!!.isFinished
    }

    override fun describeContents(): Int {
        return 0
    }

    // Duration is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ProjectEntity::class.java != other?.javaClass) return false
        other as ProjectEntity
        if (path != other.path) return false
        if (modified != other.modified) return false
        if (exampleId != other.exampleId) return false
        if (name != other.name) return false
        if (preview != other.preview) return false
        if (renderJob != other.renderJob) return false
        return true
    }

    override fun hashCode(): Int {
        // For path hash h, a null exampleId gives h*31, and exampleId 5 gives h*31+5.
        return path.hashCode() * 31 + (exampleId ?: 0)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(path)
            writeLong(modified)
            exampleId?.let {
                writeInt(1)
                writeInt(it)
            } ?: run { writeInt(0) }
            // The name needs no flag because Parcel.writeString and readString carry null
            // themselves.
            writeString(name)
            preview?.let {
                writeInt(1)
                writeLong(it)
            } ?: run { writeInt(0) }
            duration?.let {
                writeInt(1)
                writeLong(it)
            } ?: run { writeInt(0) }
            renderJob?.let {
                writeInt(1)
                it.writeToParcel(out, flags)
            } ?: run { writeInt(0) }
        }
    }

}
