/*
 * Confirmation screen after a voucher is redeemed: it reads the redeem response from the intent,
 * loads the voucher's image as background and shows thank-you texts together with the e-mail
 * address from the response. It also has a helper that draws a string as a QR code bitmap.
 */
package com.velnono.app.hotel.voucher;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.network.VoucherRedeemResponse;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class VoucherSentActivity extends GFIActivity {
    public static final String PARAM_VOUCHER = "PARAM_VOUCHER";
    @SuppressWarnings("unused")
    private static final String TAG = VoucherSentActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_sent_fragment_layout);
        // The intent needs extras carrying the response under PARAM_VOUCHER, as
        // VoucherDetailFragment puts it there.
        VoucherRedeemResponse voucher = (VoucherRedeemResponse) getIntent().getExtras().getSerializable(PARAM_VOUCHER);
        if (voucher == null) {
            throw new IllegalArgumentException("Missing parameter: PARAM_VOUCHER");
        }
        // The image id is the one VoucherDetailFragment copied into the response before starting
        // this screen.
        String url = ImageUtil.urlForSize(voucher.getVoucherImageId());
        Glide.with(this).load(url).into(((ImageView) findViewById(R.id.offer_sent_image_background)));

        ((TextView) findViewById(R.id.text_title)).setText(GFIStringUtil.GFIgetString("requestThankYouLabel"));
        ((TextView) findViewById(R.id.text_description)).setText(GFIStringUtil.GFIgetString("evoucherThankyouText"));
        ((TextView) findViewById(R.id.text_mail)).setText(voucher.getEmail());
    }


    /**
     * Draws content as a square QR code whose side is 30% of the screen width, e.g. 1080 px wide
     * gives 324 px; on a WriterException it logs the error and returns null.
     */
    private Bitmap getQrCodeBitmap(String content) {
        QRCodeWriter writer = new QRCodeWriter();
        Bitmap bitmap = null;
        try {
            String finaldata = Uri.encode(content, "UTF-8");
            int size = (int) (DisplayUtil.getInstance().getScreenWidth() * 0.3);
            BitMatrix bm = writer.encode(finaldata, BarcodeFormat.QR_CODE, size, size);
            // ARGB_4444 keeps an alpha channel, so unset modules can stay transparent.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
            for (int i = 0; i < size; i++) {//width
                for (int j = 0; j < size; j++) {//height
                    // BitMatrix.get takes x then y, matching setPixel's column and row order; set
                    // modules are drawn white and the rest transparent.
                    bitmap.setPixel(i, j, bm.get(i, j) ? Color.WHITE : Color.TRANSPARENT);
                }
            }
        } catch (WriterException e) {
            Log.e("QR ERROR", "" + e);
        }
        return bitmap;
    }
}
