/*
 * Drives CategoryActivity against the test backend: the grid's contents and taps, back navigation,
 * the ad banner, and how the screen treats malformed replies (no data, an entry missing a key,
 * empty image URLs, names with line breaks). Every test sets an issued API key first, and launch()
 * waits for the loading dialog to close before any check.
 */
package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    CategoryActivity activity;

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.startForDialogs();
        // A key the backend accepts; replyWithoutDataLeavesTheGridEmpty replaces it with one that
        // was never issued.
        AppConfig.apiKey = "k7Q2mehandi9";
    }

    /** Starts the screen and waits for its load to end. */
    GridView launch() throws Exception {
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The latest dialog is the screen's loading dialog; if none had been shown,
        // getLatestDialog would give null and the check would throw.
        BackendStandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return (GridView) activity.findViewById(R.id.listnews);
    }

    @Test
    public void gridListsEveryCategoryAndOpensOne() throws Exception {
        GridView grid = launch();
        ListAdapter adapter = grid.getAdapter();
        // The backend's data holds four categories, and the fourth is expected to carry term id 14
        // and the name Kids Mehandi.
        assertEquals(4, adapter.getCount());
        // Clicking a freshly bound row runs CategoryAdapter's listener, which starts DisplaySms
        // and finishes this activity.
        adapter.getView(3, null, grid).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplaySms.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("brand_id"));
        assertEquals("Kids Mehandi", intent.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsHome() throws Exception {
        launch();
        activity.onBackPressed();
        // Back starts a new MainActivity rather than just popping this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnceTheAdLoads() throws Exception {
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_add).getVisibility());
    }

    @Test
    public void replyWithoutDataLeavesTheGridEmpty() throws Exception {
        AppConfig.apiKey = "not-issued";
        // A null adapter shows that the screen never set one when the reply had no data.
        assertNull(launch().getAdapter());
    }

    @Test
    public void entryMissingAKeyDropsTheList() throws Exception {
        // The second entry has no image_url, and the screen discards the whole list rather than
        // keeping only the first entry.
        BackendStandIn.replyWith("{\"data\":[{\"term_id\":\"1\",\"name\":\"A\",\"image_url\":\"\"},{\"term_id\":\"2\",\"name\":\"B\"}]}");
        assertNull(launch().getAdapter());
    }

    @Test
    public void emptyImageUrlBecomesNullAndNamesLoseLineBreaks() throws Exception {
        // The JSON escape puts a real line break in the name, and the screen removes it, giving
        // AB; the empty image_url must become null so that CategoryAdapter shows the launcher
        // icon.
        BackendStandIn.replyWith("{\"data\":[{\"term_id\":\"1\",\"name\":\"A\\nB\",\"image_url\":\"\"}]}");
        GridView grid = launch();
        Category category = (Category) grid.getAdapter().getItem(0);
        assertNull(category.getImageUrl());
        assertEquals("AB", category.getName());
    }
}
