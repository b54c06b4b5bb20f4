// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.interfaces.OnItemLongClickListener,
// the row long-press callback of EaseBaseRecyclerViewAdapter.
package com.hyphenate.easeui.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
