/*
 * Drives the product screens under Robolectric against a stubbed server. Helpers open a category
 * list online (CategoryActivity) or offline (Category2Activity, reached after HomeActivity), click
 * through rows by label and open the calculator. The tests check the rows, the extras passed on,
 * the calculator texts and the database's update-on-same-id rule.
 */
package com.quametec.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubs.AppHost;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Categories and products online and offline, the product picture, the calculator. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void stub() throws Exception {
        // Runs before every test, so each screen's requests get the stubbed answers.
        StubServer.start();
    }

    /** Opens the category list the way the home grid or the offline prompt does, then clicks through rows. */
    private static Activity browse(Class<? extends Activity> top, String... rows) throws Exception {
        // Every path starts at category "0" with the title "Products", passed as extras to the top
        // screen.
        Activity screen = Screens.open(top, "category_id", "0", "name", "Products");
        for (String row : rows) {
            Screens.click(screen, row);
            // Each click is followed by opening the screen it started, so the loop walks down one
            // level per row label.
            screen = Screens.openNext();
        }
        return screen;
    }

    private static Activity offline(String... rows) throws Exception {
        // HomeActivity is opened first, so its sync fills the database that the offline screens
        // read.
        Screens.open(HomeActivity.class);
        return browse(Category2Activity.class, rows);
    }

    private static CalculatorActivity calculate(Activity products, String flat, String corner) throws Exception {
        products.findViewById(R.id.calculate1).performClick();
        // The calculator is the screen that the products' calculate button starts, filled in and
        // pressed once.
        return press(Screens.openNext(), flat, corner);
    }

    private static CalculatorActivity press(CalculatorActivity calculator, String flat, String corner) {
        ((EditText) calculator.findViewById(R.id.editflat)).setText(flat);
        ((EditText) calculator.findViewById(R.id.editcorner)).setText(corner);
        // Each press recomputes from whatever the two fields hold, so a test can press again with
        // new areas on the same screen.
        calculator.findViewById(R.id.calculate).performClick();
        return calculator;
    }

    @Test
    public void onlineCategoriesDrillDownOrOpenProducts() throws Exception {
        Activity top = browse(CategoryActivity.class);
        assertEquals(Arrays.asList("Natural Stone", "Stone Tiles"), Screens.rows(top));
        // Natural Stone has sub-categories, so its click opens another CategoryActivity with its
        // own id rather than products.
        Screens.click(top, "Natural Stone");
        Intent down = Screens.next();
        assertEquals(CategoryActivity.class.getName(), down.getComponent().getClassName());
        assertEquals("1", down.getStringExtra("category_id"));
        Activity sub = Screens.openIntent(down);
        assertEquals("Natural Stone", Screens.text(sub, R.id.category));
        assertEquals(Arrays.asList("Slate Cladding", "Decorative Pebbles"), Screens.rows(sub));
        // The top screen still reacts after a sub-screen was opened; Stone Tiles has no children,
        // so it leads to the product list, which gets the id inside a serializable map rather than
        // as a plain string extra.
        Screens.click(top, "Stone Tiles");
        Intent products = Screens.next();
        assertEquals(CategoryProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("2", ((HashMap<?, ?>) products.getSerializableExtra("hashMap")).get("category_id"));
    }

    @Test
    public void onlineProductsOpenProductPicture() throws Exception {
        Activity products = browse(CategoryActivity.class, "Stone Tiles");
        assertEquals("Stone Tiles", Screens.text(products, R.id.category));
        assertEquals(Arrays.asList("Sandstone Tile", "Granite Tile"), Screens.rows(products));
        Screens.click(products, "Granite Tile");
        Intent picture = Screens.next();
        assertEquals(CategoryDetailActivity.class.getName(), picture.getComponent().getClassName());
        // The detail screen gets the product id and the large picture's address as separate
        // extras.
        assertEquals("102", picture.getStringExtra("product_id"));
        assertEquals("http://media.example/img/616161.png", picture.getStringExtra("bigimage"));
        Activity detail = Screens.openIntent(picture);
        assertEquals("Granite Tile", Screens.text(detail, R.id.category));
        // A drawable in flag1 shows the large picture was loaded and set.
        assertNotNull(((ImageView) detail.findViewById(R.id.flag1)).getDrawable());
    }

    @Test
    public void calculateButtonShowsOnlyForCategoryType1() throws Exception {
        assertEquals(View.VISIBLE, browse(CategoryActivity.class, "Stone Tiles").findViewById(R.id.calculate1).getVisibility());
        // Of the three lists, only Stone Tiles shows the button; a product list under Natural
        // Stone and the top list keep it gone.
        assertEquals(View.GONE, browse(CategoryActivity.class, "Natural Stone", "Decorative Pebbles")
                .findViewById(R.id.calculate1).getVisibility());
        assertEquals(View.GONE, browse(CategoryActivity.class).findViewById(R.id.calculate1).getVisibility());
    }

    @Test
    public void offlineCategoriesListActiveRowsByPositionAndBranchOnChildren() throws Exception {
        Activity top = offline();
        assertEquals("Products", Screens.text(top, R.id.category));
        // The offline list is expected in the reverse of the online order, and it branches the
        // same way: a category with children opens another Category2Activity, one without opens
        // CategoryProduct2Activity.
        assertEquals(Arrays.asList("Stone Tiles", "Natural Stone"), Screens.rows(top));
        Screens.click(top, "Natural Stone");
        Activity sub = Screens.openNext();
        assertEquals(Category2Activity.class, sub.getClass());
        assertEquals(Arrays.asList("Slate Cladding", "Decorative Pebbles"), Screens.rows(sub));
        Screens.click(top, "Stone Tiles");
        assertEquals(CategoryProduct2Activity.class.getName(), Screens.next().getComponent().getClassName());
    }

    @Test
    public void offlineProductsAndCalculatorMatchOnline() throws Exception {
        Activity products = offline("Stone Tiles");
        assertEquals(Arrays.asList("Sandstone Tile", "Granite Tile"), Screens.rows(products));
        assertEquals(View.VISIBLE, products.findViewById(R.id.calculate1).getVisibility());
        CalculatorActivity offline = calculate(products, "10", "4");
        // Pressing a second time with the same areas must give the same texts; the comparison
        // below is against an online calculator pressed once.
        press(offline, "10", "4");
        CalculatorActivity online = calculate(browse(CategoryActivity.class, "Stone Tiles"), "10", "4");
        assertFalse(Screens.text(offline, R.id.cat_desc).contains("flat Area"));
        assertEquals(Screens.text(online, R.id.cat_desc), Screens.text(offline, R.id.cat_desc));
        assertEquals(Screens.text(online, R.id.gluevalue), Screens.text(offline, R.id.gluevalue));
    }

    @Test
    public void calculatorRoundsUpBoxesAndMaterials() throws Exception {
        CalculatorActivity calculator = calculate(browse(CategoryActivity.class, "Stone Tiles"), "10", "4");
        assertEquals("Stone Tiles", Screens.text(calculator, R.id.category_name));
        // Flat boxes round up: 10 / 1.50 coverage = 6.67, shown as 7; with 30 the division is
        // exact and stays 20.
        assertEquals("7 Boxes Reqired for Flat Area(Approx).", Screens.text(calculator, R.id.flatvalue));
        assertEquals("5 Boxes Reqired for Corners Area(Approx).", Screens.text(calculator, R.id.cornervalue));
        // Each material is a whole number of units, one line per material, each ending in a
        // newline.
        assertEquals("Corner Area Glue -1 Sacks\nVarnish - 2 Containers\nGrout -1 Buckets\n",
                Screens.text(calculator, R.id.gluevalue));
        assertTrue(Screens.text(calculator, R.id.cat_desc).startsWith("Flat Coverage-1.50\n"));
        press(calculator, "30", "20");
        assertEquals("20 Boxes Reqired for Flat Area(Approx).", Screens.text(calculator, R.id.flatvalue));
        assertEquals("25 Boxes Reqired for Corners Area(Approx).", Screens.text(calculator, R.id.cornervalue));
        assertEquals("Corner Area Glue -2 Sacks\nVarnish - 6 Containers\nGrout -2 Buckets\n",
                Screens.text(calculator, R.id.gluevalue));
    }

    @Test
    public void calculatorHidesZeroAreasAndMaterials() throws Exception {
        CalculatorActivity calculator = calculate(
                browse(CategoryActivity.class, "Natural Stone", "Slate Cladding"), "30", "");
        // For Slate Cladding the corner input and result are hidden and the description names no
        // corner, so only the flat figures count.
        assertEquals(View.GONE, calculator.findViewById(R.id.editcorner).getVisibility());
        assertEquals(View.GONE, calculator.findViewById(R.id.cornervalue).getVisibility());
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.flatvalue).getVisibility());
        assertEquals("15 Boxes Reqired for Flat Area(Approx).", Screens.text(calculator, R.id.flatvalue));
        assertFalse(Screens.text(calculator, R.id.cat_desc).contains("Corner"));
        // Glue here is given for the flat area, whereas Stone Tiles gives corner glue.
        assertEquals("Flat Area Glue -2 Sacks\nVarnish - 3 Containers\nGrout -1 Buckets\n",
                Screens.text(calculator, R.id.gluevalue));
    }

    @Test
    public void calculatorTakesEmptyAreaAsZero() throws Exception {
        CalculatorActivity calculator = calculate(browse(CategoryActivity.class, "Stone Tiles"), "", "4");
        // An empty flat field is written back as "0" and yields 0 boxes, while the corner result
        // is still worked out.
        assertEquals("0", ((EditText) calculator.findViewById(R.id.editflat)).getText().toString());
        assertEquals("0 Boxes Reqired for Flat Area(Approx).", Screens.text(calculator, R.id.flatvalue));
        assertEquals("5 Boxes Reqired for Corners Area(Approx).", Screens.text(calculator, R.id.cornervalue));
    }

    @Test
    public void databaseUpdatesAnExistingIdInsteadOfAddingARow() {
        Database_Helper db = new Database_Helper(RuntimeEnvironment.getApplication());
        // Twenty-four values in the order InsertCategory takes them; only the id, parent "0" and
        // name matter to the checks.
        String[] row = {"7", "0", "Marble", "d", "0", "1.00", "0.00", "1", "1", "1", "j", "1", "1",
                "0.00", "0.00", "0.00", "0.00", "a", "d", "e", "d", "t", "b", "0"};
        db.InsertCategory(row[0], row[1], row[2], row[3], row[4], row[5], row[6], row[7], row[8], row[9],
                row[10], row[11], row[12], row[13], row[14], row[15], row[16], row[17], row[18], row[19],
                row[20], row[21], row[22], row[23]);
        // Inserting id "7" again returns 1 and keeps a single row holding the newer name, so a
        // repeated sync updates rather than duplicates.
        assertEquals(1, db.InsertCategory(row[0], row[1], "Marble 2", row[3], row[4], row[5], row[6], row[7],
                row[8], row[9], row[10], row[11], row[12], row[13], row[14], row[15], row[16], row[17], row[18],
                row[19], row[20], row[21], row[22], row[23]));
        List<HashMap<String, String>> categories = db.SelectAllData("categorytable", "position");
        assertEquals(1, categories.size());
        assertEquals("Marble 2", categories.get(0).get("name"));
        db.InsertProduct("9", "7", "Slab", "d", "i", "1", "0.2", "1", "a", "d", "t", "e", "b", "g");
        // Products follow the same rule: id "9" stays one row under category "7", now named Slab
        // 2.
        assertEquals(1, db.InsertProduct("9", "7", "Slab 2", "d", "i", "1", "0.2", "1", "a", "d", "t", "e", "b", "g"));
        assertEquals(Arrays.asList("Slab 2"), HomeTest.names(db.SelectFilterData("producttable", "category_id", "7", "name")));
    }
}
