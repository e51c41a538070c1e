/*
 * Manages the SQLite file productdb.db, which holds a product table "list", a "wishlist" table and
 * any number of cart tables created at run time, all with the same 29 TEXT columns. Writes build
 * ContentValues keyed by the column constants. Reads either turn rows into ProductModel lists
 * through getproductlist, which maps values by column position, or hand back raw cursors that the
 * caller must read and close. Table names from callers pass through quoteIdentifier before they
 * are put into SQL. Most write methods close the database after their statement, while the
 * cursor-returning queries leave it open so the cursor can still be read.
 */
package com.telvirio;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 6;
    // Database Name
    private static final String DATABASE_NAME = "productdb.db";
    // Table names
    private static final String TABLE_LIST = "list";
    private static final String TABLE_WISHLIST = "wishlist";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public DatabaseHelper(Context context) {
        // Opening is lazy: SQLiteOpenHelper creates or upgrades the file on the first
        // getWritableDatabase or getReadableDatabase call, not in this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so a name with spaces or
     * quotes is read as one identifier. For example, my"cart becomes "my""cart".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // Product table column names
    static final String ID = "Id";
    static final String ROWNUM = "RowNum";
    static final String SKUID = "SkuId";
    static final String READYID = "ReadyId";
    static final String SKUNAME = "SkuName";
    static final String ITEMNAME = "ItemName";
    static final String SGROUPNAME = "SgroupName";
    static final String STYLENAME = "StyleName";
    static final String METALNAME = "MetalName";
    static final String SIZENAME = "SizeName";
    static final String TITEMLENGTH = "ItemLength";
    static final String DESIGNNO = "Designno";
    static final String GROSSWT = "Grosswt";
    static final String NETWT = "NetWT";
    static final String COLORNAME = "colorName";
    static final String TOTALDIAWT = "TotalDiaWt";
    static final String TOTALDIAPCS = "TotalDiaPcs";
    static final String TOTALCSWT = "TotalCsWt";
    static final String TOTALCSPCS = "TotalCsPcs";
    static final String STOCKPCS = "StockPcs";
    static final String IMAGESTATUS = "ImageStatus";
    static final String MDATE = "MDate";
    static final String ISCOMMON = "IsCommon";
    static final String PRICE = "Price";
    static final String QTY = "Qty";
    static final String SHOWHIDE = "ShowHide";
    static final String REMARK = "Remark";
    static final String OFFERPRICE = "Offerprice";
    static final String LOCATION = "location";

    // Wishlist table column names
    static final String WISHLISTID = "Id";
    /**
     * Each WISHLIST constant holds the same text as its product counterpart, so both sets name the
     * same columns.
     */
    static final String WISHLISTROWNUM = "RowNum";
    static final String WISHLISTSKUID = "SkuId";
    static final String WISHLISTREADYID = "ReadyId";
    static final String WISHLISTSKUNAME = "SkuName";
    static final String WISHLISTITEMNAME = "ItemName";
    static final String WISHLISTSGROUPNAME = "SgroupName";
    static final String WISHLISTSTYLENAME = "StyleName";
    static final String WISHLISTMETALNAME = "MetalName";
    static final String WISHLISTSIZENAME = "SizeName";
    static final String WISHLISTITEMLENGTH = "ItemLength";
    static final String WISHLISTDESIGNNO = "Designno";
    static final String WISHLISTGROSSWT = "Grosswt";
    static final String WISHLISTNETWT = "NetWT";
    static final String WISHLISTCOLORNAME = "colorName";
    static final String WISHLISTTOTALDIAWT = "TotalDiaWt";
    static final String WISHLISTTOTALDIAPCS = "TotalDiaPcs";
    static final String WISHLISTTOTALCSWT = "TotalCsWt";
    static final String WISHLISTTOTALCSPCS = "TotalCsPcs";
    static final String WISHLISTSTOCKPCS = "StockPcs";
    static final String WISHLISTIMAGESTATUS = "ImageStatus";
    static final String WISHLISTMDATE = "MDate";
    static final String WISHLISTISCOMMON = "IsCommon";
    static final String WISHLISTPRICE = "Price";
    static final String WISHLISTQTY = "Qty";
    static final String WISHLISTSHOWHIDE = "ShowHide";
    static final String WISHLISTREMARK = "Remark";
    static final String WISHLISTOFFERPRICE = "Offerprice";
    static final String WISHLISTLOCATION = "location";

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // This column order fixes the positions that getproductlist reads, from RowNum at 0 to
        // location at 28. It differs from the order the constants are declared in; for example,
        // StyleName comes before SgroupName. Adding or reordering a column here shifts every index
        // there.
        String CREATE_TABLE_DATA = "CREATE TABLE " + TABLE_LIST + "(" + ROWNUM + " TEXT,"
                + ID + " TEXT," + SKUID + " TEXT," + READYID + " TEXT," + SKUNAME + " TEXT,"
                + ITEMNAME + " TEXT," + STYLENAME + " TEXT," + SGROUPNAME + " TEXT,"
                + METALNAME + " TEXT," + SIZENAME + " TEXT," + TITEMLENGTH + " TEXT,"
                + COLORNAME + " TEXT," + GROSSWT + " TEXT," + DESIGNNO + " TEXT,"
                + STOCKPCS + " TEXT," + PRICE + " TEXT," + OFFERPRICE + " TEXT,"
                + REMARK + " TEXT," + TOTALDIAWT + " TEXT," + TOTALDIAPCS + " TEXT,"
                + TOTALCSWT + " TEXT," + TOTALCSPCS + " TEXT," + SHOWHIDE + " TEXT,"
                + MDATE + " TEXT," + ISCOMMON + " TEXT," + IMAGESTATUS + " TEXT,"
                + QTY + " TEXT," + NETWT + " TEXT," + LOCATION + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_DATA);

        // wishlist gets exactly the same columns, so the same position-based reader works on it.
        String CREATE_TABLE_WISHLIST_DATA = "CREATE TABLE " + TABLE_WISHLIST + "(" + ROWNUM + " TEXT,"
                + ID + " TEXT," + SKUID + " TEXT," + READYID + " TEXT," + SKUNAME + " TEXT,"
                + ITEMNAME + " TEXT," + STYLENAME + " TEXT," + SGROUPNAME + " TEXT,"
                + METALNAME + " TEXT," + SIZENAME + " TEXT," + TITEMLENGTH + " TEXT,"
                + COLORNAME + " TEXT," + GROSSWT + " TEXT," + DESIGNNO + " TEXT,"
                + STOCKPCS + " TEXT," + PRICE + " TEXT," + OFFERPRICE + " TEXT,"
                + REMARK + " TEXT," + TOTALDIAWT + " TEXT," + TOTALDIAPCS + " TEXT,"
                + TOTALCSWT + " TEXT," + TOTALCSPCS + " TEXT," + SHOWHIDE + " TEXT,"
                + MDATE + " TEXT," + ISCOMMON + " TEXT," + IMAGESTATUS + " TEXT,"
                + QTY + " TEXT," + NETWT + " TEXT," + LOCATION + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_WISHLIST_DATA);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WISHLIST);
        // Only list and wishlist are dropped; cart tables made by CreateNew_Table keep their rows
        // across version changes. Raising DATABASE_VERSION above 6 therefore empties both fixed
        // tables on installed copies.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST);

        // Create tables again
        onCreate(db);
    }

    // Returns true if the table already exists, otherwise creates it and returns false.
    public boolean CreateNew_Table(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is bound as a parameter and matched exactly against sqlite_master; type='table'
        // means an index or view with the same name does not count.
        Cursor c = db.rawQuery("SELECT * FROM sqlite_master WHERE name =? and type='table'", new String[]{tablename});
        int count = c.getCount();
        c.close();
        // Returning true means nothing was created, and callers treat that as "already exists".
        if (count > 0)
            return true;
        // IF NOT EXISTS is a second guard against an existing table, and quoting lets a name like
        // My Cart become a table. Columns match onCreate so getproductlist can read cart tables
        // too.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(tablename) + "(" + ROWNUM + " TEXT,"
                + ID + " TEXT," + SKUID + " TEXT," + READYID + " TEXT," + SKUNAME + " TEXT,"
                + ITEMNAME + " TEXT," + STYLENAME + " TEXT," + SGROUPNAME + " TEXT,"
                + METALNAME + " TEXT," + SIZENAME + " TEXT," + TITEMLENGTH + " TEXT,"
                + COLORNAME + " TEXT," + GROSSWT + " TEXT," + DESIGNNO + " TEXT,"
                + STOCKPCS + " TEXT," + PRICE + " TEXT," + OFFERPRICE + " TEXT,"
                + REMARK + " TEXT," + TOTALDIAWT + " TEXT," + TOTALDIAPCS + " TEXT,"
                + TOTALCSWT + " TEXT," + TOTALCSPCS + " TEXT," + SHOWHIDE + " TEXT,"
                + MDATE + " TEXT," + ISCOMMON + " TEXT," + IMAGESTATUS + " TEXT,"
                + QTY + " TEXT," + NETWT + " TEXT," + LOCATION + " TEXT" + ")");
        // false tells the caller that the table was just created.
        return false;
    }

    public void Add_wishdata(String name, String RowNum, String Id, String Skuid, String readyId,
                      String skuName, String ItemName, String styleName, String sgroupName, String metalName,
                      String sizeName, String itemLength, String colorName, String grossWt,
                      String designno, String stockPcs, String price, String offerPrice,
                      String remark, String totalDiaWt, String totalDiaPcs,
                      String totalCsWt, String totalCsPcs, String showHide, String MDate,
                      String isCommon, String fullImagePath, String qty, String netweight, String location) {
        // Inserts one row into the table named by name. fullImagePath is stored in the ImageStatus
        // column. insert returns -1 on failure rather than throwing, and that value is not
        // checked, so callers get no signal about whether the row was added.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROWNUM, RowNum);
        values.put(ID, Id);
        values.put(SKUID, Skuid);
        values.put(READYID, readyId);
        values.put(SKUNAME, skuName);
        values.put(ITEMNAME, ItemName);
        values.put(STYLENAME, styleName);
        values.put(SGROUPNAME, sgroupName);
        values.put(METALNAME, metalName);
        values.put(SIZENAME, sizeName);
        values.put(TITEMLENGTH, itemLength);
        values.put(COLORNAME, colorName);
        values.put(GROSSWT, grossWt);
        values.put(DESIGNNO, designno);
        values.put(STOCKPCS, stockPcs);
        values.put(PRICE, price);
        values.put(OFFERPRICE, offerPrice);
        values.put(REMARK, remark);
        values.put(TOTALDIAWT, totalDiaWt);
        values.put(TOTALDIAPCS, totalDiaPcs);
        values.put(TOTALCSWT, totalCsWt);
        values.put(TOTALCSPCS, totalCsPcs);
        values.put(SHOWHIDE, showHide);
        values.put(MDATE, MDate);
        values.put(ISCOMMON, isCommon);
        values.put(IMAGESTATUS, fullImagePath);
        values.put(QTY, qty);
        values.put(NETWT, netweight);
        values.put(LOCATION, location);

        // Inserting Row
        db.insert(quoteIdentifier(name), null, values);
        // After this close, the next call through this helper reopens the database.
        db.close(); // Closing database connection
    }

    public void Add_data(String RowNum, String Id, String Skuid, String readyId,
                  String skuName, String ItemName, String styleName, String sgroupName,
                  String metalName, String sizeName, String itemLength, String colorName,
                  String grossWt, String designno, String stockPcs, String price,
                  String offerPrice, String remark, String totalDiaWt, String totalDiaPcs,
                  String totalCsWt, String totalCsPcs, String showHide, String MDate,
                  String isCommon, String fullImagePath, String qty, String netweight, String location) {
        // Same as Add_wishdata, but always targets the fixed "list" table.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROWNUM, RowNum);
        values.put(ID, Id);
        values.put(SKUID, Skuid);
        values.put(READYID, readyId);
        values.put(SKUNAME, skuName);
        values.put(ITEMNAME, ItemName);
        values.put(STYLENAME, styleName);
        values.put(SGROUPNAME, sgroupName);
        values.put(METALNAME, metalName);
        values.put(SIZENAME, sizeName);
        values.put(TITEMLENGTH, itemLength);
        values.put(COLORNAME, colorName);
        values.put(GROSSWT, grossWt);
        values.put(DESIGNNO, designno);
        values.put(STOCKPCS, stockPcs);
        values.put(PRICE, price);
        values.put(OFFERPRICE, offerPrice);
        values.put(REMARK, remark);
        values.put(TOTALDIAWT, totalDiaWt);
        values.put(TOTALDIAPCS, totalDiaPcs);
        values.put(TOTALCSWT, totalCsWt);
        values.put(TOTALCSPCS, totalCsPcs);
        values.put(SHOWHIDE, showHide);
        values.put(MDATE, MDate);
        values.put(ISCOMMON, isCommon);
        values.put(IMAGESTATUS, fullImagePath);
        values.put(QTY, qty);
        values.put(NETWT, netweight);
        values.put(LOCATION, location);

        // Inserting Row
        db.insert(TABLE_LIST, null, values);
        Log.d("inserted", "values");
        db.close(); // Closing database connection
    }

    public int getitemexistsornot(String tablename, String Id) {

        // Returns 1 if at least one row has this Id and 0 otherwise; duplicate rows still give 1.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "select * from " + quoteIdentifier(tablename) + " where " + ID + "=?";

        Cursor c = db.rawQuery(selectQuery, new String[]{Id});
        int found = 1;
        if (c.getCount() == 0) {
            found = 0;
        }
        c.close();
        return found;
    }

    public int gettotalcount(String tablename) {
        // Counts rows by running the full select and reading getCount; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + quoteIdentifier(tablename);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    // Getting all products of a table
    public ArrayList<ProductModel> getAllWishlistProduct(String tablename) {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + quoteIdentifier(tablename);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // getproductlist closes the cursor, so closing the database right after does not cut off
        // reading.
        ArrayList<ProductModel> productlist = getproductlist(cursor);
        db.close();

        // return product list
        return productlist;
    }

    /**
     * Reads every row of a cursor over "list", "wishlist" or a cart table into models, by the
     * column order of the CREATE statements.
     */
    public ArrayList<ProductModel> getproductlist(Cursor cursor) {
        // An empty cursor makes moveToFirst false, so an empty list is returned and the cursor is
        // still closed.
        ArrayList<ProductModel> productlist = new ArrayList<>();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProductModel contact = new ProductModel();
                // The indices assume the column order of the CREATE statements, so the cursor must
                // come from a SELECT * over one of these tables.
                contact.setRowNum(cursor.getString(0));
                contact.setId(cursor.getString(1));
                contact.setSkuId(cursor.getString(2));
                contact.setReadyId(cursor.getString(3));
                contact.setSkuName(cursor.getString(4));
                contact.setItemName(cursor.getString(5));
                contact.setStyleName(cursor.getString(6));
                contact.setSgroupName(cursor.getString(7));
                contact.setMetalName(cursor.getString(8));
                contact.setSizeName(cursor.getString(9));
                contact.setItemLength(cursor.getString(10));
                contact.setColorName(cursor.getString(11));
                contact.setGrosswt(cursor.getString(12));
                contact.setDesignno(cursor.getString(13));
                contact.setStockPcs(cursor.getString(14));
                contact.setPrice(cursor.getString(15));
                contact.setOfferprice(cursor.getString(16));
                contact.setRemark(cursor.getString(17));
                contact.setTotalDiaWt(cursor.getString(18));
                contact.setTotalDiaPcs(cursor.getString(19));
                contact.setTotalCsWt(cursor.getString(20));
                contact.setTotalCsPcs(cursor.getString(21));
                contact.setShowHide(cursor.getString(22));
                contact.setMDate(cursor.getString(23));
                contact.setIsCommon(cursor.getString(24));
                contact.setStatusimage(cursor.getString(25));
                contact.setQty(cursor.getString(26));
                contact.setNetwt(cursor.getString(27));
                contact.setLocationname(cursor.getString(28));

                // Adding product to list
                productlist.add(contact);
            } while (cursor.moveToNext());
        }
        // The cursor is closed here, so callers must not read it again.
        cursor.close();
        return productlist;
    }

    public void updateStock(String name, String noofitems, String Id) {
        // getReadableDatabase normally returns the same writable handle as getWritableDatabase, so
        // this update goes through unless the database can only be opened read-only.
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(QTY, noofitems);
        // Sets Qty on every row whose Id equals Id; no match changes nothing.
        db.update(quoteIdentifier(name), values, ID + "= ?", new String[]{Id});

        db.close();
    }

    public void updateStockman(String name, String noofitems, String Id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(PRICE, noofitems);
        // Rows are matched by their current Price, not by Id: with noofitems "900" and Id "1200",
        // every row priced "1200" is set to "900". The comparison is textual, so "1200.0" would
        // not match.
        db.update(quoteIdentifier(name), values, PRICE + "= ?", new String[]{Id});

        db.close();
    }

    public void updatePrice(String name, String amount, String Pid) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(PRICE, amount);
        // As in updateStockman, every row whose Price equals Pid has its Price replaced by
        // amount.
        db.update(quoteIdentifier(name), values, PRICE + "= ?", new String[]{Pid});

        db.close();
    }

    public void deletewishcart(String tablename) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The where clause "1" is true for every row, so the table is emptied but kept.
        db.delete(quoteIdentifier(tablename), "1", null);

        db.close();
    }

    public void deleteproductitem() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the product list table and keeps its schema.
        db.delete(TABLE_LIST, "1", null);

        db.close(); // Closing database connection
    }

    public void deletewishitem(String tablename, ProductModel productModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose Id equals the model's Id, including duplicates.
        db.delete(quoteIdentifier(tablename), ID + " = ?", new String[]{productModel.getId()});

        db.close(); // Closing database connection
    }

    public Cursor getminmaxvalue() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Min and max of price and diamond weight in the product list
        Cursor cursor = db.rawQuery("select min(CAST(price as decimal)),max(CAST(price as decimal))," +
                "min(CAST(TotalDiawt as decimal)),max(CAST(TotalDiawt as decimal)) from list", null);
        return cursor;
    }

    public Cursor getlowtohigh(String PriceMin, String PriceMax) {
        // This concatenated string is only written to the log. The executed statement binds
        // PriceMin and PriceMax as parameters and casts them, so "100" and "500" select prices
        // from 100 to 500 inclusive, lowest first.
        String query = "select * from list where CAST(price as decimal) "
                + "between " + PriceMin + " and " + PriceMax + " order by " +
                "CAST(price as decimal) asc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from list where CAST(price as decimal) "
                + "between CAST(? as decimal) and CAST(? as decimal) order by " +
                "CAST(price as decimal) asc", new String[]{PriceMin, PriceMax});
        Log.d("query.:::::::", query);
        return cursor;
    }

    public Cursor gethightolow(String PriceMin, String PriceMax) {
        // Same as getlowtohigh, except the matching rows are ordered highest price first.
        String query = "select * from list where CAST(price as decimal) "
                + "between " + PriceMin + " and " + PriceMax + " order by " +
                "CAST(price as decimal) desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from list where CAST(price as decimal) "
                + "between CAST(? as decimal) and CAST(? as decimal) order by " +
                "CAST(price as decimal) desc", new String[]{PriceMin, PriceMax});
        Log.d("query.:::::::", query);
        return cursor;
    }

    public Cursor getInstockdata() {
        // StockPcs is a TEXT column, so the literal 0 is compared as text: "5" and "12" pass, and
        // "0" does not.
        String query = "select * from " + TABLE_LIST + " where Stockpcs>0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Log.d("query.:::::::", query);
        return cursor;
    }

    public Cursor getoutstockdata() {
        // Matches only rows whose StockPcs is exactly the text "0"; "00" or an empty value does
        // not match.
        String query = "select * from " + TABLE_LIST + " where Stockpcs=0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Log.d("query.:::::::", query);
        return cursor;
    }

    public ArrayList<CartRoomModel> getAllTableName() {
        ArrayList<CartRoomModel> productlist = new ArrayList<CartRoomModel>();


        // Select all tables
        SQLiteDatabase db = this.getWritableDatabase();
        // Lists every table in sqlite_master, including android_metadata, list and wishlist, and
        // not only carts.
        Cursor cursor = db
                .rawQuery("SELECT * FROM sqlite_master WHERE type='table'", null);
        cursor.moveToFirst();

        if (cursor.moveToFirst()) {
            do {
                CartRoomModel contact = new CartRoomModel();
                // Column 1 of sqlite_master is the object's name.
                contact.setCartname(cursor.getString(1));
                productlist.add(contact);
            } while (cursor.moveToNext());
            cursor.close();
        }
        db.close();

        // return table list
        return productlist;
    }

    public void deleteTable(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Drops the table and its rows; an unknown name is a no-op because of IF EXISTS. Unlike
        // the other writers, this method leaves the database open.
        db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(name));
    }

}
