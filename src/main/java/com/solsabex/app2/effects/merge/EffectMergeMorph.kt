/*
 * Defines a morph merge effect whose JSON state is a set of mask point ids plus, for each
 * timestamp, the positions of some of those points. Opaque adds, removes and sets points per
 * timestamp. It computes a point at any timestamp by finding the nearest frames holding that id
 * before and after it and blending between them. Apply parses the state once and writes every
 * point's position at a timestamp into a flat x,y buffer.
 */
package com.solsabex.app2.effects.merge

import android.content.Context
import android.graphics.PointF
import androidx.annotation.Keep
import app.effects.ui.EffectParamsFragment
import com.SolsaBex.APP2.R
import com.google.gson.Gson
import com.solsabex.app2.core.EffectInfo
import effect.params.EffectBase
import effect.EffectMergeMorphFragment
import java.util.TreeMap
import kotlin.math.max
import kotlin.math.min

@Keep
class EffectMergeMorph(context: Context, info: EffectInfo):
    EffectBase(info.mEffectUid) {

    // инфо - набор id-шников точек маски и xy во все кадры
    @Keep
    data class Opaque(val mPoints: HashSet<Long> = HashSet(),
                      val mStamps: TreeMap<Long, HashMap<Long, PointF>> = TreeMap()) {

        companion object {
            /**
             * Never returns null: null input gives an empty state.
             */
            fun fromJson2(json: String?): Opaque {
                return if(json != null)
                    Gson().fromJson(json, Opaque::class.java)
                else
                    Opaque()
            }
        }
        fun toJson(): String {
            return Gson().toJson(this)
        }
        /**
         * A new point is placed in the frame at stamp 0.
         */
        fun add(id: Long, point: PointF) {
            mPoints.add(id)
            setPoint(0, id, point)
        }

        fun del(id: Long?) {
            mPoints.remove(id)
            // Also drops the id from every frame, so it no longer takes part in interpolation.
            mStamps.values.forEach { it.remove(id) }
        }

        // последний кадр не позже stamp, в котором есть точка id
        fun getLastPoint(stamp: Long, id: Long,
                         callback: (stamp: Long?, value: PointF?) -> Unit) {
            for (stamps in mStamps.headMap(stamp, true).descendingMap()) {
                if (stamps.value.containsKey(id)) {
                    callback(stamps.key, stamps.value[id])
                    return
                }
            }
            callback(null, null)
        }

        // первый кадр не раньше stamp, в котором есть точка id
        fun getNextPoint(stamp: Long, id: Long,
                         callback: (stamp: Long?, value: PointF?) -> Unit) {
            // tailMap includes stamp, just as the inclusive headMap in getLastPoint does, so a
            // frame exactly at stamp is found by both searches.
            for (stamps in mStamps.tailMap(stamp)) {
                if (stamps.value.containsKey(id)) {
                    callback(stamps.key, stamps.value[id])
                    return
                }
            }
            callback(null, null)
        }

        fun getPoint(stamp: Long, id: Long): PointF {
            var timeS: Long? = null
            var pointS: PointF? = null
            var timeE: Long? = null
            var pointE: PointF? = null
            getLastPoint(stamp, id) { p1, p2 ->
                timeS = p1
                pointS = p2
            }
            getNextPoint(stamp, id) { p1, p2 ->
                timeE = p1
                pointE = p2
            }
            return getPoint(stamp, id, pointS, pointE, timeS, timeE)
        }

        fun getPoint(stamp: Long, id: Long,
                     pointS: PointF?, pointE: PointF?,
                     timeS: Long?, timeE: Long?): PointF {
            if (pointS == null && pointE == null)
                return PointF()
            // Blends only when a later frame exists at a different time than the earlier one. With
            // no earlier frame, the start is taken as (0,0) at time 0. For example, (0.2,0.4) at
            // 10 and (0.6,0.8) at 20 give (0.4,0.6) at stamp 15. Each axis is clamped to -1..1.
            if (pointS == null || pointE != null && timeE != timeS) {
                val d = (stamp - (timeS ?: 0L)) / (timeE!! - (timeS ?: 0L)).toDouble()
                val y1 = pointS?.y ?: 0.0F
                val y2 = pointS?.x ?: 0.0F
                val x1 = pointE?.x ?: y2
                val x  = (y1 + ((pointE?.y ?: y1) - y1) * d).toFloat()
                val y  = (y2 + (x1 - y2) * d).toFloat()
                return PointF(min(max(y, -1.0F), 1.0F),
                              min(max(x, -1.0F), 1.0F))
            } else {
                // Reached when no later frame exists or when both searches found the same frame,
                // so the earlier point is held.
                return pointS
            }
        }

        fun setPoint(stamp: Long, id: Long, point: PointF) {
            val points = mStamps[stamp] ?: HashMap<Long, PointF>()
            // Stores a copy, so later changes to the caller's PointF do not alter the saved frame.
            points[id] = PointF(point.x, point.y)
            mStamps[stamp] = points
        }
    }

    @Keep
    class Apply(json: String?) {
        private val mOpaque: Opaque = Opaque.fromJson2(json)
        fun apply(stamp: Long, points: FloatArray) {
            // The buffer needs at least 2 × count() floats, filled in the set's iteration order.
            var i = 0
            mOpaque.mPoints.forEach {
                val point = mOpaque.getPoint(stamp, it)
                points[i++] = point.x
                points[i++] = point.y
            }
        }
        fun count() = mOpaque.mPoints.size
    }
    override fun getParamsTypes(): List<Int> {
        return listOf(
            277,
            270,
            270
        )
    }

    override fun getParamsFragment(): EffectParamsFragment {
        return EffectMergeMorphFragment()
    }

    override fun getParamName(context: Context, index: Int): String {
        // Only index 1 gets the enter label; every other index, including 0, gets the exit label.
        return context.getString(
            if(index == 1)
                R.string.effect_merge_morph_offset_enter
            else
                R.string.effect_merge_morph_offset_exit
        )
    }

    companion object {

    }
}
