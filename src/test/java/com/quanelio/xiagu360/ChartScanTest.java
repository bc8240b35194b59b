/*
 * Robolectric tests with native graphics for two screens. ChartActivity is opened with origin and
 * category extras, then driven through its category grid, its origin and shrimp-type menus, and a
 * tap on the chart. ScannerActivity starts CaptureActivity and acts on the result it gets back.
 * The chart test starts TestServer and polls it with waitFor; the scanner test feeds
 * CaptureActivity a picture through a system property. The helpers read chart lines by label and
 * pick items from the latest popup's list.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanelio.xiagu360.main.activity.BaseWebActivity;
import com.quanelio.xiagu360.main.activity.ChartActivity;
import com.quanelio.xiagu360.main.activity.ScannerActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Issue 7: the price-index chart screen and the scanner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScanTest {

    /**
     * Set by the chart test before chart(), line() and text() read from it.
     */
    private ChartActivity chartScreen;

    @Test
    public void chartShowsTheIndexReloadsRecoloursAndMarksADay() throws Exception {
        // Started before the activity is built, so the screen's first requests find the server
        // running.
        TestServer.start();
        // as the home tab's origin picker opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class)
                .putExtra("changdi", "监利").putExtra("category", "1");
        // setup drives the activity through create, start and resume, which starts its first
        // requests.
        chartScreen = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        // Waits for the answer that gives the 红虾 line three points, not just for any chart data.
        TestServer.waitFor(() -> chart().getData() != null && line("红虾").getEntryCount() == 3);
        assertEquals("监利", text(R.id.newChart_main_address));
        // 31 and 26 are the first points of the 监利 answer for category "1"; HomeTabTest waits for
        // the same 31 after picking 监利.
        assertEquals(31f, line("红虾").getEntryForIndex(0).getY(), 0f);
        assertEquals(26f, line("青虾").getEntryForIndex(0).getY(), 0f);

        GridView categories = chartScreen.findViewById(R.id.main_hangye_item);
        // getView builds a fresh cell for category index 1, and clicking it reloads only if the
        // adapter sets the click listener on each cell it builds.
        categories.getAdapter().getView(1, null, categories).performClick();
        // Any change from 31 shows that the second category's answer has arrived; the next
        // assertion pins the value to 18.
        TestServer.waitFor(() -> line("红虾").getEntryForIndex(0).getY() != 31f);
        assertEquals(18f, line("红虾").getEntryForIndex(0).getY(), 0f);   // still 监利, as the header says
        chartScreen.findViewById(R.id.main_address_linearlayout).performClick();
        pick(0);   // 潜江
        // 19 is the 潜江 value for the category still selected, so changing the origin keeps the
        // category.
        TestServer.waitFor(() -> line("红虾").getEntryForIndex(0).getY() == 19f);

        // Before any type is picked, the 青虾 line is the red one.
        assertEquals(Color.rgb(255, 0, 0), line("青虾").getColor());
        chartScreen.findViewById(R.id.main_lx_linearlayout).performClick();
        pick(1);   // 红虾
        assertEquals("红虾", text(R.id.main_lx_type));
        // Picking 红虾 swaps the colours: the chosen line turns red and the other one becomes light
        // blue 111,168,231.
        assertEquals(Color.rgb(255, 0, 0), line("红虾").getColor());
        assertEquals(Color.rgb(111, 168, 231), line("青虾").getColor());

        // a touch on the middle day (the chart's middle) shows the marker for it
        long t = SystemClock.uptimeMillis();
        float x = chart().getWidth() / 2f, y = chart().getHeight() / 2f;
        chart().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point 50 ms after the down event, so the chart sees a tap and highlights the
        // nearest entry, which shows the marker.
        chart().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        View marker = (View) chart().getMarker();
        // 05-02 is the middle of the three days, and the values 19 and 20 come from the 潜江 reload.
        assertEquals("05-02", ((TextView) marker.findViewById(R.id.mark_time)).getText().toString());
        assertEquals("青虾：19元", ((TextView) marker.findViewById(R.id.title1)).getText().toString()
                + ((TextView) marker.findViewById(R.id.tvContent1)).getText());
        assertEquals("红虾：20元", ((TextView) marker.findViewById(R.id.title2)).getText().toString()
                + ((TextView) marker.findViewById(R.id.tvContent2)).getText());
    }

    @Test
    public void scanOpensTheCodesPageOrReturns() throws Exception {
        // Temporary PNG file that CaptureActivity reads through the system property.
        File picture = File.createTempFile("scan", ".png");
        // A 300 by 300 QR matrix of the page address; the same text is expected back as navUrl.
        BitMatrix matrix = new QRCodeWriter().encode("https://www.shop.example/weixin/index/index", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set bits become black (0) and clear bits white (0xFFFFFF), with no alpha.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", picture);

        ScannerActivity scanner;
        // Set only while the first scan runs; the finally clears it, so the second scan gets no
        // picture.
        System.setProperty(CaptureActivity.PICTURE_PROPERTY, picture.getPath());
        try {
            scanner = scan();
        } finally {
            System.clearProperty(CaptureActivity.PICTURE_PROPERTY);
        }
        // A decoded link opens BaseWebActivity with that text as navUrl, and the scanner finishes.
        Intent page = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shop.example/weixin/index/index", page.getStringExtra("navUrl"));
        assertTrue(scanner.isFinishing());

        // With no picture the camera screen gives back no code, so the scanner opens nothing and
        // still finishes.
        scanner = scan();
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());
    }

    /** Opens the scanner as the home tab's scan button does, and hands it the camera screen's answer. */
    private ScannerActivity scan() {
        // A bare Activity launches the scanner, so the intent it starts can be read from its
        // shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ScannerActivity.start(home, null);
        // Builds the scanner from the exact intent start() produced, extras included.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The first activity the scanner starts on setup must be CaptureActivity.
        Intent camera = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // Hands CaptureActivity's result code and intent to the scanner, as onActivityResult would
        // receive them.
        shadowOf(scanner).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return scanner;
    }

    private LineChart chart() {
        return chartScreen.findViewById(R.id.new_main_chart);
    }

    private ILineDataSet line(String label) {
        // An absent label fails the test with that label as the message.
        for (ILineDataSet set : chart().getData().getDataSets()) {
            if (set.getLabel().equals(label)) {
                return set;
            }
        }
        throw new AssertionError(label);
    }

    private String text(int id) {
        return ((TextView) chartScreen.findViewById(id)).getText().toString();
    }

    /** Picks item i of the open PowerMenu. */
    private static void pick(int i) {
        // Runs pending main-looper tasks so the menu's popup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Taken to be the menu the last click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView());
        // Clicks position i with id i and no view, which calls the list's item-click listener.
        list.performItemClick(null, i, i);
    }

    /**
     * Depth-first search for the first ListView at or under view; it returns null when there is
     * none, and pick then throws NullPointerException.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
