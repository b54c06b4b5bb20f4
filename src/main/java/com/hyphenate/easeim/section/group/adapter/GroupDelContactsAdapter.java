/*
 * Lists contacts with a checkbox each and lets the user toggle them by tapping rows. The picked
 * usernames are kept in one list that callers read back through getSelectedMembers. Each bound row
 * checks that list to draw its checkbox, and on tap adds or removes the username and redraws that
 * row.
 */
package com.hyphenate.easeim.section.group.adapter;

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

public class GroupDelContactsAdapter extends EaseBaseRecyclerViewAdapter<EaseUser> {
    /**
     * Usernames picked so far, with no duplicates since a tap removes a name that is present
     * instead of adding it again; getSelectedMembers hands out this same list, so callers see
     * later toggles.
     */
    private List<String> selectedMembers;
    private boolean isCreateGroup;

    public GroupDelContactsAdapter(boolean isCreateGroup) {
        this.isCreateGroup = isCreateGroup;
        selectedMembers = new ArrayList<>();
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.demo_layout_item_pick_contact_with_checkbox, parent, false));
    }

    public List<String> getSelectedMembers() {
        return selectedMembers;
    }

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
            checkbox = findViewById(androidx.appcompat.R.id.checkbox);
            avatar = findViewById(R.id.avatar);
            name = findViewById(R.id.name);

            // Avatar shape follows the app-wide avatar options.
            avatar.setShapeType(DemoHelper.getInstance().getEaseAvatarOptions().getAvatarShape());
        }

        @Override
        public void setData(EaseUser item, int position) {
            String username = getRealUsername(item.getUsername());
            name.setText(item.getNickname());
            ImageHelper.loadAvatar(avatar, item.getAvatar());
            if (!selectedMembers.isEmpty() && selectedMembers.contains(username)) {
                checkbox.setSelected(true);
            } else {
                checkbox.setSelected(false);
            }
            // A fresh listener is set on every bind, so a recycled row toggles the username of the
            // item it now shows.
            itemView.setOnClickListener(view -> {
                if (selectedMembers.contains(username)) {
                    selectedMembers.remove(username);
                } else {
                    selectedMembers.add(username);
                }
                notifyItemChanged(position);
            });
        }
    }

    private String getRealUsername(String username) {
        // Returns the text before the first slash, e.g. alice/phone gives alice; names with no
        // slash come back unchanged.
        if (!username.contains("/")) {
            return username;
        }
        String[] arr = username.split("/");
        return arr[0];
    }
}
