package unnamed;

/**
 * A part of the measurement runtime.
 */
public class RuntimeComponent {

    public MeasurementRuntime runtime;
}
