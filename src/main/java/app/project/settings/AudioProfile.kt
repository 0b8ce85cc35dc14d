/*
 * Describes one audio encoding setup (sample bits, sample rate, bitrate, stereo) and holds the
 * tables the settings screen maps its controls onto. presets is the ordered list behind the
 * profile dropdown, and SAMPLE_RATES and BITRATES hold the values behind picker positions.
 * Matching against them relies on data-class equality.
 */
package app.project.settings

data class AudioProfile(val mSampleBits: Int, val mSampleRate: Int, val mBitrate: Long, val mIsStereo: Boolean) {

    /**
     * copy$default keeps a field of p for each set mask bit; mask 5 (bits 1 and 4) keeps sample
     * bits and bitrate and takes the sample rate and stereo flag from the arguments.
     */
    companion object {
        /**
         * Order matters: dropdown entry n shows presets[n-1], and indexOf finds a profile here
         * only on an exact match of all four fields.
         */
        val presets = arrayOf(
            AudioProfile(8, 11025, 32000, false),
            AudioProfile(16, 22050, 64000, false),
            AudioProfile(32, 44100, 96000, true),
            AudioProfile(32, 48000, 96000, false),
            AudioProfile(32, 48000, 256_000, true),
            AudioProfile(32, 44100, 192_000, true),
            AudioProfile(32, 88200, 256_000, true))

        /**
         * Equal to presets[1], so a default profile selects the second preset in the dropdown.
         */
        val DEFAULT = AudioProfile(16, 22050, 64000, false)

        /**
         * Picker position i shows SAMPLE_RATES[i]; a rate not listed gives indexOf -1.
         */
        @JvmField val SAMPLE_RATES = arrayOf(
            11025,
            16000,
            22050,
            32000,
            44100,
            48000,
            64000,
            88200,
            96000)

        /**
         * Picker position i shows BITRATES[i]/1000.
         */
        @JvmField val BITRATES = arrayOf(
            32_000L,
            64_000L,
            96_000L,
            128_000L,
            160_000L,
            192_000L,
            224_000L,
            256_000L,
            288_000L,
            320_000L)

        /** The data-class copy as the Java listeners call it: a set bit in [mask] keeps that field of [p]. */
        @JvmStatic
        fun `copy$default`(p: AudioProfile, sampleBits: Int, sampleRate: Int, bitrate: Long, isStereo: Boolean, mask: Int) = p.copy(
            if (mask and 1 != 0) p.mSampleBits else sampleBits, if (mask and 2 != 0) p.mSampleRate else sampleRate,
            if (mask and 4 != 0) p.mBitrate else bitrate, if (mask and 8 != 0) p.mIsStereo else isStereo)
    }
}
