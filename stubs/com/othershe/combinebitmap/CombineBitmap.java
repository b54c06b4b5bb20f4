// Stand-in for the CombineBitmap library: entry point that starts a Builder for a grid avatar made
// of up to 9 images.
package com.othershe.combinebitmap;

import android.content.Context;

import com.othershe.combinebitmap.helper.Builder;

public class CombineBitmap {

    private CombineBitmap() {
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }
}
