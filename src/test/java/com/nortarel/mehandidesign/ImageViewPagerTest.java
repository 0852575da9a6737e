/*
 * Tests ImageViewPager, built from the intent that a design tap makes. It shows the image, hides
 * previous or next at the ends and opens the neighbour, and reopens DisplaySms on back. Share and
 * save ask for storage with request codes 0 and 1 and act only on a grant, and the name card needs
 * a name before it opens MainScreen. The static helpers are package-visible, so other tests in
 * this package can use them.
 */
package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageViewPagerTest {

    /**
     * Each colour names a main_ and a thumb_ image that the backend serves.
     */
    static final String[] COLOURS = {"red", "orange", "brown"};
    /**
     * The one permission that both share and save request, passed back in the simulated results
     * below.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.startForDialogs();
    }

    /** The intent a design tap makes: the designs of "Bridal Mehandi", opened at one of them. */
    static Intent designs(int position) {
        // Runs after start() in the @Before method, so the URLs carry the backend's current port.
        ArrayList<TextTriple> designs = new ArrayList<TextTriple>();
        for (String colour : COLOURS) {
            // The key is the colour, the title the main image URL and the subtitle the thumbnail
            // URL, matching how the app reads TextTriple.
            designs.add(new TextTriple(colour, AppConfig.baseUrl + "images/main_" + colour + ".png",
                    AppConfig.baseUrl + "images/thumb_" + colour + ".png"));
        }
        // The list travels as a Serializable extra, as in a real tap; brand_id and title are
        // carried for the back action.
        return new Intent().putExtra("position", position).putExtra("alldata", designs)
                .putExtra("brand_id", "11").putExtra("title", "Bridal Mehandi");
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Waits for the loading dialog to close, so each check sees the screen after its load.
        BackendStandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    static Intent next(Activity activity) {
        // Takes the next started intent out of the queue; each call consumes one, and it gives
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheDesign() throws Exception {
        ImageViewPager viewer = launch(ImageViewPager.class, designs(1));
        // Checked only after the wait, once loading has ended.
        assertNotNull(((ImageView) viewer.findViewById(R.id.description)).getDrawable());
    }

    @Test
    public void previousAndNextAreHiddenAtTheEnds() throws Exception {
        // At position 0, previous is gone and next asks for position 1.
        ImageViewPager first = launch(ImageViewPager.class, designs(0));
        assertEquals(android.view.View.GONE, first.findViewById(R.id.previous).getVisibility());
        first.findViewById(R.id.next).performClick();
        assertEquals(1, next(first).getIntExtra("position", -1));
        // At the last of three positions, next is gone; previous opens a new viewer at position 1
        // and finishes this one.
        ImageViewPager last = launch(ImageViewPager.class, designs(2));
        assertEquals(android.view.View.GONE, last.findViewById(R.id.next).getVisibility());
        last.findViewById(R.id.previous).performClick();
        Intent intent = next(last);
        assertEquals(ImageViewPager.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        assertTrue(last.isFinishing());
    }

    @Test
    public void backReturnsToTheDesigns() throws Exception {
        ImageViewPager viewer = launch(ImageViewPager.class, designs(1));
        viewer.onBackPressed();
        Intent intent = next(viewer);
        assertEquals(DisplaySms.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("brand_id"));
        assertEquals("Bridal Mehandi", intent.getStringExtra("title"));
    }

    @Test
    public void shareAsksForStorageAndAGrantShares() throws Exception {
        ImageViewPager viewer = launch(ImageViewPager.class, designs(1));
        viewer.findViewById(R.id.share).performClick();
        // Request code 0 marks share, and the grant below must carry the same code for sharing to
        // go on.
        assertEquals(0, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Discards the intent of the permission request itself, so that the next one read is the
        // chooser.
        next(viewer); // the system's permission screen
        // Robolectric shows no permission dialog, so the grant is fed straight to the callback.
        viewer.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = next(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent that carries the image as EXTRA_STREAM.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAsksForStorageAndAGrantSaves() throws Exception {
        ImageViewPager viewer = launch(ImageViewPager.class, designs(1));
        viewer.findViewById(R.id.save).performClick();
        // Request code 1 marks save; its grant writes the image and shows the success toast.
        assertEquals(1, shadowOf(viewer).getLastRequestedPermission().requestCode);
        viewer.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Image Save Successfully!", ShadowToast.getTextOfLatestToast());
    }

    /** After one denial the system still asks, so share and save ask again. */
    static void asksAgainAfterADenial(Activity screen) {
        // Rationale true is the state after one denial without "don't ask again", in which the
        // system still shows the request.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        screen.findViewById(R.id.share).performClick();
        // Each click is checked at once, since getLastRequestedPermission keeps only the latest
        // request.
        assertEquals(0, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.findViewById(R.id.save).performClick();
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void storageIsAskedForAgainAfterADenial() throws Exception {
        asksAgainAfterADenial(launch(ImageViewPager.class, designs(1)));
    }

    @Test
    public void deniedStorageDoesNothing() throws Exception {
        ImageViewPager viewer = launch(ImageViewPager.class, designs(1));
        // Denials for both codes must start nothing and show no toast.
        viewer.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        viewer.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(next(viewer));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void nameCardNeedsANameThenOpensTheCard() throws Exception {
        // Position 2 is the last design; the card intent must carry it on.
        ImageViewPager viewer = launch(ImageViewPager.class, designs(2));
        viewer.findViewById(R.id.card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing ok while the name field is empty shows the toast and leaves the dialog open.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please Enter Your Name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.name)).setText("Asha");
        dialog.findViewById(R.id.ok).performClick();
        Intent card = next(viewer);
        assertEquals(MainScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("Asha", card.getStringExtra("name"));
        assertEquals(2, card.getIntExtra("position", -1));
        // Opening the card finishes the viewer.
        assertTrue(viewer.isFinishing());
    }
}
