/*
 * Product grid screen. onCreate reads the filter from string extras, with a missing extra read as
 * "". It then posts that filter once to productfilter.aspx. The reply's rows are stored through
 * DatabaseHelper, and the first reply also builds the four filter lists. showproducts reads the
 * stored rows back in the order named by sort and installs a new adapter, and the sort dialog
 * repeats only that step without a new request. The Filter button passes every extra and list on
 * and finishes this screen. onResume and the options menu keep the hearts and the cart badge
 * current with the default cart.
 */
package com.telvirio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The product grid. It asks productfilter.aspx with the filter it was started with, keeps the
 * reply in the "list" table, and shows it in the order the "sort" extra names. Filter, sort,
 * carts, the cart badge and Edit Profile are reached from here.
 */
public class ProductItems extends AppCompatActivity implements wishlistinterface {

    /**
     * Shared with ProductDetailPage, which marks a row as added and refreshes the grid.
     */
    static ArrayList<ProductModel> mArrayListProductModel = new ArrayList<>();
    /**
     * Rebuilt by every showproducts and set to null in onCreate. onResume uses null to tell that
     * no reply has been shown yet.
     */
    static ProductItemsAdapter productitemadapter;

    /**
     * The values the "sort" extra may hold; "" keeps the order the server sent.
     */
    static final String[] SORTVALUES = {"lowtohigh", "hightolow", "instock", "outstock"};
    /**
     * Same order as SORTVALUES: the dialog's index picks the value at that position.
     */
    static final String[] SORTTITLES = {"Price Low to High", "Price High to Low", "In Stock", "On Order"};

    GridView mGridView;
    LinearLayout noproductfound;
    Button mButtonSort, mButtonFilter;
    TextView mCounter;
    SharedPreferences preferences;
    DatabaseHelper dbhelper;
    /**
     * None of these is null after onCreate, because getExtra maps a missing extra to "".
     */
    String menuname, filterstate, menuname1, family, sort, dmin, dmax, from, to, search, subgroup, psizemax, location;
    /**
     * These stay null until the first product reply, unless Filter handed them back. The null
     * check in getproducts depends on that.
     */
    ArrayList<Filtertyperowitems> mArrayListfamily, mArrayListjewellerytype, mArrayListsubgroup, mArrayListlocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productitems);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Products");
        setSupportActionBar(toolbar);

        preferences = PreferenceManager.getDefaultSharedPreferences(ProductItems.this);
        dbhelper = new DatabaseHelper(ProductItems.this);
        // Resets the shared list and adapter so onResume does not refresh an earlier grid's rows
        // before this grid's reply arrives.
        mArrayListProductModel = new ArrayList<>();
        productitemadapter = null;

        mGridView = findViewById(R.id.gridview);
        noproductfound = findViewById(R.id.noproductfound);
        mButtonSort = findViewById(R.id.sort);
        mButtonFilter = findViewById(R.id.filter);

        menuname = getExtra("menuname");
        filterstate = getExtra("filterstate");
        menuname1 = getExtra("menuname1");
        family = getExtra("family");
        sort = getExtra("sort");
        dmin = getExtra("dmin");
        dmax = getExtra("dmax");
        from = getExtra("from");
        to = getExtra("to");
        search = getExtra("search");
        subgroup = getExtra("subgroup");
        psizemax = getExtra("psizemax");
        location = getExtra("location");
        // Filter hands back the lists it showed, so the next Filter shows the same rows.
        mArrayListfamily = getIntent().getParcelableArrayListExtra("familyarraylisi");
        mArrayListjewellerytype = getIntent().getParcelableArrayListExtra("jewelleryarraylist");
        mArrayListsubgroup = getIntent().getParcelableArrayListExtra("subgrouparraylist");
        mArrayListlocation = getIntent().getParcelableArrayListExtra("locationarraylist");

        mButtonSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ProductItems.this).setTitle("Sort By")
                        .setItems(SORTTITLES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Changing the sort reorders rows already stored and sends no new
                                // request.
                                sort = SORTVALUES[which];
                                showproducts();
                            }
                        }).show();
            }
        });

        mButtonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filter calls equals on every string extra, so none may be left out.
                Intent i = new Intent(ProductItems.this, Filter.class);
                i.putExtra("menuname", menuname);
                i.putExtra("filterstate", filterstate);
                i.putExtra("menuname1", menuname1);
                i.putExtra("family", family);
                i.putExtra("sort", sort);
                i.putExtra("dmin", dmin);
                i.putExtra("dmax", dmax);
                i.putExtra("from", from);
                i.putExtra("to", to);
                i.putExtra("search", search);
                i.putExtra("subgroup", subgroup);
                i.putExtra("psizemax", psizemax);
                i.putExtra("location", location);
                i.putParcelableArrayListExtra("familyarraylisi", mArrayListfamily);
                i.putParcelableArrayListExtra("jewelleryarraylist", mArrayListjewellerytype);
                i.putParcelableArrayListExtra("subgrouparraylist", mArrayListsubgroup);
                i.putParcelableArrayListExtra("locationarraylist", mArrayListlocation);
                startActivity(i);
                // Finishes the grid, so it does not stay under Filter on the back stack.
                finish();
            }
        });

        getproducts();
    }

    /**
     * A string extra that the starter left out counts as "".
     */
    private String getExtra(String name) {
        String value = getIntent().getStringExtra(name);
        // Example: with no "sort" extra, value is null and "" is returned, so showproducts falls
        // back to the server's order.
        return value == null ? "" : value;
    }

    /**
     * Posts the filter to productfilter.aspx, stores the rows in "list" and shows them.
     */
    public void getproducts() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.show();
        // Serverip carries a trailing "/", as LoginRegLay stores it, so the path is joined
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, preferences.getString("Serverip", "") + "webservices/productfilter.aspx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // This plain-text reply is not JSON, so it is tested before parsing and shows the
                // empty panel instead of the grid.
                if (response.equals("No Record(s) Found")) {
                    mGridView.setVisibility(View.GONE);
                    noproductfound.setVisibility(View.VISIBLE);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String defaultCart = preferences.getString("defaultCart", null);
                    // Called before any row of this reply is added.
                    dbhelper.deleteproductitem();
                    JSONArray table = jsonObject.getJSONArray("Table");
                    for (int i = 0; i < table.length(); i++) {
                        JSONObject row = table.getJSONObject(i);
                        String id = row.getString("Id");
                        // "yes" when getitemexistsornot returns 1 for this id in the default cart,
                        // otherwise "no". This is the heart status each row starts with.
                        String imagestatus = dbhelper.getitemexistsornot(defaultCart, id) == 1 ? "yes" : "no";
                        dbhelper.Add_data(row.getString("RowNum"), id, row.getString("SkuId"), row.getString("ReadyId"),
                                row.getString("SkuName"), row.getString("ItemName"), row.getString("StyleName"), row.getString("SgroupName"),
                                row.getString("MetalName"), row.getString("SizeName"), row.getString("ItemLength"), row.getString("colorName"),
                                row.getString("Grosswt"), row.getString("Designno"), row.getString("StockPcs"), row.getString("Price"),
                                row.getString("Offerprice"), row.getString("Remark"), row.getString("TotalDiaWt"), row.getString("TotalDiaPcs"),
                                row.getString("TotalCsWt"), row.getString("TotalCsPcs"), row.getString("ShowHide"), row.getString("MDate"),
                                row.getString("IsCommon"), imagestatus, "1", row.getString("NetWT"), row.getString("location"));
                    }
                    // Only the first reply fills the filter lists. Lists handed back by Filter
                    // keep their titles and checked states.
                    if (mArrayListfamily == null) {
                        mArrayListfamily = getfilterlist(jsonObject.getJSONArray("Table1"), "StyleName");
                        mArrayListjewellerytype = getfilterlist(jsonObject.getJSONArray("Table2"), "ItemName");
                        mArrayListsubgroup = getfilterlist(jsonObject.getJSONArray("Table3"), "SgroupName");
                        mArrayListlocation = getfilterlist(jsonObject.getJSONArray("Table4"), "location");
                    }
                    mGridView.setVisibility(View.VISIBLE);
                    noproductfound.setVisibility(View.GONE);
                    showproducts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server key for menuname is "menu". Every other key matches its field name.
                params.put("menu", menuname);
                params.put("menuname1", menuname1);
                params.put("family", family);
                params.put("subgroup", subgroup);
                params.put("location", location);
                params.put("search", search);
                params.put("from", from);
                params.put("to", to);
                params.put("dmin", dmin);
                params.put("dmax", dmax);
                params.put("sort", sort);
                params.put("psizemax", psizemax);
                Log.d("paams......:", "" + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Initial timeout of 500000 ms, ten times the sign-in timeout, with Volley's default
        // retries and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Makes one unchecked row per JSON object, titled by the value under key. Order and duplicates
     * are kept as the server sent them.
     */
    private ArrayList<Filtertyperowitems> getfilterlist(JSONArray jsonArray, String key) throws JSONException {
        ArrayList<Filtertyperowitems> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Filtertyperowitems filtertyperowitems = new Filtertyperowitems();
            filtertyperowitems.setTitle(jsonArray.getJSONObject(i).getString(key));
            filtertyperowitems.setState(false);
            list.add(filtertyperowitems);
        }
        return list;
    }

    /**
     * Reads "list" back in the order of sort and shows it in the grid.
     */
    public void showproducts() {
        Cursor cursor = null;
        // The price sorts need a range. instock and outstock use their own queries, and "" or any
        // other value leaves cursor null.
        if (sort.equals("lowtohigh") || sort.equals("hightolow")) {
            // Without a price range from the filter, the range is that of the whole list.
            Cursor minmax = dbhelper.getminmaxvalue();
            minmax.moveToFirst();
            // With from "" the lower bound is column 0 of getminmaxvalue. With from "100" the
            // bound is "100". The upper bound works the same from column 1 and to.
            String pricemin = from.equals("") ? minmax.getString(0) : from;
            String pricemax = to.equals("") ? minmax.getString(1) : to;
            minmax.close();
            cursor = sort.equals("lowtohigh") ? dbhelper.getlowtohigh(pricemin, pricemax) : dbhelper.gethightolow(pricemin, pricemax);
        } else if (sort.equals("instock")) {
            cursor = dbhelper.getInstockdata();
        } else if (sort.equals("outstock")) {
            cursor = dbhelper.getoutstockdata();
        }
        // A null cursor reads the whole "list" table back in its stored order.
        mArrayListProductModel = cursor == null ? dbhelper.getAllWishlistProduct("list") : dbhelper.getproductlist(cursor);
        // A new adapter is built on every call, so the grid always shows the list just read.
        productitemadapter = new ProductItemsAdapter(ProductItems.this, mArrayListProductModel, ProductItems.this, menuname, location);
        mGridView.setAdapter(productitemadapter);
    }

    @Override
    public void wishcount() {
        // mCounter exists only after onCreateOptionsMenu, which calls this again once the badge is
        // inflated.
        if (mCounter != null) {
            mCounter.setText("" + dbhelper.gettotalcount(preferences.getString("defaultCart", null)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A row added or removed on another screen shows its current heart here.
        if (productitemadapter != null) {
            // Recomputes each row's heart against the current default cart, using the same
            // 1-means-yes rule as getproducts.
            for (int i = 0; i < mArrayListProductModel.size(); i++) {
                String id = mArrayListProductModel.get(i).getId();
                mArrayListProductModel.get(i).setStatusimage(dbhelper.getitemexistsornot(preferences.getString("defaultCart", null), id) == 1 ? "yes" : "no");
            }
            productitemadapter.notifyDataSetChanged();
        }
        wishcount();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.productitemsmenu, menu);
        // The wish item's action view is a LinearLayout holding the count. Clicking anywhere on it
        // opens WishListRoom.
        LinearLayout rootView = (LinearLayout) menu.findItem(R.id.wish).getActionView();
        mCounter = rootView.findViewById(R.id.textView);
        wishcount();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductItems.this, WishListRoom.class));
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.carts) {
            startActivity(new Intent(ProductItems.this, Create_Cart.class));
            return true;
        }
        if (id == R.id.editprofile) {
            startActivity(new Intent(ProductItems.this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
