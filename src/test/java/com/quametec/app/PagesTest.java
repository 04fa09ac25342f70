/*
 * Opens each content screen with StubServer running, lets it settle, and checks what it shows or
 * which intent it starts. The screens covered are the catalogue list and its ACTION_VIEW row
 * click, the four Discover Us pictures with their url extras, and the address handed to the
 * WebView on Web and DesginActivity.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The catalogues, Discover Us, the web page screen and Design Your Space. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void stub() throws Exception {
        StubServer.start();
    }

    private static String shownUrl(Activity web) {
        // ShadowWebView records the URL of the last loadUrl call and fetches nothing, so only the
        // requested address is checked.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void catalogueRowOpensItsFile() throws Exception {
        Activity catalogues = Screens.open(PDFActivity.class);
        // Screens.open has already settled the looper, so the list's network answer is in before
        // the rows are read.
        assertEquals("Catalogs", Screens.text(catalogues, R.id.category));
        assertEquals(Arrays.asList("Stone Catalogue 2026", "Installation Guide"), Screens.rows(catalogues));
        Screens.click(catalogues, "Installation Guide");
        Intent view = Screens.next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://media.example/pdf/installation.pdf", view.getDataString());
    }

    @Test
    public void discoverUsPicturesOpenTheirPages() throws Exception {
        Activity discover = Screens.open(SkipActivity.class);
        List<String> urls = new ArrayList<>();
        for (int id : new int[] {R.id.web1, R.id.web2, R.id.web3, R.id.web4}) {
            // Each click's intent is taken off the queue before the next click, so urls collects
            // the four addresses in picture order.
            discover.findViewById(id).performClick();
            Intent next = Screens.next();
            assertEquals(Web.class.getName(), next.getComponent().getClassName());
            urls.add(next.getStringExtra("url"));
        }
        assertEquals(Arrays.asList("http://www.company-site.example", "http://brand2.company-site.example",
                " http://brand3.company-site.example", "http://brand4-site.example"), urls);
    }

    @Test
    public void webShowsTheGivenAddress() throws Exception {
        // "url" is the same extra name that the Discover Us intents carry in the test above.
        Activity web = Screens.open(Web.class, "url", "http://stone.brand.example/faq/");
        assertEquals("http://stone.brand.example/faq/", shownUrl(web));
    }

    @Test
    public void designYourSpaceShowsTheDesignPage() throws Exception {
        assertEquals("http://stone.brand.example/design-your-space/", shownUrl(Screens.open(DesginActivity.class)));
    }
}
