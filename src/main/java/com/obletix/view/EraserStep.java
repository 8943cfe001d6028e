package com.obletix.view;

import android.graphics.Bitmap;
import android.graphics.Path;

//one step in eraser action
public class EraserStep {
    public Path relativePath = null;
    public Float revealSizeRel = null;
    public Integer smoothEdge = null;
    public Bitmap bitmap = null;
    // true: the path paints the original image back instead of erasing
    public boolean restore = false;
}
