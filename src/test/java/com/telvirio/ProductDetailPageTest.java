/*
 * Checks ProductDetailPage as opened from the grid's third row, RG/101, with its data served by
 * CatalogueService unless Serverip is pointed at a local page server. The checks cover the coded
 * price and its markup variant, the stone and metal lists, the sold-pieces sheet, broken replies,
 * adding to the cart, image zoom and sharing. Replies arrive on Volley's threads, so each check
 * first waits until the page has filled the field it reads. markedUp and openWithReply reuse one
 * grid to open several detail pages in a row.
 */
package com.telvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailPageTest extends AppTestSupport {

    /** Taps the grid's row of RG/101 (diamond and ruby, 18K gold and platinum) and waits for its detail. */
    private ProductDetailPage openRing(ProductItems grid) {
        // Grid position 2 is RG/101. A fresh row view carries the click listener that starts the
        // detail page.
        grid.mGridView.getAdapter().getView(2, null, grid.mGridView).performClick();
        final ProductDetailPage page = next(grid, ProductDetailPage.class);
        // The price text and the cart badge are both set only after the detail reply is handled,
        // so waiting for both makes every later read safe.
        waitFor(() -> page.mTextViewprice.getText().length() > 0 && page.mCounter2 != null);
        return page;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View listRow(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void detailShowsCodedPriceStonesMetalsLabourAndStock() {
        ProductDetailPage page = openRing(startGrid());
        // 23500 + 1900 + 22000 + 1200 + 1920 = 50520, shown in hundreds as code letters: 505
        assertEquals("#HMH", page.mTextViewprice.getText().toString());
        // With no markup settings present, the "~" price layout stays hidden.
        assertEquals(View.GONE, page.newpricepricelay.getVisibility());
        assertEquals("Bridal Ring", page.mTextViewitemname.getText().toString());
        assertEquals("18K Gold,Platinum", page.mTextViewMetal.getText().toString());
        assertEquals("\u20b9 1920.00", page.labourdetail.getText().toString());
        assertEquals("In Stock", page.mTextViewstockstatus.getText().toString());
        assertEquals("2 Pcs (Details)", page.stockpcsdetail.getText().toString());
        assertEquals(2, page.mStoneListView.getAdapter().getCount());
        assertEquals("Round Diamond", text(listRow(page.mStoneListView, 0), R.id.stonename));
        assertEquals("0.50 cts, \u20b9 47000.00/ cts", text(listRow(page.mStoneListView, 0), R.id.stonepcsweight));
        assertEquals("2.00 cts, \u20b9 950.00/ pcs", text(listRow(page.mStoneListView, 1), R.id.stonepcsweight));
        assertEquals(2, page.metallist.getAdapter().getCount());
        assertEquals("Platinum", text(listRow(page.metallist, 1), R.id.metalename));
        assertEquals("0.400 Gms", text(listRow(page.metallist, 1), R.id.metalweight));
        assertEquals("\u20b9 3000.00", text(listRow(page.metallist, 1), R.id.metalprice));
    }

    /** The "~" price and the shown stone rates with one markup setting. */
    private String[] markedUp(ProductItems grid, String key, String value) {
        // Both markup keys are cleared before one is set, so each call measures a single markup.
        // The same grid opens a new detail page every time.
        preferences.edit().remove("diaptxt").remove("clrstxt").putString(key, value).commit();
        ProductDetailPage page = openRing(grid);
        // The coded price ignores markups, which show up only in newpriceprice and the shown
        // rates.
        assertEquals("#HMH", page.mTextViewprice.getText().toString());
        assertEquals(View.VISIBLE, page.newpricepricelay.getVisibility());
        return new String[]{page.newpriceprice.getText().toString(),
                text(listRow(page.mStoneListView, 0), R.id.stonepcsweight), text(listRow(page.mStoneListView, 1), R.id.stonepcsweight)};
    }

    @Test
    public void markupsRoundTheStoneRatesUpToTheirSteps() {
        ProductItems grid = startGrid();
        // 47000 / 0.5 = 94000, a multiple of 100: 94000 x 0.5 - 23500 = 23500 more, 74020 in all
        String[] exact = markedUp(grid, "diaptxt", "50");
        assertEquals("~ASM", exact[0]);
        assertEquals("0.50 cts, \u20b9 47000.00/ cts", exact[1]);
        // 47000 / 0.92 = 51087 rounds up to 51100: 51100 x 0.5 - 23500 = 2050 more, 52570 in all
        String[] up = markedUp(grid, "diaptxt", "8");
        assertEquals("~HRN", up[0]);
        assertEquals("0.50 cts, \u20b9 51100.00/ cts", up[1]);
        // 950 / 0.5 = 1900, a multiple of 25: 1900 x 2 - 1900 = 1900 more, 52420 in all
        String[] stoneExact = markedUp(grid, "clrstxt", "50");
        assertEquals("~HRS", stoneExact[0]);
        assertEquals("2.00 cts, \u20b9 1900.00/ pcs", stoneExact[2]);
        // 950 / 0.92 = 1032.6 rounds up to 1050: 1050 x 2 - 1900 = 200 more, 50720 in all
        String[] stoneUp = markedUp(grid, "clrstxt", "8");
        assertEquals("~HMA", stoneUp[0]);
        assertEquals("2.00 cts, \u20b9 1050.00/ pcs", stoneUp[2]);
    }

    @Test
    public void theSoldPiecesSheetListsTheRowsWithDashesForMissingValues() {
        ProductDetailPage page = openRing(startGrid());
        assertEquals("2 Pcs (Details)", page.salepcsductdetail.getText().toString());
        page.salepcsductdetail.performClick();
        // The sheet's rows load after the tap, so the test waits until the latest dialog is the
        // bottom sheet.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Sold Pcs Summery", ((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString());
        ListView rows = sheet.findViewById(R.id.summerylistview);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("RG/101 / J-5410", text(listRow(rows, 0), R.id.skujobtxt));
        // Gwt "0" and Size "" arrive as "-"
        assertEquals("- / 1 pcs", text(listRow(rows, 1), R.id.grosswtpcstxt));
        assertEquals("Yellow / -", text(listRow(rows, 1), R.id.colorsizetxt));
        // The second sold row has no client name, so its client block is hidden while the other
        // four blocks stay visible.
        assertEquals(View.GONE, listRow(rows, 1).findViewById(R.id.clientnamelay).getVisibility());
        for (int id : new int[]{R.id.colorsizelay, R.id.grosswtpcslay, R.id.diamondwtpcslay, R.id.colorwtpcslay}) {
            assertEquals(View.VISIBLE, listRow(rows, 1).findViewById(id).getVisibility());
        }
    }

    /** Opens the grid's RG/101 while Serverip answers with body, once that reply has been read. */
    private ProductDetailPage openWithReply(ProductItems grid, String body) throws Exception {
        // The request count is taken before the tap, so the wait ends on this page's request
        // rather than an earlier one. The extra second of idling lets the reply's handler run on
        // the main looper.
        int asked = pageAsked.get();
        serverAnswers(body);
        grid.mGridView.getAdapter().getView(2, null, grid.mGridView).performClick();
        ProductDetailPage page = next(grid, ProductDetailPage.class);
        waitFor(() -> pageAsked.get() > asked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    @Test
    public void aBrokenDetailReplyClosesTheDialogAndLeavesShareAndAddToCartInert() throws Exception {
        ProductItems grid = startGrid();
        // An HTML body, an empty array and a partial product each still close the loading dialog.
        openWithReply(grid, "<!DOCTYPE html><html><body>Server Error</body></html>");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        openWithReply(grid, "[]");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The parse stops after the product's id, at the first missing key.
        ProductDetailPage page = openWithReply(grid, "[{\"Productdetail\":[{\"SkuId\":\"101\",\"Sku\":\"RG/101\"}]}]");
        page.mButtonShare.performClick();
        page.mButtonAddtowishlist.performClick();
        // With the parse cut short, sharing starts no activity and adding stores no row.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(0, new DatabaseHelper(page).gettotalcount("wishlist"));
    }

    @Test
    public void addToCartStoresTheQuantityOnceAndTheBadgeOpensTheCart() {
        ProductDetailPage page = openRing(startGrid());
        // Starting from 1: +1, +1, −1 gives 2.
        page.mButtonincrease.performClick();
        page.mButtonincrease.performClick();
        page.mButtonDecrease.performClick();
        assertEquals("2", page.mEditTextQuantity.getText().toString());
        page.mButtonDecrease.performClick();
        // Two decreases from 2 stop at 1, and the increase after them gives the stored quantity of
        // 2.
        page.mButtonDecrease.performClick();
        assertEquals("1", page.mEditTextQuantity.getText().toString());
        page.mButtonincrease.performClick();
        page.mButtonAddtowishlist.performClick();
        assertEquals("Your Product has been added in wishlist.", ShadowToast.getTextOfLatestToast());
        DatabaseHelper db = new DatabaseHelper(page);
        ProductModel stored = db.getAllWishlistProduct("wishlist").get(0);
        assertEquals("101", stored.getId());
        assertEquals("2", stored.getQty());
        // The cart row keeps the price in hundreds. The grid's shared list marks position 2 as
        // added, so the grid can show it.
        assertEquals("505", stored.getPrice());
        assertEquals("yes", ProductItems.mArrayListProductModel.get(2).getStatusimage());

        // A second add is refused with a toast, and the row count stays at 1.
        page.mButtonAddtowishlist.performClick();
        assertEquals("Product has been already added in wishlist.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.gettotalcount("wishlist"));

        ((LinearLayout) page.mCounter2.getParent()).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WishList.class.getName(), intent.getComponent().getClassName());
        assertEquals("productdetail", intent.getStringExtra("classname"));
        assertEquals("101", intent.getStringExtra("productid"));
        assertEquals("2", intent.getStringExtra("position"));
        assertEquals("2", intent.getStringExtra("pcs"));
    }

    @Test
    public void tappingALoadedImageOpensItInTheZoomView() {
        ProductDetailPage page = openRing(startGrid());
        final ViewPager pager = page.viewPager;
        final ImageView[] loaded = new ImageView[1];
        // A pager page counts as loaded only when its image holds a PicassoDrawable, which is a
        // BitmapDrawable, as the cast below requires.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ImageView image = pager.getChildAt(i).findViewById(R.id.imageView1);
                if (image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")) {
                    loaded[0] = image;
                }
            }
            return loaded[0] != null;
        });
        assertEquals(2, pager.getAdapter().getCount());
        Bitmap bitmap = ((BitmapDrawable) loaded[0].getDrawable()).getBitmap();
        loaded[0].performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        ZoomableImageView zoomable = zoom.findViewById(R.id.imageviewzoom);
        // The zoom dialog shows the very same Bitmap instance, not a reloaded copy.
        assertSame(bitmap, ((BitmapDrawable) zoomable.getDrawable()).getBitmap());
    }

    @Test
    public void shareSendsTheWatermarkedImageAndTheTitleAndPrice() {
        final ProductDetailPage page = openRing(startGrid());
        // mergedimage is set once the watermarked image is built, and sharing needs it.
        waitFor(() -> page.mergedimage != null);
        page.mButtonShare.performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title, then a price line, each ending in a newline. The stream is a
        // non-empty PNG named after the product type.
        assertEquals("Bridal Ring\nPrice: $ 52520\n", send.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Ring.png", image.getName());
        assertTrue(image.length() > 0);
    }
}
