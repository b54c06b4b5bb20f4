/*
 * Displays a list of help guide items as a RecyclerView of images. Each row inflates
 * item_uphill_guide, and Glide loads the item's image URL into that row's ImageView. The adapter
 * stores the caller's list reference without copying it.
 */
package com.ixvalin.ultraslope.ui.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.data.response.HelpUphillGuideItems;
import com.ralnoria.common.util.CollectionUtil;

import java.util.List;

public class UphillGuideAdapter extends RecyclerView.Adapter<UphillGuideAdapter.MyHolder> {
    private List<HelpUphillGuideItems> list;
    public UphillGuideAdapter(List<HelpUphillGuideItems> list) {
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uphill_guide, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        HelpUphillGuideItems model = list.get(position);
        // Glide is tied to the image view's context, so the load follows that context's lifecycle.
        // When a holder is reused, into() replaces the request the view held before.
        Glide.with(holder.iv.getContext()).load(model.getImage_url()).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        // The count comes from CollectionUtil.size on the stored list, not from list.size().
        return CollectionUtil.size(list);
    }


    protected final class MyHolder extends RecyclerView.ViewHolder {


        ImageView iv;

        public MyHolder(View itemView) {
            super(itemView);

            // If item_uphill_guide has no iv_uphill_guide view, iv stays null and the load in
            // onBindViewHolder fails.
            iv = itemView.findViewById(R.id.iv_uphill_guide);
        }
    }
}
