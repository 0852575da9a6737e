/*
 * Hosts a navigation drawer fragment beside a content container and reacts to drawer selections by
 * swapping the container's fragment or by leaving for the app store or a share chooser. The drawer
 * fragment reports choices through onItemSelected, which clears the fragment back stack before
 * selectItem acts on the position. The header button toggles the drawer, and headerText names the
 * current section.
 */
package com.nortarel.mehandidesign;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MainActivity extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment navigationDrawerFragment;
    DrawerLayout drawerLayout;
    ImageView drawerButton;
    TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        headerText = (TextView) findViewById(R.id.header_text);
        navigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerButton = (ImageView) findViewById(R.id.btn_drawwer);
        // setUp runs after the DrawerLayout is found, since the fragment is handed that layout.
        navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
        headerText.setText("Home");
        // HomeFragment is added on the first onCreate, independently of the drawer callback; a
        // recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment(), "HomeFragment").commit();
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the left drawer: closes the open drawers if it is showing, otherwise
                // opens it.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawers();
                else
                    drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Exceptions from any branch, including a failed fallback launch, are logged so that a bad
     * selection cannot crash the activity.
     */
    @Override
    public void onItemSelected(int position) {
        try {
            selectItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps drawer positions 0 to 5 onto sections; any other position only clears the back stack.
     * NewApi is suppressed because FLAG_ACTIVITY_NEW_DOCUMENT needs API 21.
     */
    @SuppressLint("NewApi")
    void selectItem(int position) {
        popAllFragments();
        switch (position) {
            case 0:
                headerText.setText("Home");
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new HomeFragment(), "HomeFragment")
                        .commit();
                break;
            case 1:
                headerText.setText("Mahendi Category");
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new CategoryFragment(), "CategoryFragment")
                        .commit();
                break;
            case 2:
                // Opens the store page through the market scheme; when no app handles that scheme,
                // the catch opens the web store page in a browser instead.
                Uri uri = Uri.parse("market://details?id=com.example.mehandidesign");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of history once the user leaves it, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.mehandidesign")));
                }
                break;
            case 3:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareSubText = "Mahendi Photos";
                    String shareBodyText = "\nShare EveryBuddy EveryDay With Good and Best Mahendi Photos.\n\n" +
                            "https://play.google.com/store/apps/details?id=com.example.mehandidesign \n\n";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    // Any failure to show the text share chooser is dropped silently.
                    startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                    // ignored
                }
                break;
            case 4:
                // The header changes even though the store search opens outside this activity.
                headerText.setText("More Apps");
                Uri uri1 = Uri.parse("market://search?q=" + "ExampleStudio");
                Intent goToMarket1 = new Intent(Intent.ACTION_VIEW, uri1);
                goToMarket1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_DOCUMENT|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=ExampleStudio&hl=en")));
                }
                break;

            case 5:
                headerText.setText("More Apps");
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new ProductsFragment(), "MoreProductsFragment")
                        .commit();
                break;
        }
    }

    /**
     * popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
     * queued per entry; with three entries the loop queues three pops and empties the stack.
     */
    public void popAllFragments() {
        FragmentManager manager = this.getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
    }
}
