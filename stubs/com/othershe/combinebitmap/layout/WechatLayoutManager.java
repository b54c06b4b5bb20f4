// Stand-in for the CombineBitmap library: the WeChat group-avatar grid. 1 image fills the square,
// 2-4 use 2 columns, 5-9 use 3 columns; a short first row is centred and the rows are centred
// vertically.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Fills square with gapColor, then draws cells in centred rows. Example: 5 images, size 100, gap
 * 4: 3 columns, 28-pixel cells, 2 cells on top, rows start at y 20.
 */
public class WechatLayoutManager implements ILayoutManager {

    public WechatLayoutManager() {
    }

    private static int columns(int count) {
        if (count <= 1) {
            return 1;
        }
        return count <= 4 ? 2 : 3;
    }

    @Override
    public int cellSize(int size, int gap, int count) {
        int columns = columns(count);
        return Math.max(1, (size - (columns + 1) * gap) / columns);
    }

    @Override
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = bitmaps.length;
        if (count == 0) {
            return result;
        }
        int columns = columns(count);
        int rows = (count + columns - 1) / columns;
        int cell = cellSize(size, gap, count);
        int firstRow = count - (rows - 1) * columns;
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? firstRow : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2;
            int y = top + row * (cell + gap);
            for (int col = 0; col < inRow; col++, index++) {
                Bitmap bitmap = bitmaps[index];
                if (bitmap == null) {
                    continue;
                }
                int x = left + col * (cell + gap);
                canvas.drawBitmap(bitmap, null, new Rect(x, y, x + cell, y + cell), null);
            }
        }
        return result;
    }
}
