/*
 * Drives the cart screens through Robolectric, starting either from the grid or by building the
 * activity directly. It covers creating carts (Create_Cart), the per-cart counts (WishListRoom),
 * quantity edits and totals (WishList), the invoice and its PDF, and the profile screen. Each test
 * seeds the settings and cart tables through AppTestSupport's signedIn and addToCart, then follows
 * started intents with next. Prices are stored in hundreds, so the invoice shows them multiplied
 * by 100.
 */
package com.telvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartsTest extends AppTestSupport {

    /**
     * Builds each row fresh through getView with no convertView and matches its room_name text.
     * Clicks on the returned row therefore reach the listeners bound for that position. A missing
     * name fails the test instead of returning null.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.room_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Relies on the create button showing its dialog at once, since the latest dialog is taken as
     * the one to fill. The caller checks the result through the toast or the settings.
     */
    private static void createCart(Create_Cart carts, String name) {
        carts.createcart.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.carttext)).setText(name);
        dialog.findViewById(R.id.Ok).performClick();
    }

    @Test
    public void aNewCartBecomesTheDefaultAndEmptyOrTakenNamesAreRefused() {
        ProductItems grid = startGrid();
        shadowOf(grid).clickMenuItem(R.id.carts);
        Create_Cart carts = next(grid, Create_Cart.class);
        // An empty name is refused first. Then "wishlist", already present after sign-in, is
        // refused as a duplicate.
        createCart(carts, "");
        assertEquals("Enter Cart Name", ShadowToast.getTextOfLatestToast());
        createCart(carts, "wishlist");
        assertEquals("Cart Already Exist", ShadowToast.getTextOfLatestToast());
        createCart(carts, "Diwali");
        assertEquals("Diwali", preferences.getString("defaultCart", null));
        // Accepting a new cart starts a fresh Create_Cart, and its rows show the checked drawable
        // only on the new default.
        Create_Cart reloaded = next(carts, Create_Cart.class);
        ImageView checkbox = rowNamed(reloaded.mListView, "Diwali").findViewById(R.id.checkbox);
        assertEquals(R.drawable.checkbox, shadowOf(checkbox.getDrawable()).getCreatedFromResId());
        checkbox = rowNamed(reloaded.mListView, "wishlist").findViewById(R.id.checkbox);
        assertEquals(R.drawable.uncheckbox, shadowOf(checkbox.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void choosingACartMakesItTheDefaultAndOpensTheGrid() {
        signedIn();
        // The table is created directly, with no grid running, so the list shows Diwali beside
        // wishlist.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).CreateNew_Table("Diwali");
        Create_Cart carts = Robolectric.buildActivity(Create_Cart.class).setup().get();
        // Tapping a row's checkbox both stores the default and opens the grid on its new-arrivals
        // menu.
        rowNamed(carts.mListView, "Diwali").findViewById(R.id.checkbox).performClick();
        assertEquals("Diwali", preferences.getString("defaultCart", null));
        Intent intent = shadowOf(carts).getNextStartedActivity();
        assertEquals(ProductItems.class.getName(), intent.getComponent().getClassName());
        assertEquals("newarrivals", intent.getStringExtra("menuname"));
    }

    @Test
    public void cartRoomsCountEachCartOpenOneAndRemovingTheDefaultFallsBackToWishlist() {
        // Added before the grid starts, so wishlist holds one row while Diwali gets two below.
        addToCart("wishlist", "105", "RG/105", "118", "1");
        ProductItems grid = startGrid();
        DatabaseHelper db = new DatabaseHelper(grid);
        db.CreateNew_Table("Diwali");
        addToCart("Diwali", "101", "RG/101", "505", "1");
        addToCart("Diwali", "102", "NK/202", "1683", "1");
        preferences.edit().putString("defaultCart", "Diwali").commit();
        // The badge exists only after the grid has built its menu, so the test waits before
        // clicking the badge's parent.
        waitFor(() -> grid.mCounter != null);
        ((View) grid.mCounter.getParent()).performClick();
        WishListRoom rooms = next(grid, WishListRoom.class);
        assertEquals("2", text(rowNamed(rooms.mListView, "Diwali"), R.id.totalitem));
        rowNamed(rooms.mListView, "wishlist");
        // totaldefaultitem shows 1, the count of wishlist's single row, while the Diwali row shows
        // 2.
        assertEquals("1", rooms.totaldefaultitem.getText().toString());

        // Opening a room works through a setting: select_room_cart names the table that WishList
        // will read.
        rowNamed(rooms.mListView, "Diwali").findViewById(R.id.layouthead).performClick();
        assertEquals("Diwali", preferences.getString("select_room_cart", null));
        Intent open = shadowOf(rooms).getNextStartedActivity();
        assertEquals(WishList.class.getName(), open.getComponent().getClassName());

        // Removing the current default, Diwali, drops its table, resets the default to wishlist
        // and closes the rooms screen.
        rowNamed(rooms.mListView, "Diwali").findViewById(R.id.removecart).performClick();
        assertEquals("wishlist", preferences.getString("defaultCart", null));
        List<String> tables = new ArrayList<>();
        for (CartRoomModel table : db.getAllTableName()) {
            tables.add(table.getCartname());
        }
        assertFalse(tables.contains("Diwali"));
        assertTrue(rooms.isFinishing());
    }

    /**
     * WishList reads select_room_cart to pick its table. The classname extra records which screen
     * opened it.
     */
    private WishList openCart(String cart) {
        signedIn();
        preferences.edit().putString("select_room_cart", cart).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishList.class).putExtra("classname", "productitems");
        return Robolectric.buildActivity(WishList.class, intent).setup().get();
    }

    @Test
    public void cartContentsChangeQuantityRemoveClearAndKeepTheTotal() {
        addToCart("wishlist", "101", "RG/101", "505", "1");
        addToCart("wishlist", "105", "RG/105", "118", "2");
        WishList cart = openCart("wishlist");
        ListView rows = cart.mListView;
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("RG/101", text(first, R.id.description));
        assertEquals("$ 505", text(first, R.id.price_text));
        assertEquals("Total : 741", cart.mTextViewTotal.getText().toString());

        // Raising the first row to 2 gives 1010 + 236 = 1246.
        first.findViewById(R.id.increase).performClick();
        assertEquals("Total : 1246", cart.mTextViewTotal.getText().toString());
        DatabaseHelper db = new DatabaseHelper(cart);
        assertEquals("2", db.getAllWishlistProduct("wishlist").get(0).getQty());
        View second = rows.getAdapter().getView(1, null, rows);
        // Two decreases from 2 leave 1, not 0, so the quantity stops at 1 and the total becomes
        // 1010 + 118 = 1128.
        second.findViewById(R.id.decerese).performClick();
        second.findViewById(R.id.decerese).performClick();
        assertEquals("1", db.getAllWishlistProduct("wishlist").get(1).getQty());
        assertEquals("Total : 1128", cart.mTextViewTotal.getText().toString());

        // Removing the first row leaves only 118. Clearing then empties the table and shows the
        // empty-state view.
        first.findViewById(R.id.removecart).performClick();
        assertEquals(1, db.gettotalcount("wishlist"));
        assertEquals("Total : 118", cart.mTextViewTotal.getText().toString());

        cart.mButtonClear.performClick();
        assertEquals(0, db.gettotalcount("wishlist"));
        assertEquals(View.VISIBLE, cart.noproductfound.getVisibility());
        assertEquals("Total : 0", cart.mTextViewTotal.getText().toString());
    }

    @Test
    public void backFromTheDetailBadgeReopensTheDetail() {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishList.class).putExtra("classname", "productdetail")
                .putExtra("productid", "101").putExtra("position", "2").putExtra("pcs", "2");
        WishList cart = Robolectric.buildActivity(WishList.class, intent).setup().get();
        cart.onBackPressed();
        Intent back = shadowOf(cart).getNextStartedActivity();
        assertEquals(ProductDetailPage.class.getName(), back.getComponent().getClassName());
        assertEquals("101", back.getStringExtra("productid"));
        assertEquals("2", back.getStringExtra("position"));
        assertEquals("2", back.getStringExtra("pcs"));
    }

    @Test
    public void theInvoiceShowsEachRowAndTheTotalsAndSharesItsPdf() {
        addToCart("wishlist", "101", "RG/101", "505", "2");
        addToCart("wishlist", "105", "RG/105", "118", "1");
        WishList cart = openCart("wishlist");
        cart.mButtonInvoice.performClick();
        MakeInvoiceLiveCatalog invoice = next(cart, MakeInvoiceLiveCatalog.class);
        String html = shadowOf(invoice.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("RG/101") && html.contains("RG/105"));
        assertTrue(html.contains("Sub Total 101000"));
        assertTrue(html.contains("Sub Total 11800"));
        assertTrue(html.contains("Grand Total</td><td color='white'  align=\"right\">112800</td>"));
        assertTrue(invoice.pdfPath.getParentFile().getName().equals("JewelsPdf"));
        assertTrue(invoice.pdfPath.length() > 0);

        // Sharing sends the same file that pdfPath points at, as an ACTION_SEND stream.
        invoice.mImageViewpdf.performClick();
        Intent share = shadowOf(invoice).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(invoice.pdfPath, new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void anInvoiceWithoutAServerAddressIsShownButItsFailedPdfIsNotOffered() {
        addToCart("wishlist", "101", "RG/101", "505", "2");
        WishList cart = openCart("wishlist");
        // Serverip is removed after the cart has opened. The invoice page still renders its
        // totals, but the PDF step reports failure and its share icon stays hidden.
        preferences.edit().remove("Serverip").commit();
        cart.mButtonInvoice.performClick();
        MakeInvoiceLiveCatalog invoice = next(cart, MakeInvoiceLiveCatalog.class);
        assertTrue(shadowOf(invoice.mWebView).getLastLoadDataWithBaseURL().data.contains("Sub Total 101000"));
        assertEquals("Pdf not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, invoice.mImageViewpdf.getVisibility());
    }

    @Test
    public void editProfileHasItsToolbarSettingsAndAnExitConfirmation() {
        ProductItems grid = startGrid();
        shadowOf(grid).clickMenuItem(R.id.editprofile);
        MainActivity profile = next(grid, MainActivity.class);
        assertEquals("Edit Profile", profile.getSupportActionBar().getTitle().toString());
        // The settings item only shows a "hello" toast.
        shadowOf(profile).clickMenuItem(R.id.action_settings);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        profile.onBackPressed();
        // The dialog's title sits in its own layout, so it is read through the decor view. The
        // screen stays open until Ok is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Exit Confirmation", text(confirm.getWindow().getDecorView(), R.id.texttitle));
        assertFalse(profile.isFinishing());
        confirm.findViewById(R.id.Ok).performClick();
        assertTrue(profile.isFinishing());
    }
}
