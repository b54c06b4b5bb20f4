/*
 * Walks a view tree depth-first and sets the blue progress colour on each SwipeRefreshLayout it
 * reaches.
 */
package com.ralnoria.common.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnoria.common.R;

public class BaseHelper {

    /**
     * Gives every SwipeRefreshLayout under root the app's colour.
     */
    public static void initSwipeRefreshLayoutColor(View root) {
        if (root instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) root).setColorSchemeColors(ContextCompat.getColor(root.getContext(), R.color.blue));
        }
        // There is no else here: a SwipeRefreshLayout is itself a ViewGroup, so layouts nested
        // inside it are coloured too.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                initSwipeRefreshLayoutColor(group.getChildAt(i));
            }
        }
    }
}
