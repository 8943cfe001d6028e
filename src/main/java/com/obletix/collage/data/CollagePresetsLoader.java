/*
 * Builds, on first use, one shared list of collage layout presets and finds a preset's position in
 * it by id. The first call to getCollagePresets creates the list and fills it through
 * addRealLayoutsOrder2022. The order of those adds sets each preset's index, and
 * getLayoutIndexById scans that same list. Both public methods lock on the class, so neither sees
 * the list half filled while the other is building it.
 */
package com.obletix.collage.data;

import java.util.ArrayList;

public class CollagePresetsLoader {

    /**
     * Null until the first getCollagePresets call. After that it is the single list handed to
     * every caller, so a change made through one caller's reference is seen by all.
     */
    private static ArrayList<CollageLayout> collagePresets;

    /**
     * Appends to collagePresets without creating it, so the list must already exist. Its ids (15
     * to 29) overlap ids used by addRealLayoutsOrder2022, so filling the list from both builders
     * would leave getLayoutIndexById returning the first of two matches.
     */
    private static void addRealLayouts() {

        // 2 vertical
        CollageLayout layout = new CollageLayout(15, 0.5f, 1, 2, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // 2 horizontal
        layout = new CollageLayout(16, 1f, 2, 1, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // 2 horizontal big
        layout = new CollageLayout(17, 2f, 2, 1, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // 2 vertical small
        layout = new CollageLayout(18, 1f, 1, 2, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // vertical 1 to up, 2 to bottom
        layout = new CollageLayout(19, 1f, CollageLayout.CustomCollageLayout.BOTTOM_JOIN, true, 0, true);
        collagePresets.add(layout);

        // vertical 1 to bottom, 2 to up
        layout = new CollageLayout(20, 1f, CollageLayout.CustomCollageLayout.TOP_JOIN, true, 0, true);
        collagePresets.add(layout);

        // horizontal 1 to left, 2 to right
        layout = new CollageLayout(21, 1f, CollageLayout.CustomCollageLayout.LEFT_JOIN, true, 0, true);
        collagePresets.add(layout);

        // horizontal 1 to right, 2 to left
        layout = new CollageLayout(22, 1f, CollageLayout.CustomCollageLayout.RIGHT_JOIN, true, 0, true);
        collagePresets.add(layout);

        // 2x2
        layout = new CollageLayout(23, 1f, 2, 2, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // 2x3, 3 to first row, 3 to 2nd row (built but not added)
        new CollageLayout(24, 1f, 2, 3, 0.0f, true, 0, false);

        // 2x3, 2 to first row, 4 to 2nd row (built but not added)
        new CollageLayout(25, 1f, 2, 3, 0.0f, true, 0, true);

        // 2x3 version 2
        layout = new CollageLayout(28, 1f, 2, 3, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // 2x3 version 3
        layout = new CollageLayout(29, 4f/6f, 2, 3, 0.0f, true, 0, true);
        collagePresets.add(layout);

    }

    /**
     * Adds 25 presets, and the add order fixes their indices. Ids run from 10 to 45 with gaps and
     * none repeats, so getLayoutIndexById matches each id at most once.
     */
    private static void addRealLayoutsOrder2022() {
        // Vertical 1x2
        CollageLayout layout = new CollageLayout(10, 0.5f, 1, 2, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // Horizontal 2x1
        layout = new CollageLayout(11, 1f, 2, 1, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // Horizontal 2x1 big
        layout = new CollageLayout(12, 2f, 2, 1, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // Vertical 1x2 small
        layout = new CollageLayout(13, 1f, 1, 2, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // Vertical 1x3
        layout = new CollageLayout(20, 2f/3f, 1, 3, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // Vertical 1x3mmm
        layout = new CollageLayout(21, 1f, 1, 3, 0.0f, false, 25, true);
        // The only preset here that passes false and 25 where every other call passes true and 0.
        collagePresets.add(layout);

        // horizontal 1 to right, 2 to left (2-1)
        layout = new CollageLayout(22, 1f, CollageLayout.CustomCollageLayout.RIGHT_JOIN, true, 0, true);
        collagePresets.add(layout);

        // vertical 1 to up, 2 to bottom (1-2) 2
        layout = new CollageLayout(23, 1f, CollageLayout.CustomCollageLayout.BOTTOM_JOIN, true, 0, true);
        collagePresets.add(layout);

        // vertical 1 to bottom, 2 to up (2-1) 2
        layout = new CollageLayout(24, 1f, CollageLayout.CustomCollageLayout.TOP_JOIN, true, 0, true);
        collagePresets.add(layout);

        // horizontal 1 to left, 2 to right (1-2) 1
        layout = new CollageLayout(25, 1f, CollageLayout.CustomCollageLayout.LEFT_JOIN, true, 0, false);
        collagePresets.add(layout);

        // 2x2 vertical big
        layout = new CollageLayout(31, 1f, 2, 2, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // run 1-1-3 forward
        ArrayList<CollageRect> rects = new ArrayList<CollageRect>();
        // Rects are fractions of the layout, given as x range then y range. This one is the left
        // half at full height, and the next three split the right half into rows of height 1/3 (0
        // to 1/3, 1/3 to 2/3, 2/3 to 1).
        rects.add(new CollageRect(0.0f, 0.5f, 0.0f, 1.0f));
        rects.add(new CollageRect(0.5f, 1.0f, 0.0f, 1f/3f));
        rects.add(new CollageRect(0.5f, 1.0f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(0.5f, 1.0f, 2f/3f, 1.0f));
        layout = new CollageLayout(32, 1f, rects, true, 0, false);
        collagePresets.add(layout);

        // run 1-1-3 backward
        rects = new ArrayList<CollageRect>();
        // Mirror of the previous preset: three rows of 1/3 on the left half and one full-height
        // tile on the right half.
        rects.add(new CollageRect(0.0f, 0.5f, 0.0f, 1f/3f));
        rects.add(new CollageRect(0.0f, 0.5f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(0.0f, 0.5f, 2f/3f, 1f));
        rects.add(new CollageRect(0.5f, 1.0f, 0.0f, 1f));
        layout = new CollageLayout(33, 1f, rects, true, 0, false);
        collagePresets.add(layout);

        // run 1-1-1-3 backward
        rects = new ArrayList<CollageRect>();
        // Left half in three rows of 1/3 and right half in two rows of 1/2, five tiles in all.
        rects.add(new CollageRect(0.0f, 0.5f, 0.0f, 1f/3f));
        rects.add(new CollageRect(0.0f, 0.5f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(0.0f, 0.5f, 2f/3f, 1f));
        rects.add(new CollageRect(0.5f, 1.0f, 0.0f, 0.5f));
        rects.add(new CollageRect(0.5f, 1.0f, 0.5f, 1f));
        layout = new CollageLayout(34, 1f, rects, true, 0, false);
        collagePresets.add(layout);

        // run 2-1-1-2
        rects = new ArrayList<CollageRect>();
        // Left half in two rows of 1/2 and right half in three rows of 1/3.
        rects.add(new CollageRect(0.0f, 0.5f, 0.0f, 0.5f));
        rects.add(new CollageRect(0.0f, 0.5f, 0.5f, 1f));
        rects.add(new CollageRect(0.5f, 1.0f, 0.0f, 1f/3f));
        rects.add(new CollageRect(0.5f, 1.0f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(0.5f, 1.0f, 2f/3f, 1f));
        layout = new CollageLayout(35, 1f, rects, true, 0, false);
        collagePresets.add(layout);

        // horizontal 2x3
        layout = new CollageLayout(36, 1f, 2, 3, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // vertical 3x2
        layout = new CollageLayout(37, 1f, 3, 2, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // vertical 2x3
        layout = new CollageLayout(38, 2f/3f, 2, 3, 0.0f, true, 0, false);
        collagePresets.add(layout);

        // cube run
        rects = new ArrayList<CollageRect>();
        // Seven tiles in three rows of height 1/3. The top row splits at x = 2/3, the middle row
        // into thirds and the bottom row at x = 1/3, so each row's widths sum to 1 (for example
        // 2/3 + 1/3) and the square is covered with no gap.
        rects.add(new CollageRect(0.0f, 2.0f/3f, 0.0f, 1f/3f));
        rects.add(new CollageRect(2f/3f, 1.0f, 0.0f, 1f/3f));
        rects.add(new CollageRect(0f, 1f/3f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(1f/3f, 2f/3f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(2f/3f, 1f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(0f, 1f/3f, 2f/3f, 1f));
        rects.add(new CollageRect(1f/3f, 1f, 2f/3f, 1f));
        layout = new CollageLayout(39, 1f, rects, true, 0, true);
        collagePresets.add(layout);

        // cube run 2
        rects = new ArrayList<CollageRect>();
        // Same rows as the cube run with the split points swapped: the top row splits at 1/3 and
        // the bottom row at 2/3.
        rects.add(new CollageRect(0.0f, 1f/3f, 0.0f, 1f/3f));
        rects.add(new CollageRect(1f/3f, 1f, 0.0f, 1f/3f));
        rects.add(new CollageRect(0f, 1f/3f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(1f/3f, 2f/3f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(2f/3f, 1f, 1f/3f, 2f/3f));
        rects.add(new CollageRect(0f, 2f/3f, 2f/3f, 1f));
        rects.add(new CollageRect(2f/3f, 1f, 2f/3f, 1f));
        layout = new CollageLayout(40, 1f, rects, true, 0, true);
        collagePresets.add(layout);

        // postit
        rects = new ArrayList<CollageRect>();
        // The top half is one tile. Below it are two rows of height 1/4 (1/2 to 3/4 and 3/4 to 1),
        // each cut into three thirds.
        rects.add(new CollageRect(0f, 1f, 0f, 1/2f));
        rects.add(new CollageRect(0f, 1f/3f, 1/2f, 3/4f));
        rects.add(new CollageRect(1/3f, 2/3f, 1/2f, 3/4f));
        rects.add(new CollageRect(2f/3f, 1f, 1/2f, 3/4f));
        rects.add(new CollageRect(0f, 1f/3f, 3f/4f, 1f));
        rects.add(new CollageRect(1/3f, 2f/3f, 3/4f, 1f));
        rects.add(new CollageRect(2f/3f, 1f, 3f/4f, 1f));
        layout = new CollageLayout(41, 1f, rects, true, 0, true);
        collagePresets.add(layout);

        // few squares
        rects = new ArrayList<CollageRect>();
        // Vertical mirror of the postit preset: two rows of three tiles, each row 1/4 high, on
        // top, and one full-width tile across the bottom half.
        rects.add(new CollageRect(0f, 1/3f, 0f, 1/4f));
        rects.add(new CollageRect(1/3f, 2/3f, 0f, 1/4f));
        rects.add(new CollageRect(2/3f, 1f, 0f, 1/4f));
        rects.add(new CollageRect(0f, 1/3f, 1/4f, 1/2f));
        rects.add(new CollageRect(1/3f, 2/3f, 1/4f, 1/2f));
        rects.add(new CollageRect(2/3f, 1f, 1/4f, 1/2f));
        rects.add(new CollageRect(0f, 1f, 1/2f, 1f));
        layout = new CollageLayout(42, 1f, rects, true, 0, false);
        collagePresets.add(layout);

        // bonus kit
        // 2x4 horizontal
        layout = new CollageLayout(43, 1f, 2, 4, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // 4 vetical 2x
        layout = new CollageLayout(44, 1f, 4, 2, 0.0f, true, 0, true);
        collagePresets.add(layout);

        // 3x3
        layout = new CollageLayout(45, 1f, 3, 3, 0.0f, true, 0, true);
        collagePresets.add(layout);
    }

    /**
     * Creates the list before calling the builder so its adds have a target. The class lock stops
     * a second caller from starting a second fill. Returns the live list, not a copy.
     */
    public synchronized static ArrayList<CollageLayout> getCollagePresets() {
        if (collagePresets == null) {
            collagePresets = new ArrayList<>();

            addRealLayoutsOrder2022();
        }
        return collagePresets;
    }

    /**
     * Returns the position of the first preset whose getId() equals id, or -1 when none does. The
     * result holds only while the add order in addRealLayoutsOrder2022 stays the same.
     */
    public synchronized static int getLayoutIndexById(int id) {
        // Called only for its side effect: it makes sure collagePresets exists and is filled
        // before the loop reads the field directly.
        getCollagePresets();

        for (int i = 0; i < collagePresets.size(); i++) {
            if (id == collagePresets.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

}
