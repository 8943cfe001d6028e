/*
 * Holds whether a rotation can snap and the angle to snap to.
 */
package com.obletix.blend.data;

public class SnapableAngle {

    public boolean isSnapable;
    public float angleToSnap;

    public SnapableAngle() {
        isSnapable = false;
        angleToSnap = 0.0f;
    }
}
