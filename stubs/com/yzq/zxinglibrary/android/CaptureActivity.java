// Stand-in for the yzq zxing library's camera scan screen. There is no camera here: the screen
// decodes a QR image with zxing core from the file path in the extra "imagePath" if one is given,
// otherwise it offers a text field for the code's text. Either way it returns RESULT_OK with the
// String extra "codedContent".
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String EXTRA_CODED_CONTENT = "codedContent";

    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        String decoded = TextUtils.isEmpty(imagePath) ? null : decodeFile(imagePath);
        if (decoded != null) {
            returnContent(decoded);
            return;
        }

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(this);
        hint.setText(TextUtils.isEmpty(imagePath) ? "输入二维码内容" : "未识别到二维码，请输入二维码内容");
        etContent = new EditText(this);
        etContent.setTag("codedContent");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setTag("confirm");
        ok.setOnClickListener(v -> {
            String text = etContent.getText().toString().trim();
            if (!text.isEmpty()) {
                returnContent(text);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(hint, lp);
        root.addView(etContent, lp);
        root.addView(ok, lp);
        setContentView(root);
    }

    private void returnContent(String content) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CODED_CONTENT, content);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The QR code's text, or null when the file is not an image holding a readable QR code. */
    static String decodeFile(String path) {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
