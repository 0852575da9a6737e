/*
 * Exercises DisplaySms with the extras a category tap sends. The header shows the title, and the
 * grid lists that category's designs from the backend. Tapping one opens ImageViewPager with the
 * full list and the tapped position, and back opens CategoryActivity; both paths finish the
 * screen.
 */
package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DisplaySmsTest {

    DisplaySms activity;

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.startForDialogs();
        AppConfig.apiKey = "k7Q2mehandi9";
    }

    /** Opens the designs of "Bridal Mehandi" as a category tap does, and waits for the load. */
    GridView launch() throws Exception {
        // The same extras that CategoryAdapter puts on its intent.
        Intent intent = new Intent().putExtra("brand_id", "11").putExtra("title", "Bridal Mehandi");
        activity = Robolectric.buildActivity(DisplaySms.class, intent).setup().get();
        BackendStandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return (GridView) activity.findViewById(R.id.listnews);
    }

    @Test
    public void gridShowsTheCategoryDesignsAndOpensOne() throws Exception {
        GridView grid = launch();
        assertEquals("Bridal Mehandi", ((TextView) activity.findViewById(R.id.headerLine)).getText().toString());
        ListAdapter adapter = grid.getAdapter();
        // The backend holds three designs for this category.
        assertEquals(3, adapter.getCount());
        // Only the suffix is checked, because the host part carries the port chosen when the
        // backend started.
        assertTrue(((TextTriple) adapter.getItem(1)).getSubtitle().endsWith("/images/thumb_orange.png"));
        // The click target is the main1 view inside the cell, not the cell itself.
        adapter.getView(1, null, grid).findViewById(R.id.main1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPager.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing position extra fail the check.
        assertEquals(1, intent.getIntExtra("position", -1));
        // The whole list travels, so the viewer can step to neighbouring designs without
        // reloading.
        assertEquals(3, ((ArrayList<?>) intent.getSerializableExtra("alldata")).size());
        // The category's extras are passed through, so the viewer's back action can reopen this
        // grid.
        assertEquals("11", intent.getStringExtra("brand_id"));
        assertEquals("Bridal Mehandi", intent.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReturnsToTheCategories() throws Exception {
        launch();
        activity.onBackPressed();
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
