/*
 * Checks the home screen under Robolectric with the stubbed server: where each of the nine grid
 * cells leads, the slideshow wrapping round, the sync into the database, and the prompt shown when
 * no network is reported. Helpers set the reported mobile and Wi-Fi states and pick the prompt out
 * of the shown dialogs.
 */
package com.quametec.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubs.AppHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid, the slideshow, the sync into the database and the offline prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void stub() throws Exception {
        StubServer.start();
    }

    @Test
    public void gridCellsOpenTheirScreens() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        GridView grid = (GridView) home.findViewById(R.id.grid);
        assertEquals(9, grid.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Each cell is made by the adapter with no recycled view and clicked directly, so no
            // grid layout pass is needed.
            grid.getAdapter().getView(i, null, grid).performClick();
            Intent next = Screens.next();
            // The extra that names each target is taken in this order, url, then category_id, then
            // gallery_id, and is null when the intent has none of them.
            String extra = next.getStringExtra("url") != null ? next.getStringExtra("url")
                    : next.getStringExtra("category_id") != null ? next.getStringExtra("category_id")
                    : next.getStringExtra("gallery_id");
            opened.add(next.getComponent().getShortClassName() + " " + extra);
        }
        // DesginActivity shows null because its page comes from its getUrl, not from an extra;
        // PDFActivity and SkipActivity receive none of the three extras.
        assertEquals(Arrays.asList(".CategoryActivity 0", ".GalleryActivity 0",
                ".Web http://stone.brand.example/faq/",
                ".Web http://stone.brand.example/installation-instructions/",
                ".Web http://brand.example/contact-vapp/", ".PDFActivity null",
                ".Web http://stone.brand.example/certifications/", ".SkipActivity null",
                ".DesginActivity null"), opened);
    }

    @Test
    public void slideshowShowsSlidesAndWrapsToFirst() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Real time passes so the slide timer can fire; settle then runs the work it queued, and
        // from the last slide, index 2, the pager wraps to 0.
        Thread.sleep(3100);
        AppHost.settle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void syncStoresCategoriesAndProducts() throws Exception {
        Screens.open(HomeActivity.class);
        Database_Helper db = new Database_Helper(RuntimeEnvironment.getApplication());
        // Top-level categories are those with parent_id "0"; Stone Tiles is expected first.
        List<HashMap<String, String>> top = db.SelectCategoryData("categorytable", "parent_id", "0", "position");
        assertEquals("Stone Tiles", top.get(0).get("name"));
        assertEquals("http://media.example/img/ff7043.png", top.get(0).get("thumb"));
        assertEquals("editor2", top.get(0).get("editBy"));
        assertEquals("2026-02-02", top.get(0).get("editDate"));
        // flat_glue is compared as the string "0.00", so the stored value keeps its two decimals.
        assertEquals("0.00", top.get(0).get("flat_glue"));
        // Four categories in all, counting sub-categories; category 2 has two products and
        // category 3 has one.
        assertEquals(4, db.SelectAllData("categorytable", "position").size());
        assertEquals(Arrays.asList("Sandstone Tile", "Granite Tile"), names(
                db.SelectFilterData("producttable", "category_id", "2", "name")));
        assertEquals(1, db.SelectFilterData("producttable", "category_id", "3", "name").size());
    }

    /**
     * Keeps the order of the given rows; CatalogueTest uses it too.
     */
    static List<String> names(List<HashMap<String, String>> rows) {
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            names.add(row.get("name"));
        }
        return names;
    }

    private static AlertDialog offlineDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matching the v7 AlertDialog type leaves out ProgressDialog, which derives from the
            // framework AlertDialog, so only the prompt can match; null means no prompt is
            // showing.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Sets what the connectivity service reports for the mobile and the Wi-Fi network. */
    private static void network(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state is looked up by the simple state's name, so only states whose names
        // exist in both enums, such as CONNECTED and DISCONNECTED, can be passed.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(mobile.name()), ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi));
    }

    @Test
    public void offlinePromptOpensOfflineCategories() throws Exception {
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        Screens.open(HomeActivity.class);
        AlertDialog dialog = offlineDialog();
        assertEquals("You are not connected to the Internet", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button is the one that goes to the offline category list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper lets the button's click work finish before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Screens.next();
        assertEquals(Category2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("category_id"));
        // The offline list opens at the top category with a title that marks offline mode.
        assertEquals("Products (offline mode)", next.getStringExtra("name"));
    }

    @Test
    public void homeOpensOnDeviceWithoutMobileRadio() throws Exception {
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all, as on a device without a mobile radio; home must still
        // open, show no prompt and load its three slides.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        HomeActivity home = Screens.open(HomeActivity.class);
        assertNull(offlineDialog());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void closingHomeBeforeAnswersStartsNoSlideshowOrSync() throws Exception {
        // Only created, then destroyed before any answer is handled.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.destroy();
        AppHost.settle();
        // Afterwards no slide timer exists, no dialog appeared beyond those shown during creation,
        // and nothing reached the database.
        assertNull(home.get().timer);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(0, new Database_Helper(home.get()).SelectAllData("categorytable", "position").size());
    }

    @Test
    public void noOfflinePromptWhenOnlyWifiIsConnected() throws Exception {
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        Screens.open(HomeActivity.class);
        assertNull(offlineDialog());
        // Some other dialog was shown, so the missing prompt is not just because no dialog was
        // shown at all.
        assertTrue(ShadowDialog.getShownDialogs().size() > 0);
    }
}
