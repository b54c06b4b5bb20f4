/*
 * Full-screen dialog that plays a video from a URL string and closes when its button is tapped.
 * onCreate sizes the window to the screen, finds the views and then starts playback. Once the
 * media is prepared, the video view's width may be recalculated from the video's aspect ratio so
 * its height fills the view. Playback starts only after that.
 */
package com.ixvalin.ultraslope.ui.mine.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ixvalin.ultraslope.R;
import com.ralnoria.common.util.BaseDialog;
import com.ralnoria.common.util.DisplayUtil;

public class DialogVideo extends BaseDialog {

    private Context mContext;
    private String videoUrl;
    private VideoView videoView;
    private ImageView btnClose;
    public DialogVideo(Context context, String videoUrl){
        super(context, R.style.DialogView_Video);
        this.mContext = context;
        this.videoUrl = videoUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video);
        // The dialog window is sized to the full screen width and height through
        // BaseDialog.setSize.
        setSize(DisplayUtil.getScreenWidth(mContext), DisplayUtil.getScreenHeight(mContext));

        videoView =  findViewById(R.id.video);
        btnClose = findViewById(R.id.btn_close);

        // This must run after the findViewById calls, because playVideo uses videoView.
        playVideo();

        btnClose.setOnClickListener(v -> dismiss());
    }

    /**
     * The URI is set now, but start() waits for the prepared listener, because the video's
     * dimensions are only known then.
     */
    private void playVideo() {
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        //请求焦点
        videoView.requestFocus();
        //开始播放视频
        videoView.setOnPreparedListener(mp -> {
            // By prepare time the view has been laid out, so getWidth and getHeight in
            // calculateView return real sizes.
            calculateView(videoView, mp.getVideoWidth(), mp.getVideoHeight());
            videoView.start();
        });
    }

    /**
     * The width changes only when the video is at least as tall as the view and its width differs
     * from the view's; an equal width matches neither branch. Example with a 1080x1920 view: a
     * 720x2560 video gives scale 2560/720 ≈ 3.556, so the width becomes 1920/3.556 = 540. A
     * 1920x2160 video gives scale 1.125, so the width becomes 1706.
     */
    private void calculateView(VideoView videoView, int videoWidth, int videoHeight) {
        //获取控件本身宽高
        final int layoutWidth = videoView.getWidth();
        final int layoutHeight = videoView.getHeight();
        int width = videoWidth;
        int hidth = videoHeight;
        if (width < layoutWidth && hidth >= layoutHeight) {// 视频宽小于控件宽,视频高大于控件高，视频等比缩放至高=控件高。
            float scale = (float) hidth / (float) width;// 获取视频高宽比
            width = (int) ((float) layoutHeight / scale);//根据比例得到缩放宽
            reSetVideoViewWidth(videoView, width);
        } else if (width > layoutWidth && hidth >= layoutHeight) {   // 视频宽大于控件宽,视频高大于控件高，视频等比缩放至高=控件高。
            float scale = (float) hidth / (float) width;// 获取视频高宽比
            width = (int) ((float) layoutHeight / scale);//根据比例得到缩放宽
            reSetVideoViewWidth(videoView, width);
        }
    }

    /**
     * Only the width is replaced; the height keeps its layout value. Setting the params back makes
     * the view lay out again.
     */
    private void reSetVideoViewWidth(VideoView videoView, int width) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = width;
        videoView.setLayoutParams(layoutParams);
    }
}
