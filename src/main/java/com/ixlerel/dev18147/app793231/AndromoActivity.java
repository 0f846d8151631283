/*
 * Base screen that subclasses fill in through abstract hooks. onCreate applies an optional theme
 * from the intent and calls the subclass's setContentView(). It then builds the navigation drawer
 * when the layout has one and the screen has no parent, sets up the action bar and starts the ad
 * network. drawerToggle is the shared state: once set, it drives the home button, is synced in
 * onPostCreate and gets the first pick of menu items. Every onResume reports the screen to
 * analytics.
 */
package com.ixlerel.dev18147.app793231;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of every screen: its content view, action bar, navigation drawer, analytics report and
 * delayed ad load.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Set when the layout has a navigation drawer and the screen has no parent to go up to.
     */
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Must install the layout, because onCreate looks up drawer_layout right after calling it.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /**
     * The simple class names of the screens that the navigation drawer lists.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Called when the ad network became ready after this screen was created.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A screen started from another one may be asked to wear that one's theme.
        int themeResId = getIntent().getIntExtra("ThemeResourceId", 0);
        // 0 is the getIntExtra default, so an intent without the extra keeps the screen's declared
        // theme.
        if (themeResId != 0) {
            // Applied before the content view is inflated, so the views are built with this theme.
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        View drawer = findViewById(R.id.drawer_layout);
        // instanceof also rejects null, so a layout without drawer_layout gets no drawer.
        if (drawer instanceof DrawerLayout && !isParentReachable()) {
            setUpDrawer((DrawerLayout) drawer);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled()) {
                actionBar.hide();
            }
            // The up arrow shows either for a reachable parent or as the drawer toggle's icon.
            // With neither, it stays hidden.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable() || drawerToggle != null);
        }
        // Every screen asks here. While the network is not ready, each call starts it with a
        // callback to this screen.
        AdHelper.initialize(this);
    }

    private void setUpDrawer(final DrawerLayout drawerLayout) {
        // The toggle listens to drawer slides to animate the home icon. It must also receive
        // options items and syncState(), as done below.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        final String[] classNames = getParentClassNamesArray();
        // One title per class name, taken from FeedTitles by position, so list row i opens
        // classNames[i].
        String[] titles = new String[classNames.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = FeedTitles.getTitle(this, i);
        }
        ListView list = (ListView) findViewById(R.id.drawer_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // The drawer stores simple class names, so the full name is built from the
                // package. For example, name X in package p becomes p.X.
                Intent intent = new Intent().setClassName(AndromoActivity.this, getPackageName() + "." + classNames[position]);
                IntentLauncher.startIntent(AndromoActivity.this, intent);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            // Syncing after the state restore in onCreate lets the indicator match whether the
            // drawer was left open.
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When a drawer is set up, the toggle consumes the home button press to open or close it.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Every screen whose menu contains R.id.settings gets the settings screen from here.
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setToolbarTitle(getString(titleResId));
    }

    static class ParentChecker {
        /**
         * With the "material" navigation style every screen is reached through the navigation
         * drawer, so none has a parent to go up to.
         */
        boolean isParentReachable(Activity activity, String navigationStyle) {
            // Any other style, including null, keeps parents reachable. The Activity argument is
            // not consulted.
            return !"material".equals(navigationStyle);
        }
    }
}
