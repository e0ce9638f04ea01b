/*
 * Shows the logged-in user's badge as a QR code on the form, with the display name below it.
 * Guests and users without a profile id see a login prompt instead.
 */
package com.galrolix.framework.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** The logged-in user's badge: a QR code of the application key and profile id. */
public class MyBadgeViewerFragment extends FormFragment<Object> {

    @Override
    public void init() {
        super.init();
        String id = LoginModel.getInstance().getProfileId();
        // Without a profile id, or for a guest, only the prompt is shown.
        if (id == null || LoginModel.getInstance().isGuest()) {
            text(getString(R.string.fw_login_prompt));
            return;
        }
        try {
            // The code is square, two thirds of the screen width, so 1080 px wide gives 720 by
            // 720.
            int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
            BitMatrix m = new QRCodeWriter().encode(GalrolixApp.getInstance().getApplicationKey() + ":" + id, BarcodeFormat.QR_CODE, size, size);
            Bitmap qr = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Each module of the matrix becomes one pixel, black when set and white otherwise.
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ImageView iv = new ImageView(getActivity());
            iv.setImageBitmap(qr);
            form.addView(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name is added only when the profile is available.
        if (LoginModel.getInstance().getMyProfile() != null) {
            text(LoginModel.getInstance().getMyProfile().getDisplayName());
        }
    }
}
