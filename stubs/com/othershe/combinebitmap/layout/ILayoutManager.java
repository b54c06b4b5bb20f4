// Stand-in for the CombineBitmap library: a rule that places the cell bitmaps on the combined bitmap.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;

public interface ILayoutManager {

    /** Side of one cell for count images in a size x size bitmap with gap between cells. */
    int cellSize(int size, int gap, int count);

    /** Draws the cells (null entries left as background) onto a new size x size bitmap. */
    Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps);
}
