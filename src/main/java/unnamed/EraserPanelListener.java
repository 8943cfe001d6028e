package unnamed;

/**
 * Told by ImageEraserPanel3 after each new step, so the undo and redo labels follow the history.
 */
public interface EraserPanelListener {
    void updateUndoRedoLabels();
}
