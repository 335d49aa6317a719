/*
 * Carries the recorder's capture settings through a Parcel, so they can travel in an Intent or in
 * saved state. The public constructors derive frame size and bit rate from a predefined resolution
 * and quality. The private constructor takes the raw values and is the one the Parcel creator
 * uses.
 */
package com.minotix.adivina.Camera.configuration

import android.os.Parcel
import android.os.Parcelable

import com.minotix.adivina.Camera.configuration.PredefinedCaptureConfigurations.CaptureQuality
import com.minotix.adivina.Camera.configuration.PredefinedCaptureConfigurations.CaptureResolution

/**
 * What the recorder films: frame size, bit rate (bit/s), and limits, where 0 means none: duration
 * in ms, file size in bytes.
 */
class CaptureConfiguration private constructor(
    val videoWidth: Int,
    val videoHeight: Int,
    val bitRate: Int,
    val maxDurationMs: Int,
    val maxFileSizeBytes: Long
) : Parcelable {

    /** 720p, medium quality, no limits. */
    constructor() : this(CaptureResolution.RES_720P, CaptureQuality.MEDIUM, 0, 0)

    /**
     * maxSizeKb is widened to Long before the multiply, so 2097152 KB gives 2147483648 bytes
     * without Int overflow. 0 stays 0, meaning no limit.
     */
    constructor(resolution: CaptureResolution, quality: CaptureQuality, maxDurationMs: Int, maxSizeKb: Int) :
            this(resolution.width, resolution.height, quality.bitRate(resolution), maxDurationMs, maxSizeKb * 1024L)

    /**
     * The write order must match the read order in createFromParcel, field for field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(videoWidth)
        dest.writeInt(videoHeight)
        dest.writeInt(bitRate)
        dest.writeInt(maxDurationMs)
        dest.writeLong(maxFileSizeBytes)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CaptureConfiguration> {
            override fun createFromParcel(source: Parcel) = CaptureConfiguration(
                source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readLong())

            override fun newArray(size: Int) = arrayOfNulls<CaptureConfiguration>(size)
        }
    }
}
