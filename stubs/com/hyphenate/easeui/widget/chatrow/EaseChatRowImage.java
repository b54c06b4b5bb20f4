// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.widget.chatrow.EaseChatRowImage,
// the chat row of an image message: a thumbnail of the local file (sender) or of the remote URL,
// aligned right for sent and left for received messages.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;

import java.io.File;

public class EaseChatRowImage extends EaseChatRow {
    private ImageView imageView;

    public EaseChatRowImage(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setGravity(isSender ? Gravity.END : Gravity.START);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        int size = (int) (120 * density);
        addView(imageView, new LayoutParams(size, size));
        bubbleLayout = imageView;
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        if (!(message.getBody() instanceof EMImageMessageBody)) {
            imageView.setImageDrawable(null);
            return;
        }
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        Object source = null;
        String local = body.getLocalUrl();
        if (local != null && new File(local).isFile()) {
            source = Uri.fromFile(new File(local));
        } else if (body.getLocalUri() != null && "content".equals(body.getLocalUri().getScheme())) {
            source = body.getLocalUri();
        } else if (body.getThumbnailUrl() != null) {
            source = body.getThumbnailUrl();
        }
        Glide.with(context).load(source).into(imageView);
    }

    /** The image to show full size: the local file when there is one, else the remote URL. */
    public static Uri getImageUri(EMImageMessageBody body) {
        String local = body.getLocalUrl();
        if (local != null && new File(local).isFile()) {
            return Uri.fromFile(new File(local));
        }
        return body.getLocalUri();
    }
}
