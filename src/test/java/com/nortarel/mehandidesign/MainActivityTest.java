/*
 * Covers MainActivity's home screen with the backend running: Home shown at start, the category
 * strip filled from the backend, the toast for a refused account, the image slider, the tiles with
 * their store, share and product targets and their web fallbacks, and the navigation drawer with
 * its six entries. It calls start() without pausing frames and waits on its own conditions instead
 * of a loading dialog.
 */
package com.nortarel.mehandidesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start();
    }

    MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs 100 ms of posted work, so the first fragment and the slider are in place before any
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    ViewGroup strip() throws Exception {
        // The first child of recentlist holds the strip's category views, which appear only after
        // the API key and the categories have both arrived.
        final ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.recentlist)).getChildAt(0);
        BackendStandIn.waitFor(() -> strip.getChildCount() > 0);
        return strip;
    }

    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsAtHome() {
        launch();
        assertEquals("Home", ((TextView) activity.findViewById(R.id.header_text)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void homeStripListsTheHomeCategories() throws Exception {
        launch();
        ViewGroup strip = strip();
        // The backend's home list holds three categories.
        assertEquals(3, strip.getChildCount());
        assertEquals("Bridal Mehandi", ((TextView) strip.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
        // "Simple Mehandi" has an empty image_url: the launcher icon stands in.
        ImageView image = (ImageView) strip.getChildAt(2).findViewById(R.id.category_image);
        // getCreatedFromResId shows that the icon was set from the resource and not loaded by
        // Picasso.
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedAccountShowsTheToast() throws Exception {
        // A fresh data folder whose only account is not this app's, so the key request is refused.
        File data = Files.createTempDirectory("backend").toFile();
        Files.write(new File(data, "accounts.tsv").toPath(), "other\tcom.other\tsecret\tkey\n".getBytes());
        // A second backend process on its own port; the shared one from start() keeps running
        // untouched.
        AppConfig.baseUrl = "http://localhost:" + BackendStandIn.start(0, data.getPath()) + "/";
        launch();
        // The toast appears only after the refused reply comes back, so the test polls for it.
        BackendStandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("ApiKey Getting Problem! Please Reopen App", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyWithoutApiKeyShowsNothing() throws Exception {
        BackendStandIn.replyWith("{\"status\":\"false\",\"Message\":\"no\"}");
        launch();
        // Waits 1.5 s of real time and then checks that nothing happened: a reply without a key
        // shows no toast and fills no strip.
        long end = System.currentTimeMillis() + 1500;
        BackendStandIn.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.recentlist)).getChildAt(0)).getChildCount());
    }

    @Test
    public void sliderHasOneSlidePerImageAndOpensCategories() {
        launch();
        SliderLayout slider = (SliderLayout) activity.findViewById(R.id.banner);
        // The slider keeps its adapter in a private field, which is read here by reflection.
        SliderAdapter adapter = ReflectionHelpers.getField(slider, "mSliderAdapter");
        assertEquals(AppConfig.imageUrls.size(), adapter.getCount());
        // Tapping the current slide opens CategoryActivity and finishes home.
        slider.getCurrentSlider().getView().performClick();
        assertEquals(CategoryActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stripCategoryOpensItsDesigns() throws Exception {
        launch();
        // Child 1 is expected to carry term id 12 and the name Arabic Mehandi.
        strip().getChildAt(1).performClick();
        Intent intent = next();
        assertEquals(DisplaySms.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("brand_id"));
        assertEquals("Arabic Mehandi", intent.getStringExtra("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens() {
        launch();
        // Each click queues one started intent, and next() reads them back in the same order.
        activity.findViewById(R.id.click5).performClick();
        assertEquals(CategoryActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.main8).performClick();
        assertEquals(MoreProductsActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.main5).performClick();
        // The store tiles open market: URIs, one for this app's page and one for a publisher
        // search.
        assertEquals("market://details?id=com.samplestudio.mehandidesign", next().getDataString());
        activity.findViewById(R.id.main7).performClick();
        assertEquals("market://search?q=SampleStudio", next().getDataString());
        activity.findViewById(R.id.main6).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share tile sends plain text through a chooser.
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    /** Lets only the web address open, so a market: link finds no store app. */
    void onlyTheWebAnswers(String webUrl) {
        // With checkActivities on, Robolectric fails to start any intent that no registered
        // activity resolves, so a market: link fails and only the web address registered below
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The registered intent must match the fallback's URI exactly, down to the scheme and the
        // query.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), browser);
    }

    @Test
    public void storeTilesFallBackToTheWeb() {
        onlyTheWebAnswers("http://play.google.com/store/apps/details?id=com.samplestudio.mehandidesign");
        // The registrations add up, so both web fallbacks resolve.
        onlyTheWebAnswers("https://play.google.com/store/search?q=SampleStudio&hl=en");
        // Launched after the registrations, so the tiles see the package manager as set up.
        launch();
        activity.findViewById(R.id.main5).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.samplestudio.mehandidesign", next().getDataString());
        activity.findViewById(R.id.main7).performClick();
        assertEquals("https://play.google.com/store/search?q=SampleStudio&hl=en", next().getDataString());
    }

    @Test
    public void drawerButtonOpensAndClosesTheDrawer() throws Exception {
        launch();
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View button = activity.findViewById(R.id.btn_drawwer);
        // The host draws no frames, so the slide is stepped by hand.
        button.performClick();
        // computeScroll steps the drawer's slide on each pass, and the lambda returns once the
        // drawer reports open.
        BackendStandIn.waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(Gravity.LEFT); });
        button.performClick();
        BackendStandIn.waitFor(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(Gravity.LEFT); });
    }

    /** Picks a drawer entry as a tap does, and waits out its 400 ms delay. */
    Intent pick(ListView entries, int position) throws Exception {
        // The position is also passed as the row id.
        entries.performItemClick(entries.getChildAt(position), position, position);
        // peek leaves the intent in the queue, so next() below returns it.
        BackendStandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void drawerHasSixEntriesThatOpenTheirScreens() throws Exception {
        launch();
        ListView entries = (ListView) activity.findViewById(R.id.navigation_drawer);
        String[] titles = {"Home", "Mahendi Category", "Rate", "Share", "More apps", "Products"};
        // All six rows are laid out, so the child count equals the number of entries.
        assertEquals(titles.length, entries.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) entries.getChildAt(i).findViewById(R.id.drawer_text)).getText().toString());
        }
        // Rate opens a market: details link.
        assertEquals("market://details?id=com.example.mehandidesign", pick(entries, 2).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, pick(entries, 3).getAction());
        assertEquals("market://search?q=ExampleStudio", pick(entries, 4).getDataString());
        assertEquals(MoreProductsActivity.class.getName(), pick(entries, 5).getComponent().getClassName());
        // Mahendi Category is picked last, because CategoryFragment finishes the activity.
        assertEquals(CategoryActivity.class.getName(), pick(entries, 1).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingHomeAgainLeavesOneHome() throws Exception {
        launch();
        ListView entries = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Picks Home again while Home is already shown.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        // 500 ms covers the 400 ms delay of a pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // One child in the container shows that the new Home replaced the old one rather than
        // stacking on it.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void drawerRateFallsBackToTheWeb() throws Exception {
        // Only the web address of the drawer's Rate link resolves, so the pick must fall back to
        // it.
        onlyTheWebAnswers("http://play.google.com/store/apps/details?id=com.example.mehandidesign");
        launch();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.mehandidesign",
                pick((ListView) activity.findViewById(R.id.navigation_drawer), 2).getDataString());
    }
}
