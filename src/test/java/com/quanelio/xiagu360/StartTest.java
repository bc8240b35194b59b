/*
 * Covers the app's first screens: the guide pager on a first and a second run, the two main tab
 * screens and the update dialog. Each screen is built with Robolectric, and the next screen it
 * opens is read from its shadow. The guide test relies on the first run's state lasting into the
 * second launch within the same test.
 */
package com.quanelio.xiagu360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quanelio.xiagu360.main.activity.GuideActivity;
import com.quanelio.xiagu360.main.activity.MainMerchantActivity;
import com.quanelio.xiagu360.main.activity.MainXgActivity;
import com.quanelio.xiagu360.main.base.BaseTabActivity;
import com.quanelio.xiagu360.main.fragment.yw.FenLeiFragment;
import com.quanelio.xiagu360.main.fragment.yw.MyMerchantFragment;
import com.quanelio.xiagu360.main.utils.ChechApkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guideOnFirstRunThenStraightToMain() {
        // First run: the guide shows its pages instead of going straight on.
        ActivityController<GuideActivity> first = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity guide = first.get();
        View page1 = guide.findViewById(R.id.guide_fragment_tv);
        // The enter button is hidden on the first page.
        assertEquals(View.GONE, page1.getVisibility());
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        // Jump to the third page without animation, then idle the looper so the pager creates that
        // page's view.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The last child is taken as the newest page, whose enter button should now be visible.
        View enter = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_fragment_tv);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // Entering opens MainXgActivity and closes the guide.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainXgActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second launch, after the first run has completed, skips the pages, opens
        // MainXgActivity at once and finishes.
        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainXgActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void mainScreensOpenAndSwitchTabs() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // Both main screens subclass BaseTabActivity, but each is started through its own static
        // start.
        for (Class<? extends BaseTabActivity> cls : java.util.Arrays.asList(MainXgActivity.class, MainMerchantActivity.class)) {
            if (cls == MainXgActivity.class) {
                MainXgActivity.start(app);
            } else {
                MainMerchantActivity.start(app);
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(cls.getName(), started.getComponent().getClassName());
            BaseTabActivity main = Robolectric.buildActivity(cls, started).setup().get();
            LinearLayout bar = main.findViewById(R.id.mtab_bar);
            // MainXgActivity has four tabs and MainMerchantActivity has two.
            assertEquals(cls == MainXgActivity.class ? 4 : 2, bar.getChildCount());
            // The first tab is selected when the screen opens.
            assertTrue(bar.getChildAt(0).isSelected());
            bar.getChildAt(1).performClick();
            // The second tab's fragment is FenLeiFragment for MainXgActivity and
            // MyMerchantFragment for MainMerchantActivity.
            assertEquals(cls == MainXgActivity.class ? FenLeiFragment.class : MyMerchantFragment.class, shownTab(main));
            assertTrue(bar.getChildAt(1).isSelected());
            assertFalse(bar.getChildAt(0).isSelected());
        }
    }

    /** The class of the one tab fragment shown in the tab content. */
    private static Class<?> shownTab(BaseTabActivity main) {
        // Tabs already switched to stay added but hidden, so only the fragments in the tab
        // container that are not hidden are counted, and exactly one must remain.
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.mtab_content && !f.isHidden()) {
                shown.add(f.getClass());
            }
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void updateDialogOpensUrlOrCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing the helper is enough to show the update dialog.
        new ChechApkHelper(activity, "https://www.app-host.example/app.apk", "修复问题");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The confirm button opens the download URL with ACTION_VIEW.
        dialog.findViewById(R.id.mdialog_sure).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.app-host.example/app.apk", view.getDataString());
        // The cancel button dismisses the dialog.
        dialog.findViewById(R.id.mdialog_cancle).performClick();
        assertFalse(dialog.isShowing());
    }
}
