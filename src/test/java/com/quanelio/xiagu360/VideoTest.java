/*
 * Robolectric tests for the sample-video grid screens, run against the local test server from
 * TestServer. They cover four flows: paging and pull-to-refresh, tapping a video to raise its play
 * count and play it, uploading (which needs a login and names the clip), and the older screen
 * listing the same videos. Before each test, setUp starts the shared server and logs the app out.
 * The helpers depend on one another: open builds the screen the way the app starts it, and grid
 * waits for an exact item count and then forces a layout so child views exist. pickClip feeds a
 * temporary file through the Media provider and the gallery screen back to the caller.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.login.XgLoginActivity;
import com.quanelio.xiagu360.main.activity.VideoManageActivity;
import com.quanelio.xiagu360.main.activity.VideoManageNewActivity;
import com.quanelio.xiagu360.videoplay.activity.VideoGalleryActivity;
import com.quanelio.xiagu360.videoplay.activity.VideoPlayerActivity;
import com.quanelio.xiagu360.videoplay.vcloudnosupload.NOSUpload;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sample-video screens (issue 8) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Base URL of the shared server, set in setUp and prefixed to every path that get requests.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        // TestServer.start reuses one server across all tests and republishes its URL in the
        // stub.server system property each time.
        server = TestServer.start().url();
        // An empty token means logged out, which is why the first tap in the upload test opens the
        // login screen.
        Preferences.savXgToken("");
        DemoCache.clear();
    }

    @Test
    public void gridPagesAndRefreshes() throws Exception {
        ActivityController<VideoManageNewActivity> controller = open();
        VideoManageNewActivity screen = controller.get();
        // The first page holds exactly 40 videos, and grid waits for that count.
        RecyclerView grid = grid(screen, 40);
        TextView name = grid.getChildAt(0).findViewById(R.id.text);
        assertTrue(name.getText().length() > 0);
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.txt_bofang)).getText().toString().startsWith("播放量："));
        grid.scrollBy(0, 100000);                                 // the end of page 1 loads page 2
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 40);
        // Every name is distinct, so page 2 added no video that page 1 already showed.
        assertEquals(grid.getAdapter().getItemCount(), new HashSet<>(names(grid)).size());
        View refresh = screen.findViewById(R.id.rl_normalview_refresh);
        // Returns to the top and lays the grid out again, so the pull gesture below starts with
        // the first item showing.
        grid.scrollToPosition(0);
        layout(grid);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 900 over 150 ms, then a release, is the pull-to-refresh gesture on
        // the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
        // A refresh reloads only page 1, so the count falls back from more than 40 to exactly 40.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 40);
        assertEquals(40, new HashSet<>(names(grid)).size());

        // Scrolling needs laid-out children, and the refresh replaced the items.
        layout(grid);
        grid.scrollBy(0, 100000);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 40);
        int paged = grid.getAdapter().getItemCount();
        controller.pause().stop().restart().start().resume();     // back from the player
        // Cycling through stop and restart makes the screen reload, so the count moves away from
        // the paged total.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() != paged);
        assertEquals(grid.getAdapter().getItemCount(), new HashSet<>(names(grid)).size());
    }

    @Test
    public void tapCountsAndPlays() throws Exception {
        VideoManageNewActivity screen = open().get();
        RecyclerView grid = grid(screen, 40);
        // Asks the server directly for the single first video (pageSize 1, page 1) of the same
        // type and status.
        String first = get("/yunXinDemand/getVideoList?type=0&status=40&pageSize=1&currentPage=1");
        assertEquals(text(grid), first.replaceAll(".*\"videoName\":\"([^\"]+)\".*", "$1"));
        // Each greedy regex keeps the last match, which is exact here because the one-item page
        // has each key once.
        String vid = first.replaceAll(".*\"vid\":\"(\\d+)\".*", "$1");
        String url = first.replaceAll(".*\"origUrl\":\"([^\"]+)\".*", "$1");
        int before = Integer.parseInt(first.replaceAll(".*\"playNum\":(\\d+).*", "$1"));
        grid.getChildAt(0).findViewById(R.id.item).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // With a playNum of 12 before the tap, this waits for 13 in the server's answer; the
        // closing brace stops 130 from also matching.
        TestServer.waitFor(() -> get("/yunXinDemand/getOneVideoInfo?vid=" + vid).contains("\"playNum\":" + (before + 1) + "}"));
        // Builds the player from the intent that the tap started, so it plays the video's origUrl.
        VideoView video = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup().get().findViewById(R.id.video_view);
        assertEquals(url, shadowOf(video).getVideoURIString());
    }

    @Test
    public void uploadNeedsLoginThenNamesAndShowsTheVideo() throws Exception {
        VideoManageNewActivity screen = open().get();
        screen.findViewById(R.id.btn_select_file).performClick();
        assertEquals(XgLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The logged-out screen hands over to login and closes itself.
        assertTrue(screen.isFinishing());

        Preferences.savXgToken("t");
        // A token alone is not enough to upload; the merchant id is saved too.
        Preferences.saveXGID("2001");                             // the seed merchant's id
        ActivityController<VideoManageNewActivity> controller = open();
        screen = controller.get();
        grid(screen, 40);
        // the upload credentials have arrived (the screen shows nothing for them)
        Field credentials = VideoManageNewActivity.class.getDeclaredField("isFirst");
        credentials.setAccessible(true);
        VideoManageNewActivity ready = screen;
        TestServer.waitFor(() -> {
            try {
                // Reflection because the screen shows nothing once the credentials have arrived;
                // getBoolean's checked exception is rethrown so the lambda fits BooleanSupplier.
                return credentials.getBoolean(ready);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        File clip = pickClip(screen, screen.findViewById(R.id.btn_select_file));
        // For a clip named clip123.mp4, the expected name is 【示例视频】clip123.
        String named = "【示例视频】" + clip.getName().replace(".mp4", "");
        TestServer.waitFor(() -> ("视频已命名为：" + named).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView grid = screen.findViewById(R.id.mrecycler_view);
        TestServer.waitFor(() -> {
            // The list changes after the upload, so each poll lays it out again before reading the
            // first item.
            layout(grid);
            return named.equals(((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());
        });
    }

    @Test
    public void olderScreenListsTheSameVideosAndUploadsAsTheUser() throws Exception {
        Preferences.saveXGID("2001");                             // the seed merchant's id
        NOSUpload.getInstace(RuntimeEnvironment.getApplication()).setConfig(new NOSUpload.Config());   // none yet, as on a fresh start
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoManageActivity.start(host);
        VideoManageActivity old = Robolectric.buildActivity(VideoManageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The older screen pages by 10 instead of 40.
        RecyclerView oldGrid = grid(old, 10);
        pickClip(old, old.findViewById(R.id.btn_select_file));
        TestServer.waitFor(() -> "upload success".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog shown during the upload has been dismissed by the time the success
            // toast appears.
            assertFalse(dialog.isShowing());
        }
        RecyclerView grid = grid(open().get(), 40);
        // The newer screen's first video matches the older screen's, so both list the same videos.
        assertEquals(text(grid), text(oldGrid));
    }

    // ---- helpers

    /** Picks a new 100 kB clip from the phone's video library with button and hands it to screen. */
    private static File pickClip(Activity screen, View button) throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        // 100000 zero bytes give the clip a known length for the provider's size column.
        Files.write(clip.toPath(), new byte[100000]);
        // Media.query reads this static field, so it must be set before the gallery queries.
        Media.path = clip.getPath();
        // Registers Media under the authority media, so the gallery's queries on that authority
        // reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
        button.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Activity gallery = Robolectric.buildActivity(VideoGalleryActivity.class, pick).setup().get();
        ((ListView) gallery.findViewById(R.id.gallery_list)).setItemChecked(0, true);
        gallery.findViewById(R.id.btn_gallery_ok).performClick();
        // Delivers the gallery's result code and intent to the screen, as when the gallery
        // returns.
        shadowOf(screen).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        return clip;
    }

    /** Opens the sample-video screen as the home tab's menu does. */
    private static ActivityController<VideoManageNewActivity> open() {
        // A bare host activity calls the screen's own start, so the screen gets exactly the intent
        // and extras that start builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoManageNewActivity.start(host);
        return Robolectric.buildActivity(VideoManageNewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static RecyclerView grid(Activity screen, int count) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.mrecycler_view);
        // Waits for an exact count, so passing 40 also fails if more than one page has loaded.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == count);
        layout(grid);
        return grid;
    }

    private static void layout(RecyclerView grid) {
        // A fixed 480×800 pixel measure and layout makes the grid create the child views that
        // getChildAt returns.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    private static String text(RecyclerView grid) {
        // Reads only the first laid-out child, so callers call layout first.
        return ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString();
    }

    /** The names of all the grid's items, each bound as the grid binds it. */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a fresh holder of view type 0, which also covers items that
            // are off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    private String get(String path) {
        try (InputStream in = new URL(server + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wrapping failures as an unchecked AssertionError lets get run inside waitFor's
            // BooleanSupplier lambdas.
            throw new AssertionError(e);
        }
    }

    /** The phone's video library: one video, the file at path. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; pickClip sets it before
         * each pick.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The row ignores the uri, selection and order, and fills the requested columns by
            // position with path, name and length. MatrixCursor.addRow throws unless exactly three
            // columns were asked for.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path, new File(path).getName(), new File(path).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No type, inserts or changes; only query serves the gallery.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
