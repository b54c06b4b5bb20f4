/*
 * Lists EaseUser rows with a name, avatar and checkbox, keeping the chosen usernames in
 * selectedMembers. Each bound row reads that list to draw its checkbox, toggles its username on
 * tap, then redraws every row so all checkboxes match the list. The screen reads the result
 * through getSelectedMembers.
 */
package com.hyphenate.easeim.section.group.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeui.adapter.EaseBaseRecyclerViewAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseImageView;
import com.ralnoria.common.widget.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact picker with checkboxes, by IM username. In single mode picking a row drops the
 * previous pick, so at most one member is selected.
 */
public class GroupPickContactsAdapter extends EaseBaseRecyclerViewAdapter<EaseUser> {
    /**
     * Holds usernames rather than positions, so picks survive data changes. A name never appears
     * twice, because it is added only when absent.
     */
    private final List<String> selectedMembers = new ArrayList<>();
    /**
     * Read at tap time, so switching mode does not trim an existing multi-pick until the next tap.
     */
    private boolean isSingle;

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.demo_layout_item_pick_contact_with_checkbox, parent, false));
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * The adapter's own list: callers may add usernames to preselect them before the data is set.
     */
    public List<String> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * Rows toggle themselves, so the base item click is off.
     */
    @Override
    public boolean isItemClickEnable() {
        return false;
    }

    public class ContactViewHolder extends ViewHolder<EaseUser> {
        ImageView checkbox;
        EaseImageView avatar;
        TextView name;

        public ContactViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            checkbox = findViewById(R.id.checkbox);
            avatar = findViewById(R.id.avatar);
            name = findViewById(R.id.name);
            avatar.setShapeType(DemoHelper.getInstance().getEaseAvatarOptions().getAvatarShape());
        }

        @Override
        public void setData(EaseUser item, int position) {
            String username = item.getUsername();
            // Falls back to the username when the nickname is null or empty.
            name.setText(TextUtils.isEmpty(item.getNickname()) ? username : item.getNickname());
            ImageHelper.loadAvatar(avatar, item.getAvatar());
            checkbox.setSelected(selectedMembers.contains(username));
            // The listener is replaced on each bind and captures this row's username.
            itemView.setOnClickListener(view -> {
                if (selectedMembers.contains(username)) {
                    selectedMembers.remove(username);
                } else {
                    if (isSingle) {
                        // Single mode: with A picked, tapping B clears A and adds B, leaving [B].
                        // Tapping B again empties the list.
                        selectedMembers.clear();
                    }
                    selectedMembers.add(username);
                }
                // A full refresh is needed because in single mode another row's checkbox may have
                // turned off.
                notifyDataSetChanged();
            });
        }
    }
}
