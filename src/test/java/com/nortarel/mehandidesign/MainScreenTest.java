package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    MainScreen card;

    /** Opens the card as the viewer's name dialog does, for the second design. */
    @Before
    public void openTheCard() throws Exception {
        BackendStandIn.startForDialogs();
        card = ImageViewPagerTest.launch(MainScreen.class, ImageViewPagerTest.designs(1).putExtra("name", "Asha"));
    }

    @Test
    public void showsTheDesignSignedWithTheName() {
        assertEquals("-Asha", ((TextView) card.findViewById(R.id.writer)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.desc)).getDrawable());
    }

    @Test
    public void backReturnsToTheViewerAtTheSameDesign() {
        card.onBackPressed();
        Intent intent = ImageViewPagerTest.next(card);
        assertEquals(ImageViewPager.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("11", intent.getStringExtra("brand_id"));
    }

    @Test
    public void grantedStorageSharesAndSavesTheCard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ImageViewPagerTest.STORAGE);
        card.findViewById(R.id.share).performClick();
        Intent chooser = ImageViewPagerTest.next(card);
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        card.findViewById(R.id.save).performClick();
        assertEquals("Photo Save Successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageIsAskedForAgainAfterADenial() {
        ImageViewPagerTest.asksAgainAfterADenial(card);
    }

    @Test
    public void bannerContainerShows() {
        assertEquals(1, ((android.view.ViewGroup) card.findViewById(R.id.ad_container)).getChildCount());
    }
}
