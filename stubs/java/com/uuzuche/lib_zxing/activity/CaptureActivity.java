/*
 * Stand-in for lib_zxing (com.uuzuche.lib_zxing): the scan screen. The camera is a device that is
 * not here: what it sees is the picture file named by the system property "stub.camera.picture",
 * and the code in it is decoded with zxing core. A code found gives RESULT_OK with RESULT_TYPE
 * RESULT_SUCCESS and its text in RESULT_STRING; a picture without a readable code gives RESULT_OK
 * with RESULT_FAILED; no picture leaves the screen with RESULT_CANCELED, as backing out would.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    /** The system property naming the picture the camera sees. */
    public static final String PICTURE_PROPERTY = "stub.camera.picture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String text = decode(path);
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, text == null ? CodeUtils.RESULT_FAILED : CodeUtils.RESULT_SUCCESS);
        bundle.putString(CodeUtils.RESULT_STRING, text == null ? "" : text);
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The text of the code in the picture, or null. Pictures far larger than the screen are scaled down first. */
    private static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(path, options);
        int sample = 1;
        if (ZXingLibrary.screenWidth > 0 && ZXingLibrary.screenHeight > 0) {
            while (options.outWidth / (sample * 2) >= ZXingLibrary.screenWidth
                    && options.outHeight / (sample * 2) >= ZXingLibrary.screenHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = read(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private static Bitmap read(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
