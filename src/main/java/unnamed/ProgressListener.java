/*
 * Receives progress as a point index plus that point's progress.
 */
package unnamed;

public interface ProgressListener {
    void onPointUpdate(int pointIndex, float lastPointProgress);
}
