/*
 * Static wrappers that build AudioAttributes one step at a time: createBuilder, then
 * setContentType and setUsage, then build.
 */
package unnamed;

import android.media.AudioAttributes;

/**
 * Steps of an AudioAttributes.Builder, each returning the builder.
 */
public class AudioAttributesHelper {

    public static AudioAttributes.Builder createBuilder() {
        return new AudioAttributes.Builder();
    }

    /**
     * Each setter returns the same builder it was given, so the calls can be nested or chained.
     */
    public static AudioAttributes.Builder setContentType(AudioAttributes.Builder builder, int contentType) {
        return builder.setContentType(contentType);
    }

    public static AudioAttributes.Builder setUsage(AudioAttributes.Builder builder, int usage) {
        return builder.setUsage(usage);
    }

    public static AudioAttributes build(AudioAttributes.Builder builder) {
        return builder.build();
    }
}
