/*
 * Builds a user-card chat row in code, with no layout file, and fills it from the params of a
 * custom message body. onInflateView creates the card: avatar and nickname side by side, with a
 * grey caption underneath. It keeps direct references to the two views that change, so
 * onFindViewById has nothing to look up. onSetUpView then writes the nickname and loads the avatar
 * for the bound message.
 */
package com.hyphenate.easeim.section.chat.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.ralnoria.common.widget.ImageHelper;

import java.util.Map;

/**
 * Chat row of a custom "userCard" message: a card with the shared user's avatar and nickname.
 */
public class chatRowUserCard extends EaseChatRow {
    private ImageView avatarView;
    private TextView nicknameView;

    public chatRowUserCard(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // All sizes are in dp and converted to pixels by the screen density. At density 2.0, pad
        // is 20 px and the vertical padding pad / 2 is 10 px.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
        // Sent cards sit at the end edge of the row and received cards at the start edge.
        setGravity(isSender ? Gravity.END : Gravity.START);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        // A rounded white drawable gives the card its bubble look instead of a nine-patch
        // background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(6 * density);
        bg.setColor(Color.WHITE);
        card.setBackground(bg);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar is a fixed 44 dp square and the nickname a fixed 160 dp width. A long name
        // therefore wraps inside that width instead of widening the card.
        int size = (int) (44 * density);
        top.addView(avatarView, new LayoutParams(size, size));
        nicknameView = new TextView(context);
        nicknameView.setTextColor(Color.BLACK);
        nicknameView.setTextSize(15);
        nicknameView.setPadding(pad, 0, pad, 0);
        top.addView(nicknameView, new LayoutParams((int) (160 * density), LayoutParams.WRAP_CONTENT));
        card.addView(top);

        TextView label = new TextView(context);
        label.setText("个人名片");
        label.setTextColor(Color.GRAY);
        label.setTextSize(12);
        label.setPadding(0, pad / 2, 0, 0);
        card.addView(label);

        addView(card, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The card, not the whole padded row, is the view the base class sees as the bubble.
        bubbleLayout = card;
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        // A body that is not custom leaves both views unchanged.
        if (!(message.getBody() instanceof EMCustomMessageBody)) {
            return;
        }
        Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
        String nickname = params == null ? null : params.get("nickname");
        String uid = params == null ? null : params.get("uid");
        // An empty or missing nickname falls back to the uid param, which can itself be null. For
        // example, params {uid=42, nickname=""} show "42".
        nicknameView.setText(nickname != null && !nickname.isEmpty() ? nickname : uid);
        // The avatar param is passed to ImageHelper.load, or null when there are no params,
        // together with the default avatar resource.
        ImageHelper.load(avatarView, params == null ? null : params.get("avatar"), R.mipmap.ic_default_avatar);
    }
}
