/*
 * Walks the gallery screens under Robolectric with the stubbed server: a category list that opens
 * either another list or a picture list, a picture list that opens one picture full size, and a
 * picture list destroyed before its answer arrives.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.AppHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Gallery categories, their pictures and one picture full size. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void stub() throws Exception {
        StubServer.start();
    }

    @Test
    public void galleryCategoriesDrillDownOrOpenPictures() throws Exception {
        Activity top = Screens.open(GalleryActivity.class, "gallery_id", "0", "name", "Gallery");
        assertEquals("Gallery", Screens.text(top, R.id.category));
        assertEquals(Arrays.asList("Projects", "Kitchens"), Screens.rows(top));
        // Projects has sub-categories, so it opens another GalleryActivity listing them.
        Screens.click(top, "Projects");
        Activity projects = Screens.openNext();
        assertEquals(GalleryActivity.class, projects.getClass());
        assertEquals(Arrays.asList("Facades", "Gardens"), Screens.rows(projects));
        // Kitchens has none, so the intent goes to the picture list and carries its id "2" as a
        // plain string.
        Screens.click(top, "Kitchens");
        Intent pictures = Screens.next();
        assertEquals(GalleryProductActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("2", pictures.getStringExtra("gallery_id"));
    }

    @Test
    public void galleryPicturesOpenFullSize() throws Exception {
        Activity pictures = Screens.open(GalleryProductActivity.class, "gallery_id", "3", "name", "Facades");
        assertEquals("Facades", Screens.text(pictures, R.id.category));
        assertEquals(Arrays.asList("Villa front", "Shop front"), Screens.rows(pictures));
        Screens.click(pictures, "Shop front");
        Intent full = Screens.next();
        assertEquals(GalleryDetailActivity.class.getName(), full.getComponent().getClassName());
        // The full-size screen gets the large picture's address as an extra and shows the row's
        // name as its title.
        assertEquals("http://media.example/img/4fc3f7.png", full.getStringExtra("bigimage"));
        Activity detail = Screens.openIntent(full);
        assertEquals("Shop front", Screens.text(detail, R.id.category));
        assertNotNull(((ImageView) detail.findViewById(R.id.flag1)).getDrawable());
    }

    @Test
    public void closingPicturesWhileLoadingClosesDialogAndDropsAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryProductActivity.class)
                .putExtra("gallery_id", "3").putExtra("name", "Facades");
        // Created but never started, then destroyed at once, before any stubbed answer is handled.
        ActivityController<GalleryProductActivity> pictures = Robolectric.buildActivity(GalleryProductActivity.class, intent).create();
        pictures.destroy();
        // Destroying must close the loading dialog shown during creation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHost.settle();
        // After pending work has run, the list still has no adapter, so the dropped answer never
        // filled it.
        assertNull(((ListView) pictures.get().findViewById(R.id.listView_saved)).getAdapter());
    }
}
