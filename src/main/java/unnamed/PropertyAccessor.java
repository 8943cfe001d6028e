/*
 * Abstract getter and setter of a float on a PropertyTarget.
 */
package unnamed;

public abstract class PropertyAccessor {
    public abstract float getValue(PropertyTarget target);

    public abstract void setValue(PropertyTarget target, float value);
}
