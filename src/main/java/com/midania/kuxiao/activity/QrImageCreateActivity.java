/*
 * Encodes the "uri" extra as a 400 by 400 QR code with ZXing, copies the matrix into a
 * black-and-white bitmap and shows it.
 */
package com.midania.kuxiao.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midania.kuxiao.R;

/**
 * 二维码名片：extra uri 生成二维码
 */
public class QrImageCreateActivity extends BaseSwpiteActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_image_layout);
        findViewById(R.id.status_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("二维码");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(getIntent().getStringExtra("uri"), BarcodeFormat.QR_CODE, 400, 400);
            // The size is read back from the matrix, so the loops and the bitmap follow whatever
            // size the writer returned.
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are row-major: with w at 400, cell x 3 on row 2 lands at index
                    // 2*400+3 = 803. Set cells become black and the rest white.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.qr_img)).setImageBitmap(bmp);
        } catch (WriterException e) {
            // On a WriterException the ImageView gets no bitmap, and the screen stays open without
            // a code.
            e.printStackTrace();
        }
    }
}
