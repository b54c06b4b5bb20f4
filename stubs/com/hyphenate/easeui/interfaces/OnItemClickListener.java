// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.interfaces.OnItemClickListener,
// the row click callback of EaseBaseRecyclerViewAdapter.
package com.hyphenate.easeui.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
