// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.chatrow.EaseChatRow,
// the base view of one chat message row. Subclasses inflate their content into the row, find
// their views, and fill them each time a message is bound.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final boolean isSender;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected MessageListItemClickListener itemClickListener;
    /** The clickable part of the row; subclasses may point it at their bubble, else the row itself. */
    protected View bubbleLayout;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.isSender = isSender;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflater = LayoutInflater.from(context);
        onInflateView();
        onFindViewById();
    }

    /** Binds a message to this row and lets the subclass fill its views. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        onSetUpView();
    }

    public EMMessage getMessage() {
        return message;
    }

    public boolean isSender() {
        return isSender;
    }

    public View getBubbleView() {
        return bubbleLayout != null ? bubbleLayout : this;
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
