/*
 * Shows one product's detail screen. onCreate binds the views and fonts and wires the quantity
 * stepper, the share and wishlist buttons and the three piece-count labels. When a network is up,
 * it calls getproductdetail, which posts the product id kept in preferences to the server's detail
 * service. That reply fills the labels, prices every stone and metal row into running totals,
 * turns the rounded hundreds into letter codes for the price labels, builds the image pager and
 * starts DownloadFile, whose watermarked bitmap the share button later writes out. Share and
 * wishlist read the fields the parse sets, so both depend on that reply. Each piece-count tap
 * posts to a summary service and lists the returned rows in a bottom sheet through Summeryadapter.
 */
package com.telvirio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds two DatabaseHelper instances. dbhelper serves the wishlist table list and the
 * cart count, and databaseHelper serves the existence check and the insert. Both are built in
 * onCreate before any click can reach them.
 */
public class ProductDetailPage extends Activity {

    TextView mTextViewTitle, productdetailtetile;
    /**
     * Comes from the default SharedPreferences, the same store as preferences. Only Serverip is
     * read through it, as the base of every service URL and every SKU image URL.
     */
    SharedPreferences preferencesurlchk;


    TextView skutitle, gwttitle;

    /**
     * SkuId of the last Productdetail row read. It is the key for the wishlist existence check,
     * for the insert, and for the search through ProductItems' shared product list.
     */
    String id;

    ArrayList<ProductModel> mArrayListProductModel2;

    /**
     * itemname and Description both take Itemname from the reply. Description becomes the shared
     * PNG's file name, and titlenameforsend with priceforsend forms the text sent beside the
     * image.
     */
    String itemname, Description, priceforsend, titlenameforsend;
    /**
     * Product values captured while parsing and handed to Add_wishdata on insert. ROWID,
     * ItemLength, colorName, Designno, Remark and StockPcs are written as empty strings, not read.
     * The four stone totals become "" whenever the reply leaves them empty.
     */
    String ROWID, Skuid, ReadyId, sku, ItemName, StyleName, SgroupName, MetalName, SizeName, ItemLength, colorName,
            Grosswt, Netwt, Designno, StockPcs, Price, Offerprice, Remark, TotalDiaWt, TotalDiaPcs
            , TotalCsWt, TotalCsPcs, ShowHide, MDate, IsCommon, qty, statusimage;
    /**
     * mStoneListView is filled through StoneAdapter and metallist through MetalAdapter once the
     * reply is parsed. Each is hidden together with its title and divider when its row list is
     * empty.
     */
    ListView mStoneListView, metallist;
    /**
     * The marked-up total in hundreds, as the string form of a double such as "364.0". It is null
     * until the price block of the detail parse has run.
     */
    String wishlistprice;
    LinearLayout
            mLinearLayoutsubgrouplayout, colorstonelayout, diamondpcslayout, stonedetailtitle,
            metaldetailtitle, linemetalview, colorpcslayout, stockpcslayout, salepcslay, approvalpcslay,
            mLinearLayoutgrosswtlayout, mLinearLayoutdiamondwtlayout, gwtlayout, newpricepricelay;


    Typeface face, face1, face2, face3;

    //For price calculation

    DecimalFormat format1 = new DecimalFormat("0.00");
    /**
     * Running totals filled while parsing. stoneprice sums StonePrice × StoneWeight, metalprice
     * sums Price × weight over metal rows, metallabprice sums the labour, and diaacp and colrsacp
     * collect the extras from the diamond and colour-stone markups. Nothing resets them, so the
     * totals hold for a single getproductdetail call per activity.
     */
    double stoneprice = 0.00;
    double metalprice = 0.00;
    double metallabprice = 0.00;
    /**
     * diawet/diacal and colrswet/colrscal are per-row working values kept as fields. The branches
     * without a markup percentage start from whatever diacal or colrscal the previous row left,
     * which is 0 on the first row.
     */
    double diawet = 0.00;
    double diacal = 0.00;
    double diaacp = 0.00;
    double colrswet = 0;
    double colrscal = 0;
    double colrsacp = 0;
    /**
     * metaldetail starts as null, so appending the first metal name gives "null,X". The parse
     * strips that "null," before the metal label is set.
     */
    String metaldetail = null;
    DecimalFormat format8 = new DecimalFormat("0.00");
    DecimalFormat format7 = new DecimalFormat("##.000");
    String sttus = "";

    //For Set Textview Value

    TextView
            grosswt, subgroup, quantitytext, relatedproductstitle, collectiontitle, mTextViewitemname, locationtxt,
            stonedetaititletext, metaltitle, netwttitle, subgroupwttitle, totaldiamondttitle, totaldiamondpcsttitle,
            totalcolorttitle, totalcolorpcsttitle, metaldetaititletext, loctxt,
            statustitle, mTextViewMetal, mTextViewCollection, mTextViewprice, mTextViewstockstatus, mTextViewskuproductdetail,
            diamondwt, diamondpcs, stockpcs, colorstonewt, colorstonepcs, gwt, newpriceprice, labourdetail, mCounter2;
    ImageView filtimg, sortimg, logo;

    TextView salepcstitle, salepcsductdetail, approvalpcstitle, approvalpcsductdetail, stockpcsdetail;
    Button mButtonDecrease, mButtonincrease, mButtonAddtowishlist, mButtonShare;
    EditText mEditTextQuantity;
    View mView, mViewlineview;
    DatabaseHelper databaseHelper;
    AlertDialog alertDialog;
    AlertDialog.Builder dialogBuilder;

    //For pcs summary list
    ArrayList<Summerymodel> mArrayListSummery;

    //For Set List Adapter//
    ArrayList<StoneDetailModel> mArrayListStoneweight;
    ArrayList<Metalmodel> mArraylistmetaldetail;

    ArrayList<CartRoomModel> mArrayListWishList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productdetailpage);

        // Called before the quantity field gets its text. hideKeyboard handles the case where no
        // view holds focus.
        hideKeyboard(ProductDetailPage.this);

        getActionBar().setTitle("BG World");
        getActionBar().setDisplayShowHomeEnabled(false);

        newpricepricelay = findViewById(R.id.newpricepricelay);
        newpriceprice = findViewById(R.id.newpriceprice);
        labourdetail = findViewById(R.id.labourdetail);
        // preferencesurlchk and preferences, assigned a few lines below, both come from
        // getDefaultSharedPreferences, so they read the same store. The split only decides which
        // field a later read goes through.
        preferencesurlchk = PreferenceManager.getDefaultSharedPreferences(ProductDetailPage.this);

        // The window's root view is what ErrorToast receives for the no-connection and
        // internal-error messages.
        mView = getWindow().getDecorView().getRootView();

        dbhelper = new DatabaseHelper(ProductDetailPage.this);

        metaldetailtitle = findViewById(R.id.metaldetailtitle);
        linemetalview = findViewById(R.id.linemetalview);
        metaldetaititletext = findViewById(R.id.metaldetaititletext);
        metallist = findViewById(R.id.metallist);

        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

        preferences = PreferenceManager.getDefaultSharedPreferences(ProductDetailPage.this);
        salepcslay = findViewById(R.id.salepcslay);
        approvalpcslay = findViewById(R.id.approvalpcslay);
        stockpcslayout = findViewById(R.id.stockpcslayout);
        gwtlayout = findViewById(R.id.gwtlayout);


        approvalpcstitle = findViewById(R.id.approvalpcstitle);
        approvalpcsductdetail = findViewById(R.id.approvalpcsductdetail);
        salepcstitle = findViewById(R.id.salepcstitle);
        salepcsductdetail = findViewById(R.id.salepcsductdetail);
        gwttitle = findViewById(R.id.gwttitle);
        gwt = findViewById(R.id.gwt);


        // face and face2 load the same regular font file, and face1 and face3 load the same bold
        // one. Swapping between the paired fields changes nothing on screen.
        face = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face1 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");
        face2 = Typeface.createFromAsset(getAssets(), "font/Calibri.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "font/Calibri Bold.ttf");


        // mArrayListImages is static, so replacing it here gives each new page an empty image list
        // rather than URLs left by an earlier instance. The pager adapter later holds this same
        // list.
        mArrayListProductModel2 = new ArrayList<>();
        mArrayListImages = new ArrayList<>();

        //Seting font-face
        mTextViewitemname = findViewById(R.id.itemname);
        productdetailtetile = findViewById(R.id.productdetailtetile);
        quantitytext = findViewById(R.id.quantitytext);
        relatedproductstitle = findViewById(R.id.relatedproductstitle);
        stonedetaititletext = findViewById(R.id.stonedetaititletext);
        metaltitle = findViewById(R.id.metaltitle);
        collectiontitle = findViewById(R.id.collectiontitle);
        statustitle = findViewById(R.id.statustitle);
        netwttitle = findViewById(R.id.netwttitle);
        subgroupwttitle = findViewById(R.id.subgroupwttitle);
        totaldiamondttitle = findViewById(R.id.totaldiamondttitle);
        totaldiamondpcsttitle = findViewById(R.id.totaldiamondpcsttitle);
        totalcolorttitle = findViewById(R.id.totalcolorttitle);
        totalcolorpcsttitle = findViewById(R.id.totalcolorpcsttitle);
        skutitle = findViewById(R.id.skutitle);
        loctxt = findViewById(R.id.loctxt);
        locationtxt = findViewById(R.id.locationtxt);

        productdetailtetile.setTypeface(face1);
        quantitytext.setTypeface(face1);
        relatedproductstitle.setTypeface(face1);
        stonedetaititletext.setTypeface(face1);
        metaltitle.setTypeface(face2);
        collectiontitle.setTypeface(face2);
        statustitle.setTypeface(face2);
        loctxt.setTypeface(face2);

        netwttitle.setTypeface(face1);
        gwttitle.setTypeface(face1);
        subgroupwttitle.setTypeface(face1);
        totaldiamondttitle.setTypeface(face1);
        totaldiamondpcsttitle.setTypeface(face1);
        totalcolorttitle.setTypeface(face1);
        totalcolorpcsttitle.setTypeface(face1);
        skutitle.setTypeface(face1);

        approvalpcstitle.setTypeface(face1);
        salepcstitle.setTypeface(face1);
        gwttitle.setTypeface(face);


        mTextViewMetal = findViewById(R.id.metal);
        mTextViewCollection = findViewById(R.id.collection);
        mTextViewprice = findViewById(R.id.price);
        mTextViewstockstatus = findViewById(R.id.instockoutstock);
        mTextViewMetal.setTypeface(face2);
        mTextViewCollection.setTypeface(face2);
        mTextViewstockstatus.setTypeface(face2);

        mTextViewskuproductdetail = findViewById(R.id.skuproductdetail);
        grosswt = findViewById(R.id.grosswt);
        subgroup = findViewById(R.id.subgroup);
        diamondwt = findViewById(R.id.diamondwt);
        diamondpcs = findViewById(R.id.diamondpcs);
        colorstonewt = findViewById(R.id.colorstonewt);
        colorstonepcs = findViewById(R.id.colorstonepcs);
        stockpcs = findViewById(R.id.stockpcs);
        stockpcsdetail = findViewById(R.id.stockpcsdetail);

        grosswt.setTypeface(face2);
        subgroup.setTypeface(face2);
        diamondwt.setTypeface(face2);
        diamondpcs.setTypeface(face2);
        colorstonewt.setTypeface(face2);
        colorstonepcs.setTypeface(face2);
        stockpcs.setTypeface(face1);
        stockpcsdetail.setTypeface(face2);
        approvalpcsductdetail.setTypeface(face2);
        salepcsductdetail.setTypeface(face2);
        gwt.setTypeface(face2);

        //For set Linearlayout
        mLinearLayoutgrosswtlayout = findViewById(R.id.grosswtlayout);
        mLinearLayoutsubgrouplayout = findViewById(R.id.subgrouplayout);
        mLinearLayoutdiamondwtlayout = findViewById(R.id.diamondwtlayout);
        colorpcslayout = findViewById(R.id.colorpcslayout);
        colorstonelayout = findViewById(R.id.colorstonelayout);
        diamondpcslayout = findViewById(R.id.diamondpcslayout);
        stonedetailtitle = findViewById(R.id.stonedetailtitle);


        mEditTextQuantity = findViewById(R.id.quantityedittext);
        mButtonShare = findViewById(R.id.Share);

        mViewlineview = findViewById(R.id.lineview);
        mButtonincrease = findViewById(R.id.increase);
        mButtonDecrease = findViewById(R.id.decerese);
        mButtonAddtowishlist = findViewById(R.id.Addtowish);
        mButtonAddtowishlist.setTypeface(face3);
        mButtonShare.setTypeface(face3);
        mStoneListView = findViewById(R.id.list);

        locationtxt.setTypeface(face2);

        mArrayListSummery = new ArrayList<>();
        mArraylistmetaldetail = new ArrayList<>();
        databaseHelper = new DatabaseHelper(ProductDetailPage.this);

        // The field starts at 1, so the stepper, getquantity and the wishlist insert all see a
        // number before the user types anything.
        mEditTextQuantity.setText("1");

        mEditTextQuantity.setTypeface(face2);

        // + and - step the quantity by one; it never goes below 1.
        mButtonincrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getquantity reads whatever the field holds, so a typed 7 becomes 8. Text that is
                // not an int, such as a value past Integer.MAX_VALUE, makes parseInt throw inside
                // this click.
                mEditTextQuantity.setText("" + (getquantity() + 1));
            }
        });
        mButtonDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditTextQuantity.setText("" + Math.max(1, getquantity() - 1));
            }
        });

        //For get Pojo Array List
        mArrayListStoneweight = new ArrayList<StoneDetailModel>();
        // Read from dbhelper.getAllTableName() before any request is sent, so the options menu,
        // built later, can size its badge from it.
        mArrayListWishList = dbhelper.getAllTableName();

        locationtxt.setText(preferences.getString("locationname", null));

        // Without a connection no detail request is made. id, wishlistprice, Description and
        // mergedimage then stay null, and the share and wishlist taps end in their null check or
        // catch block.
        if (hasConnection()) {
            getproductdetail();
        } else {
            new ErrorToast(ProductDetailPage.this, mView, "No Internet connection");
        }

        // Returning false leaves the touch unconsumed, so the field still gets its normal handling
        // and can take focus and raise the keyboard.
        mEditTextQuantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Writes mergedimage as a full-quality PNG into the share folder, then offers that file
        // through a chooser together with the title and price text.
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same Jewelsminishareimages directory that DownloadFile writes into.
                // mkdirs also creates any missing parent and returns false without error when the
                // folder already exists.
                File extStorageDirectory = Environment.getExternalStorageDirectory();
                File folder = new File(extStorageDirectory.getAbsolutePath() + "/Jewelsminishareimages/");
                folder.mkdirs();

                try {
                    // The PNG is named after Description with every "/" turned into "-", since
                    // File treats a slash as a directory separator. An item named "Ring 4/B" is
                    // written as "Ring 4-B.png".
                    File file = new File(folder, Description.replace("/", "-") + ".png");
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    OutputStream outputStream = new FileOutputStream(file);
                    // Description is set once the detail is read, and mergedimage only after
                    // DownloadFile has fetched the first image and laid the watermark over it.
                    // Before that they are null, and the catch ends the tap with no share sheet.
                    mergedimage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The chooser receives the file URI and a text line of title and price, such
                    // as "Solitaire Ring\nPrice: $ 45000".
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
                    intent.putExtra(Intent.EXTRA_TEXT, titlenameforsend + "\nPrice: " + priceforsend + "\n");
                    startActivity(Intent.createChooser(intent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        approvalpcsductdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh list for each tap. The response handler reads the field when the reply
                // arrives, so it fills whichever list the most recent tap created.
                mArrayListSummery = new ArrayList<>();

                // The dialog cannot be cancelled, so the screen stays blocked until a listener
                // closes it. The success path, the null-reply path and the error listener all call
                // dismiss.
                final ProgressDialog pDialog = new ProgressDialog(ProductDetailPage.this);
                pDialog.setCancelable(false);
                pDialog.show();

                // Posts to pcsdetail.aspx under the configured server. The trailing "?" carries no
                // query, because the form body built in getParams holds skuid and type.
                String urlString = preferencesurlchk.getString("Serverip", null) + "/webservices/pcsdetail.aspx?";
                Log.d("urlstring", urlString);
                // Volley calls one of the two listeners once the request ends. The final pDialog
                // is captured so that either listener can close it.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                pDialog.dismiss();
                                if (response != null) {
                                    Log.d("response:::::", "" + response);

                                    try {
                                        // The reply must be a JSON array whose objects each carry
                                        // a Detail array. Each Detail entry becomes one
                                        // Summerymodel row.
                                        JSONArray jsonArray = new JSONArray(response);

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                                            JSONArray jsonArraydetail = jsonObject.getJSONArray("Detail");

                                            for (int j = 0; j < jsonArraydetail.length(); j++) {
                                                JSONObject jsonObjectdetail = jsonArraydetail.getJSONObject(j);
                                                Summerymodel summaryModel_pojo = new Summerymodel();
                                                summaryModel_pojo.setSkuName(jsonObjectdetail.getString("SkuName"));
                                                summaryModel_pojo.setJobNo(jsonObjectdetail.getString("JobNo"));
                                                // A Gwt of "0" or "" is stored as "-", and
                                                // Summeryadapter treats "-" as missing, hiding a
                                                // line when both of its values are "-". Pcs,
                                                // colorName and Size follow the same rule below.
                                                if (jsonObjectdetail.getString("Gwt").equals("0") || jsonObjectdetail.getString("Gwt").equals("")) {
                                                    summaryModel_pojo.setGwt("-");
                                                } else {
                                                    summaryModel_pojo.setGwt(jsonObjectdetail.getString("Gwt"));
                                                }

                                                if (jsonObjectdetail.getString("Pcs").equals("0") || jsonObjectdetail.getString("Pcs").equals("")) {
                                                    summaryModel_pojo.setPcs("-");
                                                } else {
                                                    summaryModel_pojo.setPcs(jsonObjectdetail.getString("Pcs"));
                                                }

                                                if (jsonObjectdetail.getString("colorName").equals("0") || jsonObjectdetail.getString("colorName").equals("")) {
                                                    summaryModel_pojo.setColorName("-");
                                                } else {
                                                    summaryModel_pojo.setColorName(jsonObjectdetail.getString("colorName"));
                                                }

                                                if (jsonObjectdetail.getString("Size").equals("0") || jsonObjectdetail.getString("Size").equals("")) {
                                                    summaryModel_pojo.setSize("-");
                                                } else {
                                                    summaryModel_pojo.setSize(jsonObjectdetail.getString("Size"));
                                                }
                                                // These values are stored as received.
                                                // Summeryadapter always parses DiaWt and CsWt as
                                                // numbers, and parses the piece counts whenever
                                                // their weight line is shown, so these must be
                                                // numeric strings.
                                                summaryModel_pojo.setDiaWt(jsonObjectdetail.getString("DiaWt"));
                                                summaryModel_pojo.setDiaPcs(jsonObjectdetail.getString("DiaPcs"));
                                                summaryModel_pojo.setCsWt(jsonObjectdetail.getString("CsWt"));
                                                summaryModel_pojo.setCsPcs(jsonObjectdetail.getString("CsPcs"));
                                                summaryModel_pojo.setVrno(jsonObjectdetail.getString("VrNo"));
                                                summaryModel_pojo.setDate(jsonObjectdetail.getString("VrDate"));
                                                summaryModel_pojo.setAccno(jsonObjectdetail.getString("AccountName"));
                                                summaryModel_pojo.setPrice(jsonObjectdetail.getString("Price"));
                                                mArrayListSummery.add(summaryModel_pojo);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // An empty result shows nothing at all: no sheet and no
                                    // message.
                                    if (mArrayListSummery.size() != 0) {

                                        // A new BottomSheetDialog is built for each reply from the
                                        // summerypage layout. Its views are looked up only after
                                        // setContentView, so they exist.
                                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ProductDetailPage.this);
                                        bottomSheetDialog.setContentView(R.layout.summerypage);
                                        bottomSheetDialog.show();

                                        ImageView backbtn1;
                                        ListView listView;
                                        TextView mTextViewTitle;

                                        backbtn1 = bottomSheetDialog.findViewById(R.id.bckBtn);
                                        listView = bottomSheetDialog.findViewById(R.id.summerylistview);
                                        mTextViewTitle = bottomSheetDialog.findViewById(R.id.txtTitle);
                                        mTextViewTitle.setText(

                                                "Approval Pcs Summery"
                                        );

                                        backbtn1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                bottomSheetDialog.dismiss();
                                            }
                                        });

                                        Summeryadapter listAdapter = new Summeryadapter(
                                                ProductDetailPage.this, mArrayListSummery, "approval");
                                        listView.setAdapter(listAdapter);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    pDialog.dismiss();
                                }
                            }
                        }
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // skuid comes from the productid preference, the same key getproductdetail
                        // sends, and type "approval" selects this summary. The sale and stock
                        // handlers differ only in this value, the sheet title and the adapter
                        // type.
                        params.put("skuid", preferences.getString("productid",null));
                        params.put("type", "approval");
                        Log.d("params", "" + params);
                        return params;
                    }
                };

                // Caching is off, so each tap refetches. The first attempt may wait 500000 ms,
                // about 8 minutes 20 seconds, before Volley retries with its default retry count
                // and backoff multiplier.
                stringRequest.setShouldCache(false);
                int MY_SOCKET_TIMEOUT_MS = 500000;
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request runs on the queue returned by Controller.getInstance(). Volley then
                // delivers the reply on the main thread, which is why the listeners can update
                // views directly.
                Controller.getInstance().addToRequestQueue(stringRequest);
            }
        });


        // Same flow as the approval handler, with type "sale", the title "Sold Pcs Summery" and
        // the adapter type "sold".
        salepcsductdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mArrayListSummery = new ArrayList<>();

                final ProgressDialog pDialog = new ProgressDialog(ProductDetailPage.this);
                pDialog.setCancelable(false);
                pDialog.show();

                String urlString = preferencesurlchk.getString("Serverip", null) + "/webservices/pcsdetail.aspx?";
                Log.d("urlstring", urlString);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                pDialog.dismiss();
                                if (response != null) {
                                    Log.d("response:::::", "" + response);

                                    try {
                                        JSONArray jsonArray = new JSONArray(response);

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                                            JSONArray jsonArraydetail = jsonObject.getJSONArray("Detail");

                                            for (int j = 0; j < jsonArraydetail.length(); j++) {
                                                JSONObject jsonObjectdetail = jsonArraydetail.getJSONObject(j);
                                                Summerymodel summaryModel_pojo = new Summerymodel();
                                                summaryModel_pojo.setSkuName(jsonObjectdetail.getString("SkuName"));
                                                summaryModel_pojo.setJobNo(jsonObjectdetail.getString("JobNo"));
                                                if (jsonObjectdetail.getString("Gwt").equals("0") || jsonObjectdetail.getString("Gwt").equals("")) {
                                                    summaryModel_pojo.setGwt("-");
                                                } else {
                                                    summaryModel_pojo.setGwt(jsonObjectdetail.getString("Gwt"));
                                                }

                                                if (jsonObjectdetail.getString("Pcs").equals("0") || jsonObjectdetail.getString("Pcs").equals("")) {
                                                    summaryModel_pojo.setPcs("-");
                                                } else {
                                                    summaryModel_pojo.setPcs(jsonObjectdetail.getString("Pcs"));
                                                }

                                                if (jsonObjectdetail.getString("colorName").equals("0") || jsonObjectdetail.getString("colorName").equals("")) {
                                                    summaryModel_pojo.setColorName("-");
                                                } else {
                                                    summaryModel_pojo.setColorName(jsonObjectdetail.getString("colorName"));
                                                }

                                                if (jsonObjectdetail.getString("Size").equals("0") || jsonObjectdetail.getString("Size").equals("")) {
                                                    summaryModel_pojo.setSize("-");
                                                } else {
                                                    summaryModel_pojo.setSize(jsonObjectdetail.getString("Size"));
                                                }
                                                summaryModel_pojo.setDiaWt(jsonObjectdetail.getString("DiaWt"));
                                                summaryModel_pojo.setDiaPcs(jsonObjectdetail.getString("DiaPcs"));
                                                summaryModel_pojo.setCsWt(jsonObjectdetail.getString("CsWt"));
                                                summaryModel_pojo.setCsPcs(jsonObjectdetail.getString("CsPcs"));
                                                summaryModel_pojo.setVrno(jsonObjectdetail.getString("VrNo"));
                                                summaryModel_pojo.setDate(jsonObjectdetail.getString("VrDate"));
                                                summaryModel_pojo.setAccno(jsonObjectdetail.getString("AccountName"));
                                                summaryModel_pojo.setPrice(jsonObjectdetail.getString("Price"));
                                                mArrayListSummery.add(summaryModel_pojo);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (mArrayListSummery.size() != 0) {

                                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ProductDetailPage.this);
                                        bottomSheetDialog.setContentView(R.layout.summerypage);
                                        bottomSheetDialog.show();

                                        ImageView backbtn1;
                                        ListView listView;
                                        TextView mTextViewTitle;

                                        backbtn1 = bottomSheetDialog.findViewById(R.id.bckBtn);
                                        listView = bottomSheetDialog.findViewById(R.id.summerylistview);
                                        mTextViewTitle = bottomSheetDialog.findViewById(R.id.txtTitle);
                                        mTextViewTitle.setText(

                                                "Sold Pcs Summery"
                                        );

                                        backbtn1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                bottomSheetDialog.dismiss();
                                            }
                                        });

                                        Summeryadapter listAdapter = new Summeryadapter(
                                                ProductDetailPage.this, mArrayListSummery, "sold");
                                        listView.setAdapter(listAdapter);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    pDialog.dismiss();
                                }
                            }
                        }
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("skuid", preferences.getString("productid",null));
                        params.put("type", "sale");
                        Log.d("params", "" + params);
                        return params;
                    }
                };

                stringRequest.setShouldCache(false);
                int MY_SOCKET_TIMEOUT_MS = 500000;
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                Controller.getInstance().addToRequestQueue(stringRequest);

            }
        });


        // Same flow again, with type "stock" and the title "Stock Summery". The label this
        // listener sits on gets its count from the pcs intent extra, not from the detail reply.
        stockpcsdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mArrayListSummery = new ArrayList<>();

                final ProgressDialog pDialog = new ProgressDialog(ProductDetailPage.this);
                pDialog.setCancelable(false);
                pDialog.show();

                String urlString = preferencesurlchk.getString("Serverip", null) + "/webservices/pcsdetail.aspx?";
                Log.d("urlstring", urlString);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlString,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                pDialog.dismiss();
                                if (response != null) {
                                    Log.d("response:::::", "" + response);

                                    try {
                                        JSONArray jsonArray = new JSONArray(response);

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                                            JSONArray jsonArraydetail = jsonObject.getJSONArray("Detail");

                                            for (int j = 0; j < jsonArraydetail.length(); j++) {
                                                JSONObject jsonObjectdetail = jsonArraydetail.getJSONObject(j);
                                                Summerymodel summaryModel_pojo = new Summerymodel();
                                                summaryModel_pojo.setSkuName(jsonObjectdetail.getString("SkuName"));
                                                summaryModel_pojo.setJobNo(jsonObjectdetail.getString("JobNo"));
                                                if (jsonObjectdetail.getString("Gwt").equals("0") || jsonObjectdetail.getString("Gwt").equals("")) {
                                                    summaryModel_pojo.setGwt("-");
                                                } else {
                                                    summaryModel_pojo.setGwt(jsonObjectdetail.getString("Gwt"));
                                                }

                                                if (jsonObjectdetail.getString("Pcs").equals("0") || jsonObjectdetail.getString("Pcs").equals("")) {
                                                    summaryModel_pojo.setPcs("-");
                                                } else {
                                                    summaryModel_pojo.setPcs(jsonObjectdetail.getString("Pcs"));
                                                }

                                                if (jsonObjectdetail.getString("colorName").equals("0") || jsonObjectdetail.getString("colorName").equals("")) {
                                                    summaryModel_pojo.setColorName("-");
                                                } else {
                                                    summaryModel_pojo.setColorName(jsonObjectdetail.getString("colorName"));
                                                }

                                                if (jsonObjectdetail.getString("Size").equals("0") || jsonObjectdetail.getString("Size").equals("")) {
                                                    summaryModel_pojo.setSize("-");
                                                } else {
                                                    summaryModel_pojo.setSize(jsonObjectdetail.getString("Size"));
                                                }
                                                summaryModel_pojo.setDiaWt(jsonObjectdetail.getString("DiaWt"));
                                                summaryModel_pojo.setDiaPcs(jsonObjectdetail.getString("DiaPcs"));
                                                summaryModel_pojo.setCsWt(jsonObjectdetail.getString("CsWt"));
                                                summaryModel_pojo.setCsPcs(jsonObjectdetail.getString("CsPcs"));
                                                summaryModel_pojo.setVrno(jsonObjectdetail.getString("VrNo"));
                                                summaryModel_pojo.setDate(jsonObjectdetail.getString("VrDate"));
                                                summaryModel_pojo.setAccno(jsonObjectdetail.getString("AccountName"));
                                                summaryModel_pojo.setPrice(jsonObjectdetail.getString("Price"));
                                                mArrayListSummery.add(summaryModel_pojo);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (mArrayListSummery.size() != 0) {

                                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(ProductDetailPage.this);
                                        bottomSheetDialog.setContentView(R.layout.summerypage);
                                        bottomSheetDialog.show();

                                        ImageView backbtn1;
                                        ListView listView;
                                        TextView mTextViewTitle;

                                        backbtn1 = bottomSheetDialog.findViewById(R.id.bckBtn);
                                        listView = bottomSheetDialog.findViewById(R.id.summerylistview);
                                        mTextViewTitle = bottomSheetDialog.findViewById(R.id.txtTitle);
                                        mTextViewTitle.setText(

                                                "Stock Summery"
                                        );

                                        backbtn1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                bottomSheetDialog.dismiss();
                                            }
                                        });

                                        Summeryadapter listAdapter = new Summeryadapter(
                                                ProductDetailPage.this, mArrayListSummery, "stock");
                                        listView.setAdapter(listAdapter);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    pDialog.dismiss();
                                }
                            }
                        }
                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        pDialog.dismiss();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("skuid", preferences.getString("productid",null));
                        params.put("type", "stock");
                        Log.d("params", "" + params);
                        return params;
                    }
                };

                stringRequest.setShouldCache(false);
                int MY_SOCKET_TIMEOUT_MS = 500000;
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                Controller.getInstance().addToRequestQueue(stringRequest);

            }
        });


        mButtonAddtowishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An emptied quantity field is reset to 1 first, so the insert never receives an
                // empty quantity.
                if (mEditTextQuantity.getText().length() == 0) {
                    mEditTextQuantity.setText("1");
                }

                // id and the price are set only once the product detail has been parsed. Until
                // then, when the parse failed, or when there was no connection, this button does
                // nothing.
                if (id != null && wishlistprice != null) {

                    int position = preferences.getInt("position", 0);

                    // A result of 0 counts as "not yet in the defaultCart wishlist". Any other
                    // value leads to the already-added toast.
                    int itemexistsornot = databaseHelper.getitemexistsornot(preferences.getString("defaultCart",null), id);

                    if (itemexistsornot == 0) {

                        // Finds every row of ProductItems' static list with this id and replaces
                        // it with a copy carrying the rounded price and statusimage "yes". It then
                        // asks that screen's adapter to redraw.
                        for (int i = 0; i < ProductItems.mArrayListProductModel.size(); i++) {
                            if (id.equals(ProductItems.mArrayListProductModel.get(i).getId())) {
                                ProductModel productModel = new ProductModel();
                                productModel.setRowNum(ProductItems.mArrayListProductModel.get(i).getRowNum());
                                productModel.setId(ProductItems.mArrayListProductModel.get(i).getId());
                                productModel.setSkuId(ProductItems.mArrayListProductModel.get(i).getSkuId());
                                productModel.setReadyId(ProductItems.mArrayListProductModel.get(i).getReadyId());
                                productModel.setSkuName(ProductItems.mArrayListProductModel.get(i).getSkuName());
                                productModel.setItemName(ProductItems.mArrayListProductModel.get(i).getItemName());
                                productModel.setStyleName(ProductItems.mArrayListProductModel.get(i).getStyleName());
                                productModel.setSgroupName(ProductItems.mArrayListProductModel.get(i).getSgroupName());
                                productModel.setMetalName(ProductItems.mArrayListProductModel.get(i).getMetalName());
                                productModel.setSizeName(ProductItems.mArrayListProductModel.get(i).getSizeName());
                                productModel.setItemLength(ProductItems.mArrayListProductModel.get(i).getItemLength());
                                productModel.setColorName(ProductItems.mArrayListProductModel.get(i).getColorName());

                                productModel.setGrosswt(ProductItems.mArrayListProductModel.get(i).getGrosswt());
                                productModel.setNetwt(ProductItems.mArrayListProductModel.get(i).getNetwt());
                                productModel.setDesignno(ProductItems.mArrayListProductModel.get(i).getDesignno());
                                productModel.setStockPcs(ProductItems.mArrayListProductModel.get(i).getStockPcs());
                                // The stored price is wishlistprice without its ".0", which is the
                                // rounded hundreds value from the price calculation, for example
                                // "364".
                                productModel.setPrice(wishlistprice.substring(0,wishlistprice.length()-2));
                                productModel.setOfferprice(ProductItems.mArrayListProductModel.get(i).getOfferprice());
                                productModel.setRemark(ProductItems.mArrayListProductModel.get(i).getRemark());
                                productModel.setTotalDiaWt(ProductItems.mArrayListProductModel.get(i).getTotalDiaWt());
                                productModel.setTotalDiaPcs(ProductItems.mArrayListProductModel.get(i).getTotalDiaPcs());
                                productModel.setTotalCsWt(ProductItems.mArrayListProductModel.get(i).getTotalCsWt());
                                productModel.setTotalCsPcs(ProductItems.mArrayListProductModel.get(i).getTotalCsPcs());
                                productModel.setShowHide(ProductItems.mArrayListProductModel.get(i).getShowHide());
                                productModel.setMDate(ProductItems.mArrayListProductModel.get(i).getMDate());
                                productModel.setIsCommon(ProductItems.mArrayListProductModel.get(i).getIsCommon());
                                productModel.setLocationname(ProductItems.mArrayListProductModel.get(i).getLocationname());
                                // Apart from the price, statusimage is the only value changed;
                                // every other value is copied from the existing row.
                                productModel.setStatusimage("yes");

                                // set replaces the element at the same index, so the list keeps
                                // its size and order.
                                ProductItems.mArrayListProductModel.set(i,productModel);

                                // productitemadapter is static on ProductItems, and
                                // notifyDataSetChanged makes that list rebind its rows with the
                                // updated entry.
                                ProductItems.productitemadapter.notifyDataSetChanged();
                            }
                        }

                        // The insert uses the values captured while parsing, the quantity text as
                        // typed at click time, and the locationname preference.
                        databaseHelper.Add_wishdata(preferences.getString("defaultCart",null),
                                ROWID, id, Skuid, ReadyId, sku,
                                ItemName, StyleName, SgroupName, MetalName,
                                SizeName, ItemLength, colorName, Grosswt,
                                Designno, StockPcs, wishlistprice.substring(0, wishlistprice.length() - 2), Offerprice, Remark,
                                TotalDiaWt, TotalDiaPcs, TotalCsWt, TotalCsPcs, ShowHide, MDate, IsCommon,
                                "yes", mEditTextQuantity.getText().toString(), Netwt, preferences.getString("locationname", null));
                        Toast.makeText(ProductDetailPage.this, "Your Product has been added in wishlist.", Toast.LENGTH_SHORT).show();

                        // mCounter2 is assigned only in onCreateOptionsMenu. The badge shows
                        // mArrayListWishList.size() − 2, and that list is the one loaded in
                        // onCreate.
                        int totalproducts = mArrayListWishList.size() - 2;
                        mCounter2.setText(totalproducts + "");

                    } else {
                        Toast.makeText(ProductDetailPage.this, "Product has been already added in wishlist.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }


    /**
     * The quantity field's number; an empty field counts as 1, as the wishlist button treats it.
     */
    private int getquantity() {
        if (mEditTextQuantity.getText().length() == 0) {
            return 1;
        }
        // Only plain integer text parses. "2.5", "-" or a number past Integer.MAX_VALUE makes
        // parseInt throw NumberFormatException, and the stepper clicks do not catch it.
        return Integer.parseInt(mEditTextQuantity.getText().toString());
    }

    /**
     * Builds a new bitmap the size of firstImage and paints secondImage over all of it. Neither
     * input bitmap is changed.
     */
    private Bitmap createSingleImageFromMultipleImages(Bitmap firstImage, Bitmap secondImage) {

        // The result takes firstImage's width, height and pixel config, so the photo decides the
        // output size.
        Bitmap result = Bitmap.createBitmap(firstImage.getWidth(), firstImage.getHeight(), firstImage.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(firstImage, 0f, 0f, null);
        // A null source rect with a full-size destination stretches the whole watermark across the
        // photo. A 200×100 watermark on an 800×600 photo is drawn at 800×600, so its proportions
        // change.
        canvas.drawBitmap(secondImage, null, new Rect(0, 0, firstImage.getWidth(), firstImage.getHeight()), null);

        return result;
    }

    /**
     * mainimage is the URL built from the first Productdetail row. photosku is the slash-free Sku
     * of the last row and names the file DownloadFile saves.
     */
    String mainimage, photosku;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    CirclePageIndicator mIndicator;
    ViewPager viewPager;
    /**
     * Static and shared by every instance. It holds the SKU image URLs followed by the OtherImages
     * entries, in that order, and onCreate replaces it with an empty list.
     */
    static ArrayList<String> mArrayListImages;
    /**
     * Static, and overwritten by each instantiateItem call, so it refers to whichever pager page
     * was built most recently.
     */
    static ImageView imageView;

    /**
     * Posts the product id to Productdetail.aspx. A JSON array reply fills the screen, the price
     * totals and the image list, then starts DownloadFile. The method creates a ProgressDialog, so
     * it is called from the main thread, as onCreate does.
     */
    public void getproductdetail() {

        final ProgressDialog pDialog = new ProgressDialog(ProductDetailPage.this);
        pDialog.setCancelable(false);
        pDialog.show();


        // The base URL falls back to "" here when Serverip is unset. The image URLs built below
        // read the same key.
        String url = preferencesurlchk.getString("Serverip", "") + "/webservices/Productdetail.aspx?";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before any parsing, so an error page, an empty
                        // array or a parse failure cannot leave it on screen.
                        pDialog.dismiss();
                        if (response != null) {
                            Log.d("response.::::", response);
                            try {
                                // An HTML page in place of JSON, detected by its doctype marker,
                                // is reported as an internal error and is not parsed.
                                if (response.contains("<!DOCTYPE html>")) {
                                    new ErrorToast(ProductDetailPage.this, mView, "Internal Error!");
                                } else {
                                    JSONArray jsonArray = new JSONArray(response);

                                    Log.d("jsonarrayvalue.::::::", "" + jsonArray);

                                    // Each top-level object carries Productdetail, stonedetail,
                                    // metaldetail and OtherImages arrays. A missing key throws
                                    // JSONException, and the outer catch stops the parse, leaving
                                    // the screen partly filled.
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        pDialog.dismiss();
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        Log.d("jsonobject.::::::", "" + jsonObject);

                                        JSONArray jsonArrayProductdetail = jsonObject.getJSONArray("Productdetail");
                                        Log.d("jsonproductarray.::::::", "" + jsonArrayProductdetail);

                                        // Every Productdetail row overwrites the same fields and
                                        // labels, so after the loop they hold the last row's
                                        // values. Each row still adds one image URL and one labour
                                        // charge.
                                        for (int j = 0; j < jsonArrayProductdetail.length(); j++) {

                                            JSONObject jsonObjectproduct = jsonArrayProductdetail.getJSONObject(j);

                                            // The wishlist key is the last row's SkuId, and Skuid
                                            // and ReadyId below copy the same value.
                                            id = jsonObjectproduct.getString("SkuId");
                                            // Slashes in the Sku become dashes for the image name,
                                            // so Sku "AB/12" gives the URL Serverip +
                                            // "/image/AB-12.jpg".
                                            String imgname = jsonObjectproduct.getString("Sku").replaceAll("/", "-");


                                            if (j == 0) {
                                                mainimage = preferencesurlchk.getString("Serverip", null) + "/image/" + imgname + ".jpg";
                                            }
                                            photosku = imgname;
                                            Log.d("Imgurl.:::::::", preferencesurlchk.getString("Serverip", null) + "/image/" + imgname + ".jpg");
                                            // Each row adds one SKU image URL, so three rows give
                                            // three pager pages before any OtherImages entries.
                                            mArrayListImages.add(preferencesurlchk.getString("Serverip", null) + "/image/" + imgname + ".jpg");

                                            ROWID = "";
                                            Skuid = jsonObjectproduct.getString("SkuId");
                                            ReadyId = jsonObjectproduct.getString("SkuId");
                                            ItemName = jsonObjectproduct.getString("Itemname");
                                            Price = jsonObjectproduct.getString("Price");
                                            MetalName = jsonObjectproduct.getString("Metal");
                                            StyleName = jsonObjectproduct.getString("Collection");
                                            Grosswt = jsonObjectproduct.getString("Grosswt");
                                            Netwt = jsonObjectproduct.getString("Netwt");
                                            SgroupName = jsonObjectproduct.getString("SgroupName");
                                            SizeName = jsonObjectproduct.getString("size");
                                            ItemLength = "";
                                            colorName = "";
                                            Designno = "";
                                            Offerprice = jsonObjectproduct.getString("offerprice");
                                            Remark = "";
                                            // qty captures the quantity field as it reads when the
                                            // reply arrives. The wishlist insert reads the field
                                            // again at click time.
                                            qty = mEditTextQuantity.getText().toString();
                                            StockPcs = "";

                                            // pcs comes from the launching intent, not from the
                                            // reply, and drives the stock piece label below.
                                            String pcs = getIntent().getStringExtra("pcs");
                                            String StockPcs = getIntent().getStringExtra("StockPcs");

                                            DecimalFormat decimalFormat = new DecimalFormat("##");
                                            // An AprovalPcs of "0" hides the approval row. Any
                                            // other string shows the row with text such as "5 Pcs
                                            // (Details)".
                                            if (jsonObjectproduct.getString("AprovalPcs").equals("0")) {
                                                approvalpcslay.setVisibility(View.GONE);
                                            } else {
                                                approvalpcslay.setVisibility(View.VISIBLE);

                                                approvalpcsductdetail.setText(jsonObjectproduct.getString("AprovalPcs") + " Pcs (Details)");
                                                // OR-ing UNDERLINE_TEXT_FLAG into the current flags
                                                // underlines the text without clearing the flags the
                                                // view already has.
                                                approvalpcsductdetail.setPaintFlags(approvalpcsductdetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                            }
                                            if (jsonObjectproduct.getString("SalePcs").equals("0")) {
                                                salepcslay.setVisibility(View.GONE);
                                            } else {
                                                salepcslay.setVisibility(View.VISIBLE);
                                                salepcsductdetail.setText(jsonObjectproduct.getString("SalePcs") + " Pcs (Details)");
                                                salepcsductdetail.setPaintFlags(salepcsductdetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                            }

                                            // parseDouble needs a numeric pcs extra. A missing
                                            // extra, or text such as "abc", throws, and the outer
                                            // catch ends the parse at this row.
                                            stockpcsdetail.setText(decimalFormat.format(Double.parseDouble(pcs)));

                                            // The test compares the raw string, so only exactly
                                            // "0" hides the stock row; "0.0" leaves it visible.
                                            if (getIntent().getStringExtra("pcs").equals("0")) {
                                                stockpcslayout.setVisibility(View.GONE);
                                            } else {
                                                stockpcslayout.setVisibility(View.VISIBLE);
                                            }
                                            
                                            // This text replaces the formatted count set above and
                                            // uses the extra as given, for example "3 Pcs
                                            // (Details)".
                                            stockpcsdetail.setText(getIntent().getStringExtra("pcs") + " Pcs (Details)");
                                            stockpcsdetail.setPaintFlags(stockpcsdetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                                            itemname = jsonObjectproduct.getString("Itemname");
                                            Description = jsonObjectproduct.getString("Itemname");
                                            mTextViewitemname.setText(jsonObjectproduct.getString("Producttitle"));
                                            // priceforsend uses the raw server Price with "$ ". The
                                            // page itself shows letter-coded hundreds.
                                            priceforsend = "$ " + jsonObjectproduct.getString("Price");
                                            // The share text uses Producttitle, while the share
                                            // file name uses Itemname.
                                            titlenameforsend = jsonObjectproduct.getString("Producttitle");

                                            mTextViewitemname.setTypeface(face);
                                            mTextViewprice.setTypeface(face1);

                                            mTextViewMetal.setText(jsonObjectproduct.getString("Metal"));
                                            mTextViewCollection.setText(jsonObjectproduct.getString("Collection"));
                                            // StockPcs "0" from the reply, compared without case,
                                            // marks the item On Order in red. Any other value
                                            // shows In Stock in green.
                                            if (jsonObjectproduct.getString("StockPcs").equalsIgnoreCase("0")) {
                                                mTextViewstockstatus.setTextColor(Color.parseColor("#FFFF0000"));
                                                mTextViewstockstatus.setTypeface(face1);
                                                mTextViewstockstatus.setText("On Order");
                                            } else {
                                                mTextViewstockstatus.setTextColor(Color.parseColor("#006224"));
                                                mTextViewstockstatus.setTypeface(face1);
                                                mTextViewstockstatus.setText("In Stock");
                                            }
                                            // metallabprice sums LabourRate × Netwt over every
                                            // Productdetail row, for example 400 × 10.5 = 4200. labourcharge
                                            // below is the same product for the current row alone,
                                            // shown as "₹ 4200.00".
                                            metallabprice = (metallabprice + (Double.parseDouble(jsonObjectproduct.getString("LabourRate")) * Double.parseDouble(jsonObjectproduct.getString("Netwt"))));

                                            // Labour charge for the net weight
                                            double labourcharge=Double.parseDouble(jsonObjectproduct.getString("Netwt"))*Double.parseDouble(jsonObjectproduct.getString("LabourRate"));
                                            labourdetail.setText("\u20b9 " + format1.format(labourcharge));


                                            mTextViewskuproductdetail.setText(jsonObjectproduct.getString("Sku"));
                                            mTextViewskuproductdetail.setTypeface(face2);
                                            // sku keeps the raw Sku with its slashes, unlike the
                                            // dash-separated image name built above.
                                            sku = jsonObjectproduct.getString("Sku");

                                            //SetData in Linearlayout

                                            if (!jsonObjectproduct.getString("Netwt").equals("")) {
                                                mLinearLayoutgrosswtlayout.setVisibility(View.VISIBLE);
                                                grosswt.setText(jsonObjectproduct.getString("Netwt") + " gms.");
                                            } else {
                                                mLinearLayoutgrosswtlayout.setVisibility(View.GONE);
                                            }

                                            // The gwt view receives Grosswt the same way, for
                                            // example "12.4 gms.".
                                            if (!jsonObjectproduct.getString("Grosswt").equals("")) {
                                                gwtlayout.setVisibility(View.VISIBLE);
                                                gwt.setText(jsonObjectproduct.getString("Grosswt") + " gms.");
                                            } else {
                                                gwtlayout.setVisibility(View.GONE);
                                            }

                                            // The subgroup row is shown only when SgroupName is
                                            // neither "" nor "-".
                                            if (!jsonObjectproduct.getString("SgroupName").equals("") && !jsonObjectproduct.getString("SgroupName").equals("-")) {
                                                mLinearLayoutsubgrouplayout.setVisibility(View.VISIBLE);
                                                subgroup.setText(jsonObjectproduct.getString("SgroupName"));
                                            } else {
                                                mLinearLayoutsubgrouplayout.setVisibility(View.GONE);
                                            }


                                            // Each of the four stone totals hides its row when
                                            // empty and is stored for the wishlist insert. An
                                            // empty total is stored as "", so the insert never
                                            // sees an earlier row's value.
                                            if (jsonObjectproduct.getString("totdiawt").equals("")) {
                                                mLinearLayoutdiamondwtlayout.setVisibility(View.GONE);
                                                TotalDiaWt = "";
                                            } else {
                                                mLinearLayoutdiamondwtlayout.setVisibility(View.VISIBLE);
                                                diamondwt.setText(jsonObjectproduct.getString("totdiawt"));
                                                TotalDiaWt = jsonObjectproduct.getString("totdiawt");
                                            }


                                            if (jsonObjectproduct.getString("totdiapcs").equals("")) {
                                                diamondpcslayout.setVisibility(View.GONE);
                                                TotalDiaPcs = "";
                                            } else {
                                                diamondpcslayout.setVisibility(View.VISIBLE);
                                                diamondpcs.setText(jsonObjectproduct.getString("totdiapcs"));
                                                TotalDiaPcs = jsonObjectproduct.getString("totdiapcs");
                                            }


                                            if (jsonObjectproduct.getString("totcswt").equals("")) {
                                                colorstonelayout.setVisibility(View.GONE);
                                                TotalCsWt = "";
                                            } else {
                                                colorstonelayout.setVisibility(View.VISIBLE);
                                                colorstonewt.setText(jsonObjectproduct.getString("totcswt"));
                                                TotalCsWt = jsonObjectproduct.getString("totcswt");
                                            }


                                            if (jsonObjectproduct.getString("totcspcs").equals("")) {
                                                colorpcslayout.setVisibility(View.GONE);
                                                TotalCsPcs = "";
                                            } else {
                                                colorpcslayout.setVisibility(View.VISIBLE);
                                                colorstonepcs.setText(jsonObjectproduct.getString("totcspcs"));
                                                TotalCsPcs = jsonObjectproduct.getString("totcspcs");
                                            }
                                        }

                                        // Stone rows are priced one at a time. Every row is
                                        // appended to mArrayListStoneweight, whether or not it was
                                        // priced.
                                        JSONArray jsonArraystonedetail = jsonObject.getJSONArray("stonedetail");
                                        for (int k = 0; k < jsonArraystonedetail.length(); k++) {
                                            JSONObject jsonObjectstonedetail = jsonArraystonedetail.getJSONObject(k);

                                            StoneDetailModel stoneDetail = new StoneDetailModel();

                                            // Rows with an empty StonePcs skip all pricing and
                                            // keep no rate or piece count. Only their name, weight
                                            // and priceunitid are stored.
                                            if (!jsonObjectstonedetail.getString("StonePcs").equals("")) {

                                                //Set stone Detail values in LinearLayout ListView
                                                stoneprice = stoneprice + (Double.parseDouble(jsonObjectstonedetail.getString("StonePrice")) *
                                                        Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight")));
                                                stoneDetail.setStoneprice(jsonObjectstonedetail.getString("StonePrice"));

                                                // optdc "0" selects the diamond rules, which use
                                                // diaptxt, diamtxt and steps of 100. Any other value
                                                // selects the colour-stone rules, which use clrstxt,
                                                // clrmtxt and steps of 25.
                                                if (jsonObjectstonedetail.getString("optdc").equalsIgnoreCase("0")){
                                                    // Diamond
                                                    if (preferences.getString("diaptxt", null) != null && !preferences.getString("diaptxt", null).equals("") &&
                                                            Double.parseDouble(preferences.getString("diaptxt", null)) > 0) {


                                                        // diaptxt is a percentage that inflates the rate.
                                                        // With diaptxt 20, diawet is 0.8, and a StonePrice
                                                        // of 760 gives diacal of about 760 / 0.8 = 950,
                                                        // which the rounding below works on.
                                                        diawet = (100.0-Double.parseDouble(preferences.getString("diaptxt", null)))/100.0;
                                                        diacal = (Double.parseDouble(jsonObjectstonedetail.getString("StonePrice")) / diawet);

                                                        // The modulo test is on the raw double. Only an
                                                        // exact multiple of 100 takes this branch; any
                                                        // fraction, however small, goes to the rounding-up
                                                        // branch.
                                                        if ((diacal % 100) == 0) {

                                                            // Exact case: 1000 / 100 gives steps 10 and roundedrate
                                                            // stays 1000. Unless diamtxt applies, this branch
                                                            // sets no price on the row, so the row keeps the
                                                            // StonePrice set above.
                                                            int steps = (int) (diacal / 100);
                                                            Log.d("tc", "" + steps);
                                                            int roundedrate = steps * 100;
                                                            Log.d("tc", "" + roundedrate);
                                                            diacal = roundedrate;
                                                            // The extra is the kept rate times weight minus the
                                                            // server's StoneAmount. For 1000 × 0.5 − 500 the
                                                            // extra is 0, because StoneAmount already matches.
                                                            diacal = diacal * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));
                                                            diacal = diacal - Double.parseDouble(jsonObjectstonedetail.getString("StoneAmount"));

                                                            if (preferences.getString("diamtxt", null) != null && !preferences.getString("diamtxt", null).equals("") &&
                                                                    Double.parseDouble(preferences.getString("diamtxt", null)) > 0) {

                                                                // diamtxt then discounts the rate. 10% of 1000 is
                                                                // 100, so steps is (int)(900 / 100) = 9 and the row
                                                                // shows 900, while diacal loses 100 × StoneWeight,
                                                                // or 50 at weight 0.5.
                                                                double ratededuction = roundedrate * Double.parseDouble(preferences.getString("diamtxt", null)) / 100;
                                                                steps = (int) ((roundedrate - ratededuction) / 100);
                                                                stoneDetail.setStoneprice("" + steps * 100);
                                                                diacal = diacal - ratededuction * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));

                                                            }

                                                        } else {

                                                            // Non-exact case rounds up. For 950, 950 / 100
                                                            // truncates to 9, so roundedrate is (9 + 1) × 100 =
                                                            // 1000, and that becomes the row's shown rate.
                                                            int steps = (int) (diacal / 100);
                                                            Log.d("tc", "" + steps);
                                                            int roundedrate = (steps + 1) * 100;
                                                            Log.d("tc", "" + roundedrate);
                                                            stoneDetail.setStoneprice("" + roundedrate);
                                                            diacal = roundedrate;
                                                            // The row's extra is the rounded rate times weight
                                                            // minus StoneAmount: 1000 × 0.5 − 380 = 120. diaacp
                                                            // collects this amount, not the rate.
                                                            diacal = diacal * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));
                                                            diacal = diacal - Double.parseDouble(jsonObjectstonedetail.getString("StoneAmount"));

                                                            if (preferences.getString("diamtxt", null) != null && !preferences.getString("diamtxt", null).equals("") &&
                                                                    Double.parseDouble(preferences.getString("diamtxt", null)) > 0) {

                                                                // Here the discounted rate is rounded up one step
                                                                // before truncating. 1000 less 10% is 900, and
                                                                // (int)(900 / 100 + 1) = 10 gives a shown rate of
                                                                // 1000; a discounted 940 would also give 10.
                                                                double ratededuction = roundedrate * Double.parseDouble(preferences.getString("diamtxt", null)) / 100;
                                                                Log.d("diacaltenminus", "" + ratededuction);
                                                                double discountedprice = roundedrate - ratededuction;
                                                                Log.d("diacaltenminus", "" + discountedprice);
                                                                steps = (int) ((discountedprice / 100) + 1);
                                                                stoneDetail.setStoneprice("" + steps * 100);
                                                                diacal = diacal - ratededuction * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));

                                                            }

                                                        }

                                                        // diaacp adds each marked-up row's extra, so two
                                                        // rows with extras 120 and 80 give 200.
                                                        diaacp = (diaacp+ diacal);

                                                    } else {

                                                        // Without a positive diaptxt, only diamtxt applies.
                                                        // The deduction is StonePrice × diamtxt% ×
                                                        // StoneWeight, for example 1000 × 10 / 100 × 0.5 =
                                                        // 50, taken off diacal.
                                                        if (preferences.getString("diamtxt", null) != null && !preferences.getString("diamtxt", null).equals("") &&
                                                                Double.parseDouble(preferences.getString("diamtxt", null)) > 0) {

                                                            double deduction = ((Double.parseDouble(jsonObjectstonedetail.getString("StonePrice"))) * Double.parseDouble(preferences.getString("diamtxt", null)) / 100) * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));
                                                            diacal = diacal - deduction;

                                                        }

                                                        // In this branch diaacp takes diacal's value instead
                                                        // of adding to it. Only a positive diaacp or
                                                        // colrsacp shows the second price line.
                                                        diaacp = diacal;
                                                    }
                                                }else {
                                                    // Colour stone
                                                    if (preferences.getString("clrstxt", null) != null && !preferences.getString("clrstxt", null).equals("") &&
                                                            Double.parseDouble(preferences.getString("clrstxt", null)) > 0) {


                                                        // clrstxt works like diaptxt but on steps of 25.
                                                        // With clrstxt 20, colrswet is 0.8, and a StonePrice
                                                        // of 64 gives colrscal of about 80.
                                                        colrswet = (100.0-Double.parseDouble(preferences.getString("clrstxt", null)))/100.0;
                                                        colrscal = (Double.parseDouble(jsonObjectstonedetail.getString("StonePrice")) / colrswet);

                                                        // Only an exact multiple of 25 keeps its rate; for
                                                        // example, 100 gives steps 4 and a shown rate of
                                                        // 100.
                                                        if ((colrscal % 25) == 0) {

                                                            int roundedrate = 0;
                                                            int steps = (int) (colrscal / 25);
                                                            Log.d("tc", "" + steps);
                                                            roundedrate = steps * 25;
                                                            Log.d("tc", "" + roundedrate);
                                                            stoneDetail.setStoneprice("" + roundedrate);
                                                            colrscal = roundedrate;
                                                            colrscal = colrscal * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));
                                                            colrscal = colrscal - Double.parseDouble(jsonObjectstonedetail.getString("StoneAmount"));

                                                            if (preferences.getString("clrmtxt", null) != null && !preferences.getString("clrmtxt", null).equals("") &&
                                                                    Double.parseDouble(preferences.getString("clrmtxt", null)) > 0) {

                                                                // clrmtxt discounts the rate. 10% of 100 is 10, and
                                                                // (int)(90 / 25) = 3 gives a shown rate of 75, while
                                                                // colrscal loses 10 × StoneWeight.
                                                                double ratededuction = roundedrate * Double.parseDouble(preferences.getString("clrmtxt", null)) / 100;
                                                                steps = (int) ((roundedrate - ratededuction) / 25);
                                                                stoneDetail.setStoneprice("" + steps * 25);
                                                                colrscal = colrscal - ratededuction * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));

                                                            }

                                                        } else {

                                                            int roundedrate = 0;
                                                            // For 80, 80 / 25 truncates to 3, so roundedrate is (3 +
                                                            // 1) × 25 = 100. With weight 2 and StoneAmount 80
                                                            // the row's extra is 200 − 80 = 120.
                                                            int steps = (int) (colrscal / 25);
                                                            Log.d("tc", "" + steps);
                                                            roundedrate = (steps + 1) * 25;
                                                            Log.d("tc", "" + roundedrate);
                                                            stoneDetail.setStoneprice("" + roundedrate);
                                                            colrscal = roundedrate;
                                                            colrscal = colrscal * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));
                                                            colrscal = colrscal - Double.parseDouble(jsonObjectstonedetail.getString("StoneAmount"));

                                                            if (preferences.getString("clrmtxt", null) != null && !preferences.getString("clrmtxt", null).equals("") &&
                                                                    Double.parseDouble(preferences.getString("clrmtxt", null)) > 0) {

                                                                double ratededuction = roundedrate * Double.parseDouble(preferences.getString("clrmtxt", null)) / 100;
                                                                // With clrmtxt the discounted rate is rounded up one
                                                                // step. 100 less 10% is 90, and (int)(90 / 25 + 1) =
                                                                // 4 gives a shown rate of 100.
                                                                steps = (int) (((roundedrate - ratededuction) / 25) + 1);
                                                                stoneDetail.setStoneprice("" + steps * 25);
                                                                colrscal = colrscal - ratededuction * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));

                                                            }
                                                        }

                                                        // colrsacp adds each row's colour-stone extra, as
                                                        // diaacp does for diamonds.
                                                        colrsacp = colrsacp+ colrscal;

                                                    } else {

                                                        if (preferences.getString("clrmtxt", null) != null && !preferences.getString("clrmtxt", null).equals("") &&
                                                                Double.parseDouble(preferences.getString("clrmtxt", null)) > 0) {

                                                            // Without clrstxt, only clrmtxt applies, as a
                                                            // deduction of StonePrice × clrmtxt% × StoneWeight,
                                                            // for example 200 × 10 / 100 × 2 = 40.
                                                            double deduction = ((Double.parseDouble(jsonObjectstonedetail.getString("StonePrice"))) * Double.parseDouble(preferences.getString("clrmtxt", null)) / 100) * Double.parseDouble(jsonObjectstonedetail.getString("StoneWeight"));
                                                            colrscal = colrscal - deduction;

                                                        }

                                                        // In this branch colrsacp takes colrscal's value
                                                        // instead of adding to it.
                                                        colrsacp = colrscal;
                                                    }
                                                }
                                                // The piece count drops its last two characters, so
                                                // "12.0" is stored as "12". A StonePcs shorter than
                                                // two characters makes substring throw, and the
                                                // catch ends the parse.
                                                stoneDetail.setStonepcs(jsonObjectstonedetail.getString("StonePcs").substring(0, jsonObjectstonedetail.getString("StonePcs").length() - 2));
                                            }
                                            stoneDetail.setStonename(jsonObjectstonedetail.getString("StoneName"));
                                            // Name, weight and priceunitid are stored for every
                                            // row. StoneAdapter uses priceunitid "3" to show the
                                            // rate per cts.
                                            stoneDetail.setStoneweight(jsonObjectstonedetail.getString("StoneWeight"));
                                            stoneDetail.setPriceunitid(jsonObjectstonedetail.getString("priceunitid"));

                                            mArrayListStoneweight.add(stoneDetail);
                                        }

                                        // Each metal row is listed as received and adds Price ×
                                        // weight to metalprice, for example 6100 × 5.2 = 31720.
                                        // Its name is also appended to metaldetail for the metal
                                        // label.
                                        JSONArray jsonArraymetaldetail = jsonObject.getJSONArray("metaldetail");
                                        for (int l = 0; l < jsonArraymetaldetail.length(); l++) {
                                            JSONObject jsonObjectmetaldetail = jsonArraymetaldetail.getJSONObject(l);
                                            Metalmodel metaldetail = new Metalmodel();
                                            metaldetail.setMetalid(jsonObjectmetaldetail.getString("metalid"));
                                            metaldetail.setMetalname(jsonObjectmetaldetail.getString("metalname"));
                                            metaldetail.setPrice(jsonObjectmetaldetail.getString("Price"));
                                            metaldetail.setWeight(jsonObjectmetaldetail.getString("weight"));
                                            metaldetail.setType(jsonObjectmetaldetail.getString("type"));

                                            // The comma goes before each name, so two rows give
                                            // "null,Gold,Silver" when metaldetail started as null.
                                            ProductDetailPage.this.metaldetail = ProductDetailPage.this.metaldetail+","+jsonObjectmetaldetail.getString("metalname");

                                            mArraylistmetaldetail.add(metaldetail);
                                            metalprice = (metalprice + (Double.parseDouble(jsonObjectmetaldetail.getString("Price")) * Double.parseDouble(jsonObjectmetaldetail.getString("weight"))));

                                        }

                                        // Removing "null," leaves "Gold,Silver". With no metal
                                        // rows at all, metaldetail is still null, contains throws,
                                        // and the outer catch ends the parse before any price is
                                        // shown.
                                        if(ProductDetailPage.this.metaldetail.contains("null,")){
                                            mTextViewMetal.setText(ProductDetailPage.this.metaldetail.replace("null,",""));
                                        }else {
                                            mTextViewMetal.setText(ProductDetailPage.this.metaldetail);
                                        }

                                        // baseprice sums the unmarked stone value, the metal value
                                        // and the labour: 500 + 31720 + 4200 = 36420.
                                        double calprice=stoneprice +metalprice+ metallabprice;
                                        double baseprice=calprice;

                                        // Math.round returns a long that is stored back in a
                                        // double. So 36420 / 100 = 364.2 becomes 364.0, and the
                                        // string below is "364.0".
                                        calprice = Math.round(baseprice / 100);

                                        String priceafterdivide = calprice + "";

                                        // The marked-up total adds diaacp and colrsacp to the same
                                        // base: 36420 + 120 = 36540, which rounds to 365.
                                        calprice = baseprice + diaacp + colrsacp;

                                        Log.d("response1.:::::::",""+calprice);

                                        calprice = Math.round(calprice / 100);

                                        String priceafterdivide1 = calprice + "";

                                        // wishlistprice keeps the ".0" form. The wishlist button cuts
                                        // its last two characters, so the stored price is "364",
                                        // the hundreds value, not the full amount.
                                        wishlistprice=priceafterdivide1;

                                        // Cutting two characters removes the ".0" that a whole
                                        // double has in its string form, leaving "364" and "365".
                                        String result = priceafterdivide.substring(0, priceafterdivide.length() - 2);
                                        String result1 = priceafterdivide1.substring(0, priceafterdivide1.length() - 2);

                                        // decodevalue swaps each digit for its letter, so "364"
                                        // becomes "INS" and "365" becomes "INH".
                                        result=decodevalue(result);
                                        result1=decodevalue(result1);

                                        // The main price label shows the code of the base total
                                        // after a "#", for example "#INS".
                                        mTextViewprice.setText("#"+result);

                                        // The "~" label appears only when a markup produced a
                                        // positive extra. Both checks write the same text, so it
                                        // appears once either way.
                                        if(diaacp > 0){
                                            newpricepricelay.setVisibility(View.VISIBLE);

                                            newpriceprice.setText("~"+result1);
                                        }

                                        if(colrsacp > 0){
                                            newpricepricelay.setVisibility(View.VISIBLE);

                                            newpriceprice.setText("~"+result1);
                                        }


                                        // An empty stone list hides the stone title, the divider
                                        // line and the list. Otherwise a new StoneAdapter is set
                                        // over the parsed rows.
                                        if (mArrayListStoneweight.size() == 0) {
                                            stonedetailtitle.setVisibility(View.GONE);
                                            mViewlineview.setVisibility(View.GONE);
                                            mStoneListView.setVisibility(View.GONE);
                                        } else {
                                            stonedetailtitle.setVisibility(View.VISIBLE);
                                            mViewlineview.setVisibility(View.VISIBLE);
                                            mStoneListView.setVisibility(View.VISIBLE);

                                            StoneAdapter stoneAdapter = new StoneAdapter(ProductDetailPage.this, mArrayListStoneweight);
                                            mStoneListView.setAdapter(stoneAdapter);
                                        }

                                        // The metal section follows the same rule, using
                                        // MetalAdapter over mArraylistmetaldetail.
                                        if(mArraylistmetaldetail.size() == 0){
                                            metaldetailtitle.setVisibility(View.GONE);
                                            linemetalview.setVisibility(View.GONE);
                                            metallist.setVisibility(View.GONE);
                                        }else {
                                            metaldetailtitle.setVisibility(View.VISIBLE);
                                            linemetalview.setVisibility(View.VISIBLE);
                                            metallist.setVisibility(View.VISIBLE);

                                            MetalAdapter adapter = new MetalAdapter(ProductDetailPage.this, mArraylistmetaldetail);
                                            metallist.setAdapter(adapter);

                                        }



                                        // OtherImages URLs are used as given and follow the
                                        // SKU-built URLs in the list.
                                        JSONArray jsonArrayotheimages = jsonObject.getJSONArray("OtherImages");

                                        for (int m = 0; m < jsonArrayotheimages.length(); m++) {
                                            JSONObject jsonObjectotheimages = jsonArrayotheimages.getJSONObject(m);
                                            mArrayListImages.add(jsonObjectotheimages.getString("bigurl"));
                                        }

                                        // The pager and indicator are looked up only now, after
                                        // the list is complete, so the adapter counts every image.
                                        viewPager = findViewById(R.id.pager);
                                        mIndicator = findViewById(R.id.indicator);

                                        // The adapter keeps a reference to mArrayListImages
                                        // itself, not a copy.
                                        imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(ProductDetailPage.this, mArrayListImages);

                                        viewPager.setAdapter(imageFragmentPagerAdapter);
                                        mIndicator.setViewPager(viewPager);

                                        final float density = getResources().getDisplayMetrics().density;
                                        // The indicator radius is 5 scaled by display density, for
                                        // example 15 pixels on a density-3 screen.
                                        mIndicator.setRadius(5 * density);

                                        // get(0) needs at least one image URL. With no
                                        // Productdetail rows and no OtherImages it throws, and the
                                        // catch skips the download.
                                        Log.d("urlimageffffffffff", mArrayListImages.get(0));
                                        Log.d("urlimageffffffffff", photosku);

                                        // DownloadFile receives the first image URL and photosku +
                                        // ".jpg" as the file name. Only that first image becomes
                                        // the shareable bitmap.
                                        new DownloadFile().execute(mArrayListImages.get(0), photosku + ".jpg");

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            pDialog.dismiss();
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is only logged and closes the dialog; the page stays
                // empty and shows no message.
                error.printStackTrace();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("skuid", preferences.getString("productid",null));
                // domain sends the server base with a trailing slash, alongside the skuid.
                params.put("domain", preferencesurlchk.getString("Serverip", null) + "/");
                Log.d("params.:::", preferences.getString("productid",null));
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // The detail request waits 50000 ms, or 50 seconds, per attempt, a tenth of the summary
        // requests' timeout.
        int MY_SOCKET_TIMEOUT_MS = 50000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Controller.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Returns true only when an active network exists and reports itself both connected and
     * available.
     */
    public boolean hasConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, and the null check below
        // covers that case.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * The badge shows the wishlist count from mArrayListWishList, less two.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.detailpagemenu, menu);
        MenuItem alertMenuItem = menu.findItem(R.id.wish);

        // The wish item's action view is a LinearLayout from the menu resource. It holds the badge
        // text view and is also the click target.
        LinearLayout rootView = (LinearLayout) alertMenuItem.getActionView();


        mCounter2 = rootView.findViewById(R.id.textView);

        int totalproducts = mArrayListWishList.size() - 2;
        mCounter2.setText(totalproducts + "");
        mCounter2.setTypeface(face2);

        // The badge is shown only when gettotalcount reports items in the defaultCart wishlist.
        // Otherwise it is hidden, even though its text was already set.
        int defaultcartcount = dbhelper.gettotalcount(preferences.getString("defaultCart", null));
        if (defaultcartcount > 0) {
            int totalproducts2 = mArrayListWishList.size() - 2;
            mCounter2.setText(totalproducts2 + "");
            mCounter2.setVisibility(View.VISIBLE);
        } else {
            mCounter2.setVisibility(View.GONE);
        }


        rootView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Starts WishList with the productid, position and pcs extras this page was opened
                // with, then finishes this activity, so this page does not stay on the back stack.
                Intent intent = new Intent(ProductDetailPage.this, WishList.class);
                intent.putExtra("classname", "productdetail");
                intent.putExtra("productid", getIntent().getStringExtra("productid"));
                intent.putExtra("position", getIntent().getStringExtra("position"));
                intent.putExtra("pcs", getIntent().getStringExtra("pcs"));

                startActivity(intent);
                finish();
            }
        });

        return true;
    }

    /**
     * Posts a filter query to productfilter.aspx, with itemname as menu and the other filters
     * empty. A JSON object reply rebuilds the image pager from mArrayListImages and starts
     * DownloadFile again, as the detail parse does.
     */
    public void getproducts() {

        final ProgressDialog pDialog = new ProgressDialog(ProductDetailPage.this);
        pDialog.setCancelable(false);
        pDialog.show();
        pDialog.dismiss();

        String url = preferencesurlchk.getString("Serverip", null) + "/webservices/productfilter.aspx?";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.d("response.::::", response);

                    // The literal reply "No Record(s) Found" is skipped without parsing, and an
                    // HTML page gives the internal-error toast.
                    if (!response.equals("No Record(s) Found")) {

                        try {
                            if (response.contains("<!DOCTYPE html>")) {
                                new ErrorToast(ProductDetailPage.this, mView, "Internal Error!");
                            } else {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing Table5 key throws JSONException, which shows the
                                // no-records toast and closes the dialog.
                                JSONArray jsonArray5 = jsonObject.getJSONArray("Table5");

                                pDialog.dismiss();

                                viewPager = findViewById(R.id.pager);
                                mIndicator = findViewById(R.id.indicator);

                                imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(ProductDetailPage.this, mArrayListImages);

                                viewPager.setAdapter(imageFragmentPagerAdapter);
                                mIndicator.setViewPager(viewPager);

                                final float density = getResources().getDisplayMetrics().density;
                                mIndicator.setRadius(5 * density);

                                Log.d("urlimageffffffffff", mArrayListImages.get(0));
                                Log.d("urlimageffffffffff", photosku);

                                new DownloadFile().execute(mArrayListImages.get(0), photosku + ".jpg");

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ProductDetailPage.this, "No Record(s) Found", Toast.LENGTH_LONG).show();
                            pDialog.dismiss();
                        }

                    }

                } else {
                    pDialog.dismiss();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                pDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // menu carries the item name from the detail reply, so this request is meaningful
                // only after getproductdetail has parsed.
                params.put("menu", itemname);
                params.put("family", "");
                params.put("subgroup", "");

                params.put("from", "");
                params.put("to", "");
                params.put("dmin", "");
                params.put("dmax", "");
                params.put("sort", "");
                params.put("psizemax", "21");

                Log.d("paramshhhhh:", "" + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        int MY_SOCKET_TIMEOUT_MS = 50000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * dbhelper serves getAllTableName for the badge list and gettotalcount for the badge's
     * visibility.
     */
    DatabaseHelper dbhelper;


    /**
     * Each page shows one image, loaded by URL from the list passed in. The class is static, so it
     * reaches the activity only through the Context it was given.
     */
    public static class ImageFragmentPagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        ArrayList<String> mArrayListImages;

        public ImageFragmentPagerAdapter(Context context, ArrayList<String> mArrayListImages) {
            this.context = context;
            this.mArrayListImages = mArrayListImages;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mArrayListImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, because this method adds the view to the container
            // itself below.
            View view = inflater.inflate(R.layout.swipe_fragment2, container, false);
            imageView = view.findViewById(R.id.imageView1);
            // Picasso loads the URL asynchronously, showing noimg while loading and again if the
            // load fails.
            Picasso.with(context)
                    .load(mArrayListImages.get(position))
                    .placeholder(R.drawable.noimg)
                    .error(R.drawable.noimg)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The tap reads the view that was clicked, not the static imageView, which may
                    // by then point at another page.
                    ImageView clickedImage = (ImageView) v;
                    if (clickedImage.getDrawable() != null) {
                        // The zoom opens only once the page shows a drawable. Its bitmap goes to a
                        // ZoomableImageView in a title-less dialog that the cancel icon closes.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) clickedImage.getDrawable();
                        Bitmap bitmap = bitmapDrawable.getBitmap();

                        final Dialog mDialog;

                        mDialog = new Dialog(context);
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        mDialog.setContentView(R.layout.zoomimageview);

                        ZoomableImageView zoomableImageView = mDialog.findViewById(R.id.imageviewzoom);
                        ImageView cancelpop = mDialog.findViewById(R.id.cancelpop);
                        zoomableImageView.setImageBitmap(bitmap);

                        mDialog.show();

                        cancelpop.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                    }

                }
            });
            // The view is added to the container at index 0 and returned as this page's key.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key only when the key is the exact view that instantiateItem
            // returned.
            return view.equals(object);
        }

        /**
         * No pager state is kept: saveState returns null, and restoreState ignores what it
         * receives.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Asks the input method manager to hide the soft keyboard for the window of the focused view.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        if (view == null) {
            // A new View attached to no window has a null window token, so when nothing is focused
            // the hide request carries no window.
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    // Replaces each digit with its code letter
    public String decodevalue(String price) {

        // The builder starts as a copy of the input, and each digit is replaced at its own index,
        // so the output has the same length as the input.
        StringBuilder sb = new StringBuilder(price);
        for (int i = 0; i < price.length(); i++) {
            char value = price.charAt(i);
            // Each character is also printed to standard output as it is read.
            System.out.println(value);
            String a = value + "";
            // Every character must be a digit. A minus sign or a dot makes parseInt throw
            // NumberFormatException, which is why callers pass the price without its ".0".
            int c = Integer.parseInt(a);

            switch (c) {
                case 0:
                    sb.setCharAt(i, 'M');
                    break;
                case 1:
                    sb.setCharAt(i, 'K');
                    break;
                case 2:
                    sb.setCharAt(i, 'R');
                    break;
                case 3:
                    sb.setCharAt(i, 'I');
                    break;
                case 4:
                    sb.setCharAt(i, 'S');
                    break;
                case 5:
                    sb.setCharAt(i, 'H');
                    break;
                case 6:
                    sb.setCharAt(i, 'N');
                    break;
                case 7:
                    sb.setCharAt(i, 'A');
                    break;
                case 8:
                    sb.setCharAt(i, 'G');
                    break;
                case 9:
                    sb.setCharAt(i, 'E');
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Shows one stone per row: the name, then weight and rate text chosen by priceunitid and by
     * whether the stored rate is above zero.
     */
    public class StoneAdapter extends BaseAdapter {

        Activity mContext;
        ArrayList<StoneDetailModel> mArrayListStoneweight;

        public StoneAdapter(Context context, ArrayList<StoneDetailModel> mArrayListStoneweight) {
            this.mContext = (Activity) context;
            this.mArrayListStoneweight = mArrayListStoneweight;
        }

        @Override
        public int getCount() {
            return mArrayListStoneweight.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View vi = convertView;
            // Rows are inflated once and then reused, and the holder kept on the tag saves
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mContext.getLayoutInflater().inflate(R.layout.stonedetail, null);
                holder.mTextViewstoneName = vi.findViewById(R.id.stonename);
                holder.mTextViewstoneweightpcs = vi.findViewById(R.id.stonepcsweight);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTextViewstoneName.setText(mArrayListStoneweight.get(position).getStonename());


            // priceunitid "3", compared without case, shows the rate per cts. Any other unit shows
            // it per pcs.
            if (mArrayListStoneweight.get(position).getPriceunitid().equalsIgnoreCase("3")){

                if (Double.parseDouble(mArrayListStoneweight.get(position).getStoneprice())>0){
                    // A row with weight "0.5" and rate "1000" reads "0.50 cts, ₹ 1000.00/ cts".
                    holder.mTextViewstoneweightpcs.setText(format1.format(Double.parseDouble(mArrayListStoneweight.get(position).getStoneweight())) + " cts, \u20b9 "
                            + format1.format(Double.parseDouble(mArrayListStoneweight.get(position).getStoneprice())) + "/ cts");
                }else {
                    holder.mTextViewstoneweightpcs.setText(format1.format(Double.parseDouble(mArrayListStoneweight.get(position).getStoneweight())) + " cts");
                }
            }else {

                if (Double.parseDouble(mArrayListStoneweight.get(position).getStoneprice())>0){
                    // For other units the weight still carries " cts" and the rate carries "/
                    // pcs", for example "2.00 cts, ₹ 100.00/ pcs".
                    holder.mTextViewstoneweightpcs.setText(format1.format(Double.parseDouble(mArrayListStoneweight.get(position).getStoneweight())) + " cts, \u20b9 "
                            + format1.format(Double.parseDouble(mArrayListStoneweight.get(position).getStoneprice())) + "/ pcs");
                }else {
                    // With no positive rate only the weight is shown, labelled pcs here and cts in
                    // the unit-3 case above.
                    holder.mTextViewstoneweightpcs.setText(format1.format(Double.parseDouble(mArrayListStoneweight.get(position).getStoneweight())) + " pcs");
                }
            }


            holder.mTextViewstoneweightpcs.setTypeface(face2);
            holder.mTextViewstoneName.setTypeface(face1);
            return vi;
        }

        public class ViewHolder {
            TextView mTextViewstoneName, mTextViewstoneweightpcs;
        }
    }

    /**
     * Lists one metal per row, with its name, its weight to three decimals and its rate in rupees.
     */
    public class MetalAdapter extends BaseAdapter {


        Activity mContext;
        ArrayList<Metalmodel> metalmodelArrayList;
        /**
         * These formats hide the activity's own format7 and format1 inside this adapter. "#0.000"
         * keeps the leading zero, so 0.5 reads "0.500", where the activity's "##.000" gives
         * ".500".
         */
        DecimalFormat format7 = new DecimalFormat("#0.000");
        DecimalFormat format1 = new DecimalFormat("0.00");

        public MetalAdapter(Context context, ArrayList<Metalmodel> metalmodelArrayList) {
            this.mContext = (Activity) context;
            this.metalmodelArrayList = metalmodelArrayList;
        }

        @Override
        public int getCount() {
            return metalmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View vi = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                vi = mContext.getLayoutInflater().inflate(R.layout.metaldetail, null);

                holder.mTextViewmetalname = vi.findViewById(R.id.metalename);
                holder.mTextViewmetalweight = vi.findViewById(R.id.metalweight);
                holder.mTextViewmetalrate = vi.findViewById(R.id.metalprice);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mTextViewmetalname.setText(metalmodelArrayList.get(position).getMetalname());

            // Weight "10.5" shows as "10.500 Gms" and Price "6100" as "₹ 6100.00". Both strings
            // must parse as doubles.
            holder.mTextViewmetalweight.setText(format7.format(Double.parseDouble(metalmodelArrayList.get(position).getWeight())) + " Gms");
            holder.mTextViewmetalrate.setText("\u20b9 " + format1.format(Double.parseDouble(metalmodelArrayList.get(position).getPrice())));
            holder.mTextViewmetalweight.setTypeface(face2);
            holder.mTextViewmetalrate.setTypeface(face2);
            holder.mTextViewmetalname.setTypeface(face1);
            return vi;
        }

        public class ViewHolder {

            TextView mTextViewmetalname, mTextViewmetalweight, mTextViewmetalrate;
        }
    }

    /**
     * The null check skips the badge while the menu has not been built yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCounter2 != null) {
            int totalproducts = mArrayListWishList.size() - 2;
            mCounter2.setText(totalproducts + "");
        }
    }


    /**
     * Renders pcsdetail summary rows. Each line is hidden when the response handler marked its
     * values "-" or when its weight formats to zero.
     */
    class Summeryadapter extends BaseAdapter {

        ArrayList<Summerymodel> mArraylistsummery;
        Activity mContext;
        String type;

        public Summeryadapter(Context context, ArrayList<Summerymodel> mArraylistsummery, String type) {
            this.mContext = (Activity) context;
            this.mArraylistsummery = mArraylistsummery;
            this.type = type;
        }

        @Override
        public int getCount() {
            return mArraylistsummery.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View vi = convertView;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                vi = mContext.getLayoutInflater().inflate(R.layout.summerysowitems, null);
                viewHolder.skujobno = vi.findViewById(R.id.skujobtxt);
                viewHolder.colorsize = vi.findViewById(R.id.colorsizetxt);
                viewHolder.grosswtpcs = vi.findViewById(R.id.grosswtpcstxt);
                viewHolder.diamondwtpcstxt = vi.findViewById(R.id.diamondwtpcstxt);
                viewHolder.colorwtpcstxt = vi.findViewById(R.id.colorwtpcstxt);
                viewHolder.vrnodatetxt = vi.findViewById(R.id.vrnodatetxt);
                viewHolder.clientnametxt = vi.findViewById(R.id.clientnametxt);
                viewHolder.pricetxt = vi.findViewById(R.id.pricetxt);


                viewHolder.skujobnolay = vi.findViewById(R.id.skujoblay);
                viewHolder.colorsizelay = vi.findViewById(R.id.colorsizelay);
                viewHolder.grosswtpcslay = vi.findViewById(R.id.grosswtpcslay);
                viewHolder.diamondwtpcslay = vi.findViewById(R.id.diamondwtpcslay);
                viewHolder.colorwtpcslay = vi.findViewById(R.id.colorwtpcslay);
                viewHolder.vrnodatelay = vi.findViewById(R.id.vrnodatelay);
                viewHolder.clientnamelay = vi.findViewById(R.id.clientnamelay);
                viewHolder.pricelay = vi.findViewById(R.id.pricelay);

                vi.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) vi.getTag();
            }
            // SKU and job number are always shown, joined by " / ".
            viewHolder.skujobno.setText(mArraylistsummery.get(position).getSkuName() + " / " + mArraylistsummery.get(position).getJobNo());
            // The colour and size line hides only when both values are "-". If one is present both
            // are shown, for example "Rose / -".
            if (mArraylistsummery.get(position).getColorName().equals("-") && mArraylistsummery.get(position).getSize().equals("-")) {
                viewHolder.colorsizelay.setVisibility(View.GONE);
            } else {
                viewHolder.colorsizelay.setVisibility(View.VISIBLE);
                viewHolder.colorsize.setText(mArraylistsummery.get(position).getColorName() + " / " + mArraylistsummery.get(position).getSize());
            }

            // "##.000" always writes three decimals and drops a leading zero, so 5.2 becomes
            // "5.200" and 0.5 becomes ".500".
            DecimalFormat format7 = new DecimalFormat("##.000");

            if (mArraylistsummery.get(position).getGwt().equals("-") && mArraylistsummery.get(position).getPcs().equals("-")) {
                viewHolder.grosswtpcslay.setVisibility(View.GONE);
            } else {
                viewHolder.grosswtpcslay.setVisibility(View.VISIBLE);
                // With no weight the line reads like "- / 3 pcs". With a weight but no count it
                // reads "5.200 gms. / -", and with both, "5.200 gms. / 3 Pcs".
                if (mArraylistsummery.get(position).getGwt().equals("-") || mArraylistsummery.get(position).getGwt().equals("")) {
                    viewHolder.grosswtpcs.setText(mArraylistsummery.get(position).getGwt() + " / " + mArraylistsummery.get(position).getPcs() + " pcs");
                } else {
                    if (mArraylistsummery.get(position).getPcs().equals("-") || mArraylistsummery.get(position).getPcs().equals("")) {
                        viewHolder.grosswtpcs.setText(format7.format(Double.parseDouble(mArraylistsummery.get(position).getGwt())) + " gms. / " + mArraylistsummery.get(position).getPcs());
                    } else {
                        viewHolder.grosswtpcs.setText(format7.format(Double.parseDouble(mArraylistsummery.get(position).getGwt())) + " gms. / " + mArraylistsummery.get(position).getPcs() + " Pcs");
                    }
                }
            }

            String diamondwt = mArraylistsummery.get(position).getDiaWt();
            DecimalFormat format8 = new DecimalFormat("0.00");
            // DiaWt is rounded to two decimals before the test, so any weight below 0.005 formats
            // as "0.00" and hides the diamond line.
            diamondwt = format8.format(Double.parseDouble(diamondwt));

            if (diamondwt.equals("0.00")) {
                viewHolder.diamondwtpcslay.setVisibility(View.GONE);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("##");
                viewHolder.diamondwtpcslay.setVisibility(View.VISIBLE);
                // The piece count uses the pattern "##", which rounds half to even, so "12.0"
                // shows as "12".
                viewHolder.diamondwtpcstxt.setText(diamondwt + " Cts / " + decimalFormat.format(Double.parseDouble(mArraylistsummery.get(position).getDiaPcs())) + " Pcs");
            }

            String colorstonewt = mArraylistsummery.get(position).getCsWt();
            DecimalFormat format9 = new DecimalFormat("0.00");
            // Colour-stone weight and pieces follow the same rule as the diamond line.
            colorstonewt = format9.format(Double.parseDouble(colorstonewt));

            if (colorstonewt.equals("0.00")) {
                viewHolder.colorwtpcslay.setVisibility(View.GONE);
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("##");
                viewHolder.colorwtpcslay.setVisibility(View.VISIBLE);
                viewHolder.colorwtpcstxt.setText(colorstonewt + " Cts / " + decimalFormat.format(Double.parseDouble(mArraylistsummery.get(position).getCsPcs())) + " Pcs");
            }


            // The voucher number and date are always shown together, joined by " / ".
            viewHolder.vrnodatetxt.setText(mArraylistsummery.get(position).getVrno() + " / " + mArraylistsummery.get(position).getDate());

            // An empty account name hides its row. The text is set either way.
            if (mArraylistsummery.get(position).getAccno().equals("")) {
                viewHolder.clientnamelay.setVisibility(View.GONE);
            } else {
                viewHolder.clientnamelay.setVisibility(View.VISIBLE);
            }
            viewHolder.clientnametxt.setText(mArraylistsummery.get(position).getAccno());


            // The price is shown exactly as received, with no formatting.
            viewHolder.pricetxt.setText(mArraylistsummery.get(position).getPrice());

            return vi;
        }

        class ViewHolder {
            LinearLayout skujobnolay;
            TextView skujobno;
            LinearLayout colorsizelay;
            TextView colorsize;
            LinearLayout grosswtpcslay;
            TextView grosswtpcs;
            LinearLayout diamondwtpcslay;
            TextView diamondwtpcstxt;
            LinearLayout colorwtpcslay;
            TextView colorwtpcstxt;
            LinearLayout vrnodatelay;
            TextView vrnodatetxt;
            LinearLayout clientnamelay;
            TextView clientnametxt;
            LinearLayout pricelay;
            TextView pricetxt;
        }
    }

    /**
     * Working state for DownloadFile; imagefile is the target file it creates in the share folder.
     */
    File imagefile;
    Bitmap bitmapforimage;
    URL urlforimagel;
    InputStream inputforimage;
    OutputStream outputforimage;
    HttpURLConnection connectionforimage;
    /**
     * The watermarked copy of the first image. It stays null until DownloadFile's onPostExecute
     * builds it, and the share button compresses it.
     */
    Bitmap mergedimage;
    SharedPreferences.Editor editor;
    /**
     * The default shared preferences, read for productid, defaultCart, locationname and the four
     * markup percentages.
     */
    SharedPreferences preferences;

    /**
     * Downloads the first product image into external storage. On success it builds mergedimage
     * from the image and the watermark for sharing.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {

        /**
         * reply is the downloader's answer, read in both doInBackground and onPostExecute.
         */
        String reply;
        /**
         * imagepath is the path of the saved file that onPostExecute decodes.
         */
        String imagepath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Arguments arrive as url then file name, the order in which execute was called.
            String fileUrl = strings[0];
            String fileName = strings[1];

            // Runs off the main thread, so the file creation and the download do not block the UI.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            Log.d("extStorageDirectory", "" + extStorageDirectory);
            // create a File object for the parent directory
            File folder = new File(extStorageDirectory, "Jewelsminishareimages");
            // mkdir creates only the last level of the path and returns false if the folder
            // already exists. The share button uses mkdirs on the same path.
            folder.mkdir();

            // create the output file
            imagefile = new File(folder, fileName);
            // createNewFile returns false without error when the file already exists. imagepath is set
            // in both cases, but stays null after an IOException.
            try {
                imagefile.createNewFile();
                imagepath = imagefile.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //To download image

            reply = FileDownloader.downloadFile(fileUrl, imagefile);

            // The reply is read as JSON with a Response field, and "1" is the only value treated
            // as success. Here it is only logged.
            if (reply != null) {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    String response = jsonObject.getString("Response");
                    if (response.equals("1")) {
                        Log.d("response.:::", "" + reply);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Log.d("result", "" + reply);


            // Back on the main thread, success is checked again from the same reply before the
            // saved file is decoded.
            if (reply != null) {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    String response = jsonObject.getString("Response");
                    if (response.equals("1")) {
                        Log.d("downloadimage.:::", "" + reply);

                        // decodeFile returns null when the file cannot be decoded or imagepath is
                        // null. The merge then throws on getWidth, and the catch leaves
                        // mergedimage null.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagepath);
                        // The watermark is decoded from app resources at its own size, and the
                        // merge stretches it over the photo.
                        Bitmap decodedByte = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
                        mergedimage = createSingleImageFromMultipleImages(bitmap, decodedByte);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
