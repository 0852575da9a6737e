package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MoreProductsActivityTest {

    MoreProductsActivity activity;

    @Before
    public void launch() throws Exception {
        BackendStandIn.startForDialogs();
        activity = Robolectric.buildActivity(MoreProductsActivity.class).setup().get();
        BackendStandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fourSectionsFillWithTheirHeadingsAndOpenTheirLinks() {
        int[] lists = {R.id.listView1, R.id.listView2, R.id.listView3, R.id.listView4};
        int[] headings = {R.id.heading1, R.id.heading2, R.id.heading3, R.id.heading4};
        String[] types = {"Cones", "Books", "Stencils", "Aftercare"};
        int[] counts = {2, 2, 1, 2};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], ((TextView) activity.findViewById(headings[i])).getText().toString());
            assertEquals(counts[i], ((ListView) activity.findViewById(lists[i])).getAdapter().getCount());
        }
        ListView stencils = (ListView) activity.findViewById(R.id.listView3);
        View row = stencils.getAdapter().getView(0, null, stencils);
        assertEquals("Stencil Set", ((TextView) row.findViewById(R.id.product_title)).getText().toString());
        row.performClick();
        Intent link = ImageViewPagerTest.next(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/stencils", link.getDataString());
    }

    @Test
    public void backReturnsHome() {
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), ImageViewPagerTest.next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhileLoadingClosesTheDialog() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityController<MoreProductsActivity> loading = Robolectric.buildActivity(MoreProductsActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        loading.get().onBackPressed();
        loading.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeAdAndBannerShow() {
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());
    }
}
