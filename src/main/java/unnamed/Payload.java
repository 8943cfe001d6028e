/*
 * Abstract base tied by its ln2 annotation to PayloadSerializer, with one shared Companion
 * instance.
 */
package unnamed;

@ln2(
        with = PayloadSerializer.class
)
public abstract class Payload {
    public static final PayloadCompanion Companion = new PayloadCompanion();
}
