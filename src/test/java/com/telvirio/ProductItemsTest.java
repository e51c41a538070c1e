/*
 * Runs the product grid under Robolectric against the catalogue service and checks what it shows,
 * its sort dialog, the round trip through the filter screen, and the wishlist heart with its price
 * arithmetic. Each test starts the grid with startGrid, acts by clicking views, and then reads
 * either the grid's adapter rows or the intent the filter starts next. Replies from the service
 * arrive off the main thread, so results that depend on them are awaited with waitFor before
 * anything is asserted. The heart tests read the stored row back through DatabaseHelper, so their
 * expected prices follow from the catalogue data and the markup keys in preferences.
 */
package com.telvirio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductItemsTest extends AppTestSupport {

    /**
     * Builds a new row through the adapter's getView with no view to recycle, so the row always
     * reflects the adapter's current data rather than what happens to be laid out on screen.
     */
    private static View row(ProductItems grid, int position) {
        return grid.mGridView.getAdapter().getView(position, null, grid.mGridView);
    }

    private static List<String> skus(ProductItems grid) {
        List<String> skus = new ArrayList<>();
        for (int i = 0; i < grid.mGridView.getAdapter().getCount(); i++) {
            // The description view holds the SKU name, and rows are read in adapter order, so the
            // lists asserted below check order as well as membership.
            skus.add(((TextView) row(grid, i).findViewById(R.id.description)).getText().toString());
        }
        return skus;
    }

    @Test
    public void browseShowsTheUsersLocationNewestFirstWithNamePriceAndHeart() {
        // Puts RG/101 in the wishlist before the grid opens, so its row (index 2 below) must show
        // the filled heart while the others show the empty one.
        addToCart("wishlist", "101", "RG/101", "505", "1");
        ProductItems grid = startGrid();
        assertEquals(List.of("RG/105", "NK/202", "RG/101", "ER/307", "ER/303"), skus(grid));
        View first = row(grid, 0);
        assertEquals("Ring", ((TextView) first.findViewById(R.id.rstag)).getText().toString());
        assertEquals("$ 12400", ((TextView) first.findViewById(R.id.price_text)).getText().toString());
        // Drawables cannot be compared directly, so the test compares the resource id that
        // Robolectric recorded each heart drawable as created from.
        assertEquals(R.drawable.wishlist, shadowOf(((android.widget.ImageView) first.findViewById(R.id.wish)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fillwishlist, shadowOf(((android.widget.ImageView) row(grid, 2).findViewById(R.id.wish)).getDrawable()).getCreatedFromResId());
    }

    private static void sortBy(ProductItems grid, int choice) {
        // The sort button opens a list dialog, and choice is the index of the item clicked in it.
        grid.findViewById(R.id.sort).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(choice);
    }

    @Test
    public void sortOrdersByPriceBothWaysAndByStock() {
        ProductItems grid = startGrid();
        // Choices 0 and 1 give the two price orders, each the reverse of the other.
        sortBy(grid, 0);
        assertEquals(List.of("RG/105", "ER/303", "RG/101", "ER/307", "NK/202"), skus(grid));
        sortBy(grid, 1);
        assertEquals(List.of("NK/202", "ER/307", "RG/101", "ER/303", "RG/105"), skus(grid));
        // The stock choices filter rather than sort: RG/105, RG/101, ER/307, ER/303 is the
        // newest-first browse order minus NK/202, not the order left by choice 1, and choice 3
        // keeps only NK/202.
        sortBy(grid, 2);
        assertEquals(List.of("RG/105", "RG/101", "ER/307", "ER/303"), skus(grid));
        sortBy(grid, 3);
        assertEquals(List.of("NK/202"), skus(grid));
    }

    @Test
    public void filterSubmitAndClearAskTheServiceAgain() {
        ProductItems grid = startGrid();
        grid.findViewById(R.id.filter).performClick();
        final Filter filter = next(grid, Filter.class);
        // The filter's lists come from the service, so the Festive row can only be found once
        // familyAdapter exists.
        waitFor(() -> filter.familyAdapter != null);
        ListView families = filter.findViewById(R.id.familylistview);
        for (int i = 0; i < filter.mArrayListfamily.size(); i++) {
            if (filter.mArrayListfamily.get(i).getTitle().equals("Festive")) {
                // The row is built on demand through getView, so the click reaches the checkbox's
                // own listener even though the ListView never laid that row out.
                families.getAdapter().getView(i, null, families).findViewById(R.id.checkBox).performClick();
            }
        }
        filter.findViewById(R.id.submit).performClick();
        final ProductItems filtered = next(filter, ProductItems.class);
        waitFor(() -> filtered.mGridView.getAdapter() != null);
        // Only the two Festive products remain, and they stay in newest-first order.
        assertEquals(List.of("NK/202", "ER/307"), skus(filtered));

        filtered.findViewById(R.id.filter).performClick();
        final Filter again = next(filtered, Filter.class);
        waitFor(() -> again.familyAdapter != null);
        again.findViewById(R.id.clear).performClick();
        final ProductItems cleared = next(again, ProductItems.class);
        waitFor(() -> cleared.mGridView.getAdapter() != null);
        // Clear starts a new grid with every product of the location again, five rows.
        assertEquals(5, cleared.mGridView.getAdapter().getCount());
    }

    /** The extras that the filter hands back after the price and weight fields were edited so. */
    private static Intent filterWith(ProductItems grid, boolean back, String lowPrice, String highPrice, String lowWeight, String highWeight) {
        // Both ways out of the filter, back and submit, start a new activity, so the same edits
        // can be checked on either path by reading the started intent.
        grid.findViewById(R.id.filter).performClick();
        final Filter filter = next(grid, Filter.class);
        waitFor(() -> filter.familyAdapter != null);
        filter.mEditTextlowprice.setText(lowPrice);
        filter.mEditTextMaxPrice.setText(highPrice);
        filter.mEditTextlowdiamondwt.setText(lowWeight);
        filter.mEditTexthighdiamondwt.setText(highWeight);
        if (back) {
            filter.onBackPressed();
        } else {
            filter.findViewById(R.id.submit).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so each loop pass in the caller
        // sees only its own intent.
        return shadowOf(filter).getNextStartedActivity();
    }

    @Test
    public void filterKeepsTheNumbersOfPartlyDeletedUnits() {
        ProductItems grid = startGrid();
        // The same edits go through submit and then through back, and the extras must come out the
        // same both times.
        for (boolean back : new boolean[]{false, true}) {
            // The "$" sign and the " Ct" unit are stripped and whatever digits remain are kept:
            // "$" gives an empty from, "$60000" gives 60000, " Ct" gives an empty dmin and "0.6
            // Ct" gives 0.6.
            Intent i = filterWith(grid, back, "$", "$60000", " Ct", "0.6 Ct");
            assertEquals("", i.getStringExtra("from"));
            assertEquals("60000", i.getStringExtra("to"));
            assertEquals("", i.getStringExtra("dmin"));
            assertEquals("0.6", i.getStringExtra("dmax"));
        }
    }

    @Test
    public void aFailedFilterRequestStillShowsTheGridsLists() {
        ProductItems grid = startGrid();
        // Once the service is stopped the filter's own request fails, yet its location list still
        // matches the grid's list in size.
        service.stop();
        grid.findViewById(R.id.filter).performClick();
        final Filter filter = next(grid, Filter.class);
        waitFor(() -> filter.familyAdapter != null);
        assertEquals(grid.mArrayListlocation.size(), filter.mListViewlocation.getAdapter().getCount());
        // The location string ends in a comma, the form the joined list takes with a single entry.
        assertEquals("Jaipur,", filter.locationdata);
    }

    @Test
    public void aFilterThatMatchesNothingShowsTheNoProductView() {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductItems.class)
                .putExtra("menuname", "newarrivals").putExtra("family", "Vintage").putExtra("psizemax", "50");
        // The grid is built directly with extras naming a family and a size cap, and no product
        // matches them.
        final ProductItems grid = Robolectric.buildActivity(ProductItems.class, intent).setup().get();
        // An empty result hides the grid and shows the noproductfound view instead.
        waitFor(() -> grid.noproductfound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.mGridView.getVisibility());
    }

    @Test
    public void theHeartPricesTheRowIntoTheDefaultCartOnce() {
        final ProductItems grid = startGrid();
        final DatabaseHelper db = new DatabaseHelper(grid);
        row(grid, 0).findViewById(R.id.wish).performClick();
        waitFor(() -> db.gettotalcount("wishlist") == 1);
        ProductModel stored = db.getAllWishlistProduct("wishlist").get(0);
        // RG/105: 14K gold 3900 x 2.8 plus labour 300 x 2.8 = 11760, kept in hundreds.
        assertEquals("RG/105", stored.getSkuName());
        // 11760 / 100 = 117.6 is stored as 118, while 505.2 becomes 505 below, so the price is
        // rounded to the nearest hundred.
        assertEquals("118", stored.getPrice());
        assertEquals("1", stored.getQty());
        assertEquals("Your Product has been added in wishlist.", ShadowToast.getTextOfLatestToast());
        // The cart counter badge updates only after the insert, so it is awaited rather than read
        // at once.
        waitFor(() -> grid.mCounter != null && grid.mCounter.getText().toString().equals("1"));

        // A second click on the same row is refused with a toast, and the count stays at 1.
        row(grid, 0).findViewById(R.id.wish).performClick();
        assertEquals("Product has been already added in wishlist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.gettotalcount("wishlist"));
    }

    /** The price the heart stores for RG/101 (diamond 47000 x 0.5, ruby 950 x 2) with these settings. */
    private String priceWith(final ProductItems grid, String... settings) {
        final DatabaseHelper db = new DatabaseHelper(grid);
        // Emptying the wishlist first lets the waitFor below see only this call's insert.
        db.deletewishcart("wishlist");
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // All four markup keys are removed before the given ones are written, so each call sees
        // only the settings it names.
        for (String key : new String[]{"diaptxt", "diamtxt", "clrstxt", "clrmtxt"}) {
            editor.remove(key);
        }
        for (int i = 0; i < settings.length; i += 2) {
            editor.putString(settings[i], settings[i + 1]);
        }
        editor.commit();
        // Calls the static adapter's detail fetch directly for position 2 and product id "101",
        // the RG/101 row, instead of clicking a heart.
        ProductItems.productitemadapter.getproductsdetail(2, "101");
        waitFor(() -> db.gettotalcount("wishlist") == 1);
        return db.getAllWishlistProduct("wishlist").get(0).getPrice();
    }

    @Test
    public void theHeartsPriceFollowsTheMarkupSettings() {
        // Each expected value is 50520 plus the adjustment in its comment, divided by 100 and
        // rounded: for example 50520 + 2050 = 52570 gives 526, 52570 - 2555 = 50015 gives 500, and
        // 50520 + 23500 = 74020 gives 740.
        ProductItems grid = startGrid();
        // stones 23500 + 1900, metals 22000 + 1200, labour 1920
        assertEquals("505", priceWith(grid));
        // 47000 / 0.92 rounds up to 51100: 51100 x 0.5 - 23500 = 2050 more
        assertEquals("526", priceWith(grid, "diaptxt", "8"));
        // then 10% of 51100 x 0.5 = 2555 less
        assertEquals("500", priceWith(grid, "diaptxt", "8", "diamtxt", "10", "clrmtxt", "0"));
        // 47000 / 0.5 = 94000 exactly: 94000 x 0.5 - 23500 = 23500 more
        assertEquals("740", priceWith(grid, "diaptxt", "50"));
        // no diaptxt: 10% of 47000 x 0.5 = 2350 less
        assertEquals("482", priceWith(grid, "diamtxt", "10"));
        // 950 / 0.92 rounds up to 1050: 1050 x 2 - 1900 = 200 more, then 10% of 1050 x 2 = 210 less
        assertEquals("507", priceWith(grid, "clrstxt", "8"));
        // With clrmtxt also set, 50520 + 200 - 210 = 50510 gives 505, while clrstxt alone gives
        // 50720, shown as 507 above.
        assertEquals("505", priceWith(grid, "clrstxt", "8", "clrmtxt", "10"));
        // no clrstxt: 10% of 950 x 2 = 190 less
        assertEquals("503", priceWith(grid, "clrmtxt", "10"));
    }

    @Test
    public void anHtmlPageInPlaceOfTheDetailChangesNothing() throws Exception {
        final ProductItems grid = startGrid();
        // From here on the service answers every request with an HTML error page in place of the
        // JSON detail.
        serverAnswers("<!DOCTYPE html><html><body>Server Error</body></html>");
        row(grid, 0).findViewById(R.id.wish).performClick();
        // pageAsked shows that the detail request was sent, and the idle that follows lets the
        // reply be handled on the main looper before the checks run.
        waitFor(() -> pageAsked.get() > 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("no", ProductItems.mArrayListProductModel.get(0).getStatusimage());
        assertEquals(0, new DatabaseHelper(grid).gettotalcount("wishlist"));
    }

    @Test
    public void withoutADefaultCartTheHeartLeavesTheRowUnmarked() {
        ProductItems grid = startGrid();
        // With no defaultCart in preferences the heart has no cart to add to, so it only shows a
        // toast.
        preferences.edit().remove("defaultCart").commit();
        row(grid, 0).findViewById(R.id.wish).performClick();
        waitFor(() -> "Please Choose defalut Cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("no", ProductItems.mArrayListProductModel.get(0).getStatusimage());
    }
}
