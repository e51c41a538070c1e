/*
 * Shows the rows of one cart from DatabaseHelper in a list with a running total. The cart's name
 * comes from preferences, chosen by the "classname" extra. The activity and its adapter share one
 * ArrayList. Every change (quantity, removal, clearing) first updates the database for that cart,
 * then the list, then the view. It ends by passing the new total back through
 * WishInterface.finaltotal. Back from the product-detail path reopens ProductDetailPage with the
 * extras this screen was given.
 */
package com.telvirio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The rows of one cart: quantity, removal, the total, clearing the cart and the invoice. The cart
 * is the one WishListRoom stored in "select_room_cart"; from the product detail page, whose badge
 * counts the default cart, it is "defaultCart".
 */
public class WishList extends AppCompatActivity implements WishInterface {

    ArrayList<ProductModel> mArrayListWishList;
    Typeface face1, face2;
    SharedPreferences preferences;
    DatabaseHelper dbhelper;
    WishListAdapter wishListAdapter;
    ListView mListView;
    LinearLayout noproductfound;
    TextView mTextViewTotal;
    Button mButtonClear, mButtonInvoice;
    String cartname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlist);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        face2 = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");
        dbhelper = new DatabaseHelper(WishList.this);
        // Comparing from the literal side makes a missing "classname" extra fall to
        // select_room_cart instead of throwing.
        if ("productdetail".equals(getIntent().getStringExtra("classname"))) {
            cartname = preferences.getString("defaultCart", null);
        } else {
            cartname = preferences.getString("select_room_cart", null);
        }
        setTitle(cartname);
        mArrayListWishList = dbhelper.getAllWishlistProduct(cartname);

        mListView = findViewById(R.id.wishlistitems);
        noproductfound = findViewById(R.id.noproductfound);
        mTextViewTotal = findViewById(R.id.totalprice);
        mButtonClear = findViewById(R.id.clear);
        mButtonInvoice = findViewById(R.id.invoice);
        mTextViewTotal.setTypeface(face1);

        wishListAdapter = new WishListAdapter(WishList.this, mArrayListWishList, WishList.this);
        mListView.setAdapter(wishListAdapter);
        // An empty cart shows the empty panel at once, and total then reports 0.
        showempty();
        wishListAdapter.total();

        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is cleared first, then the shared list. The adapter sees the same
                // list, so notifyDataSetChanged shows no rows and total reports 0.
                dbhelper.deletewishcart(cartname);
                mArrayListWishList.clear();
                wishListAdapter.notifyDataSetChanged();
                showempty();
                wishListAdapter.total();
            }
        });

        mButtonInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WishList.this, MakeInvoiceLiveCatalog.class));
            }
        });
    }

    /**
     * Only switches to the empty panel. Nothing on this screen adds rows, so it never needs to
     * switch back.
     */
    private void showempty() {
        if (mArrayListWishList.size() == 0) {
            mListView.setVisibility(View.GONE);
            noproductfound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the cart's total of quantity times price, which the adapter passes on every change.
     */
    @Override
    public void finaltotal(int total) {
        mTextViewTotal.setText("Total : " + total);
    }

    @Override
    public void onBackPressed() {
        // ProductDetailPage finished itself when it opened this screen, so it is opened again.
        if ("productdetail".equals(getIntent().getStringExtra("classname"))) {
            // Reopens the detail page with the productid, position and pcs extras this screen was
            // started with.
            Intent intent = new Intent(WishList.this, ProductDetailPage.class);
            intent.putExtra("productid", getIntent().getStringExtra("productid"));
            intent.putExtra("position", getIntent().getStringExtra("position"));
            intent.putExtra("pcs", getIntent().getStringExtra("pcs"));
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public class WishListAdapter extends BaseAdapter {
        Activity mContext;
        ArrayList<ProductModel> mArrayListWishList;
        WishInterface wishInterface;

        public WishListAdapter(Context context, ArrayList<ProductModel> arraylist, WishInterface wishInterface) {
            mContext = (Activity) context;
            // Keeps the activity's own list object, not a copy, so a clear in the activity and a
            // removal here are seen by both.
            this.mArrayListWishList = arraylist;
            this.wishInterface = wishInterface;
        }

        @Override
        public int getCount() {
            return mArrayListWishList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Sums quantity times price over the rows, parsing both as int. For example, 2 × 150 plus
         * 1 × 75 gives 375. A non-integer quantity or price throws NumberFormatException.
         */
        void total() {
            int total = 0;
            for (int i = 0; i < mArrayListWishList.size(); i++) {
                total = total + Integer.parseInt(mArrayListWishList.get(i).getQty()) * Integer.parseInt(mArrayListWishList.get(i).getPrice());
            }
            wishInterface.finaltotal(total);
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row view gets a holder and its typefaces once. A recycled view reuses both
            // through its tag.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mContext.getLayoutInflater().inflate(R.layout.wishlist_rowitem, null);
                mViewHolder.picture = view.findViewById(R.id.picture);
                mViewHolder.skuname = view.findViewById(R.id.description);
                mViewHolder.itemname = view.findViewById(R.id.rstag);
                mViewHolder.price = view.findViewById(R.id.price_text);
                mViewHolder.quantity = view.findViewById(R.id.quantity);
                mViewHolder.increase = view.findViewById(R.id.increase);
                mViewHolder.decrease = view.findViewById(R.id.decerese);
                mViewHolder.removecart = view.findViewById(R.id.removecart);
                mViewHolder.skuname.setTypeface(face1);
                mViewHolder.itemname.setTypeface(face2);
                mViewHolder.price.setTypeface(face2);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            final ProductModel productModel = mArrayListWishList.get(position);
            // Slashes are not kept in the image name: SKU "AB/12" requests "AB-12.jpg" from
            // testHandler.ashx, with noimg shown while loading and on failure.
            String imgname = productModel.getSkuName().replaceAll("/", "-");
            Picasso.with(mContext).load(preferences.getString("Serverip", null) + "testHandler.ashx?imgPath=~/image/" + imgname + ".jpg&width=300&height=201").placeholder(R.drawable.noimg).error(R.drawable.noimg).into(mViewHolder.picture);
            mViewHolder.skuname.setText(productModel.getSkuName());
            mViewHolder.itemname.setText(productModel.getItemName());
            mViewHolder.price.setText("$ " + productModel.getPrice());
            mViewHolder.quantity.setText(productModel.getQty());

            // Listeners are set again on every bind because rows are recycled, so each click acts
            // on this position's model.
            mViewHolder.increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changequantity(productModel, Integer.parseInt(productModel.getQty()) + 1);
                }
            });
            mViewHolder.decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never goes below 1. The remove button is the only way to drop a
                    // row.
                    if (Integer.parseInt(productModel.getQty()) > 1) {
                        changequantity(productModel, Integer.parseInt(productModel.getQty()) - 1);
                    }
                }
            });
            mViewHolder.removecart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is deleted from the cart's table first, then from the shared list,
                    // before the view, the empty panel and the total are refreshed.
                    dbhelper.deletewishitem(cartname, productModel);
                    mArrayListWishList.remove(productModel);
                    notifyDataSetChanged();
                    showempty();
                    total();
                }
            });
            return view;
        }

        private void changequantity(ProductModel productModel, int quantity) {
            // The stored quantity is updated before the model, so the total shown always matches
            // the database.
            dbhelper.updateStock(cartname, "" + quantity, productModel.getId());
            productModel.setQty("" + quantity);
            notifyDataSetChanged();
            total();
        }

        class ViewHolder {
            ImageView picture, removecart;
            TextView skuname, itemname, price, quantity;
            Button increase, decrease;
        }
    }
}
