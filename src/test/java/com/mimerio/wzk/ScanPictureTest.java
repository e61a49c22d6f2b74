/*
 * Checks that picking a QR code picture from the gallery on the scan screen ends at the scan
 * result screen, carrying the resource id read from the code. qrPicture builds the picture with
 * zxing, checks that zxing can read it back, and writes it as a PNG in the app's cache dir. The
 * test starts the scan screen by its ARouter route, answers the picker with that file, and runs
 * the main looper until the next screen has been started.
 */
package com.mimerio.wzk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mimerio.basicres.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import calvavan.ui.ZxingSecondResultAct;
import calvavan.zxings.TestScanActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPictureTest extends StandIn {

    /**
     * A QR code picture of the text, as a PNG file. zxing's finder misses a few clean pictures (about one
     * text in 16 at its default level): the first error correction level that it reads back is taken.
     */
    static File qrPicture(String text) throws Exception {
        // One 300 by 300 pixel array is reused for every level, so after the loop it holds the
        // last level tried; that is also the picture written when no level reads back.
        int[] pixels = new int[300 * 300];
        // Levels are tried in the enum's declaration order.
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level));
            for (int i = 0; i < pixels.length; i++) {
                // Index i is row-major, with x = i % 300 and y = i / 300, so i = 301 is pixel (1,
                // 1); this matches the stride of 300 passed to setPixels below.
                pixels[i] = m.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
            }
            try {
                // This decode only checks that the picture is readable; a NotFoundException moves
                // on to the next level.
                new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels))),
                        Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
                break;
            } catch (NotFoundException e) {
                // another level
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 300, 0, 0, 300, 300);
        // The file name is fixed, so each call overwrites the same cache file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pictureOfAResourceCodeOpensTheScanResult() throws Exception {
        // ARouter keeps its context in statics: point it at this test's application
        BaseApp.getInstance().initARouter();
        ARouter.getInstance().destroy();
        BaseApp.getInstance().initARouter();
        // Navigating with the application context records the start on the application's shadow,
        // which is where the next line reads the intent from.
        ARouter.getInstance().build("/calvavan/TestScanActivity").navigation(RuntimeEnvironment.getApplication());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TestScanActivity scan = Robolectric.buildActivity(TestScanActivity.class, start).setup().get();

        // 相册选图: 系统图片选择器返回二维码图片
        scan.findViewById(R.id.sacn_image).performClick();
        // The gallery button must start a content picker.
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = qrPicture("http://school.example/home/qrcode?type=resourceType.video&id=7");
        // RESULT_OK with a file Uri feeds the picture into the scan screen's result handler.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // peek leaves the intent queued, so the get below still returns it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZxingSecondResultAct.class.getName(), result.getComponent().getClassName());
        // The code's id=7 query parameter arrives as key1, and key2 marks the code as a resource.
        assertEquals("7", result.getStringExtra(Constants.key1));
        assertEquals("qrType.resource", result.getStringExtra(Constants.key2));
        // The scan screen closes itself once it has started the result screen.
        assertTrue(scan.isFinishing());
    }
}
