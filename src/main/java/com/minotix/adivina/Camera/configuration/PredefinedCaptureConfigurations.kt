package com.minotix.adivina.Camera.configuration

object PredefinedCaptureConfigurations {

    enum class CaptureResolution(val width: Int, val height: Int) {
        RES_1080P(1920, 1080),
        RES_720P(1280, 720),
        RES_480P(720, 480)
    }

    /** Bit rate per pixel of the frame: 480p LOW gives 720 * 480 * 2 = 691200 bit/s. */
    enum class CaptureQuality(private val bitsPerPixel: Int) {
        HIGH(8),
        MEDIUM(4),
        LOW(2);

        fun bitRate(resolution: CaptureResolution) = resolution.width * resolution.height * bitsPerPixel
    }
}
