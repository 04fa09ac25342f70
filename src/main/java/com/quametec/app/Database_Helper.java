/*
 * Keeps local copies of categories and products in the SQLite tables categorytable and
 * producttable. InsertCategory and InsertProduct upsert one row each: they look the id up, then
 * update the existing row or insert a new one, and return -1 if anything throws. The Select
 * methods return active rows (status='1') as lists of maps from column name to string value, or
 * null if the query throws. TABLE_CAT and TABLE_PRO hold "category" and "product", while the SQL
 * here names categorytable and producttable directly. Raising DATABASE_VERSION makes onUpgrade
 * drop and recreate both tables, which discards every stored row.
 */
package com.quametec.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class Database_Helper extends SQLiteOpenHelper {
    public static final String TABLE_CAT = "category";
    public static final String TABLE_PRO = "product";

    /**
     * Name of the SQLite file in the app's private storage.
     */
    static final String DATABASE_NAME = "quametec.db";

    /**
     * Raising this runs onUpgrade on existing installs, which wipes both tables until they are
     * filled again.
     */
    private static final int DATABASE_VERSION = 5;

    Context context;

    public Database_Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // No primary key or unique constraint is declared on category_id, so one row per id holds
        // only because InsertCategory looks the id up first. SQLite does not enforce the lengths
        // in TEXT(100), only the type affinity.
        db.execSQL("CREATE TABLE categorytable(category_id INTEGER,  parent_id INTEGER, " +
                "name TEXT(100), description TEXT(100), category_type TEXT(100), coverage_flat TEXT(100), coverage_corner TEXT(100), weight_flat TEXT(100), " +
                "weight_corner TEXT(100), joint_coverage TEXT(100), joint_type TEXT(100), position INTEGER(100), flat_glue TEXT(100), " +
                "corner_glue TEXT(100), varnish TEXT(100), grout TEXT(100), createBy TEXT(100), createDate TEXT, status TEXT(100), editDate TEXT, " +
                "thumb  TEXT(100), bigimage  TEXT(100), editBy  TEXT, sub  TEXT(100));");
        Log.d("CREATE TABLE", "Create Table Successfully.");

        // Here category_id is TEXT, while it is INTEGER in categorytable; SelectFilterData binds
        // it as a string and compares against this column.
        db.execSQL("CREATE TABLE producttable(product_id INTEGER, parent_id INTEGER, category_id TEXT(100), name TEXT(100), description TEXT(100), " +
                "image TEXT(100), glue TEXT(100), varnish INTEGER(100), status  TEXT (100), createBy TEXT(100), createDate TEXT, " +
                "editBy  TEXT, thumb  TEXT(100), bigimage  TEXT(100), editDate  TEXT);");
        Log.d("CREATE TABLE", "Create Table Successfully.");

    }

    /**
     * Upserts one category keyed by category_id. It returns the number of rows updated when the id
     * exists, the new rowid (or -1) from insert otherwise, and -1 on any exception. Example: a
     * first call with id "7" inserts and returns the rowid; a second call with "7" updates that
     * row and returns 1. All arguments are positional Strings, and status comes before position,
     * so callers must keep this order.
     */
    public long InsertCategory(String category_id, String parent_id, String name, String description,
                               String category_type, String coverage_flat, String coverage_corner,
                               String weight_flat, String weight_corner, String joint_coverage,String joint_type, String status,
                               String position,String flat_glue,String corner_glue,String varnish, String grout,
                               String createBy, String createDate, String editBy, String editDate,String thumb,
                               String bigimage, String sub) {
        Log.d("categorytable", category_id);
        long result = 0;
        try
        {
            // Opening the writable database also creates the tables or runs onUpgrade the first
            // time it is needed.
            SQLiteDatabase db = this.getWritableDatabase();
            String strSQL = "SELECT  * FROM  categorytable WHERE category_id=?";
            Log.d("categorytable", strSQL);

            // Any matching row at all counts as existing, and the update below then rewrites every
            // row with this id.
            Cursor cur = db.rawQuery(strSQL, new String[] { category_id });
            cur.moveToFirst();
            // update the row if the category already exists, otherwise insert it
            if (cur.getCount() > 0) {
                Log.d("cateup", category_id);

                ContentValues Val = new ContentValues();
                Val.put("parent_id", parent_id);
                Val.put("name", name);
                Val.put("description", description);
                Val.put("category_type", category_type);
                Val.put("coverage_flat", coverage_flat);
                Val.put("coverage_corner", coverage_corner);
                Val.put("weight_flat", weight_flat);
                Val.put("weight_corner", weight_corner);
                Val.put("joint_coverage", joint_coverage);
                Val.put("joint_type", joint_type);
                Val.put("status", status);
                Val.put("position", position);
                Val.put("flat_glue", flat_glue);
                Val.put("corner_glue", corner_glue);
                Val.put("varnish", varnish);
                Val.put("grout", grout);
                Val.put("createBy", createBy);
                Val.put("createDate", createDate);
                Val.put("editBy", editBy);
                Val.put("editDate", editDate);
                Val.put("thumb", thumb);
                Val.put("bigimage", bigimage);
                Val.put("sub", sub);



                // category_id is left out of the values because it is the key being matched, so it
                // does not change.
                result = db.update("categorytable", Val, " category_id = ?",
                        new String[] { String.valueOf(category_id) });
                cur.close();
                // The database is closed after every call, so each insert or update reopens it.
                db.close();
            } else {

                Log.d("cateinser", category_id);

                ContentValues Val = new ContentValues();
                Val.put("category_id", category_id);
                Val.put("parent_id", parent_id);
                Val.put("name", name);
                Val.put("description", description);
                Val.put("category_type", category_type);
                Val.put("coverage_flat", coverage_flat);
                Val.put("coverage_corner", coverage_corner);
                Val.put("weight_flat", weight_flat);
                Val.put("weight_corner", weight_corner);
                Val.put("joint_coverage", joint_coverage);
                Val.put("joint_type", joint_type);
                Val.put("status", status);
                Val.put("position", position);
                Val.put("flat_glue", flat_glue);
                Val.put("corner_glue", corner_glue);
                Val.put("varnish", varnish);
                Val.put("grout", grout);
                Val.put("createBy", createBy);
                Val.put("createDate", createDate);
                Val.put("editBy", editBy);
                Val.put("editDate", editDate);
                Val.put("thumb", thumb);
                Val.put("bigimage", bigimage);
                Val.put("sub", sub);



                result = db.insert("categorytable", null, Val);
                cur.close();
                db.close();
            }
        } catch (Exception e) {
            // Any failure, such as a database that cannot be opened, is reported only as -1.
            result = -1;
        }
        return result;
    }

    /**
     * Upserts one product keyed by product_id, using the same lookup, update or insert, and return
     * rules as InsertCategory. The parent_id column is never written, so rows inserted here keep
     * it NULL.
     */
    public long InsertProduct(String product_id, String category_id, String name,
                              String description, String image, String glue, String varnish,
                              String status, String created_by, String createDate, String thumb,
                              String editDate, String editBy,String bigimage) {
        Log.d("INSENTRY", product_id);
        long result = 0;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();

            String strSQL = "SELECT  * FROM  producttable WHERE product_id=?";
            Log.d("producttable", strSQL);
            Cursor cur = db.rawQuery(strSQL, new String[] { product_id });
            cur.moveToFirst();
            // update the row if the product already exists, otherwise insert it
            if (cur.getCount() > 0) {

                ContentValues Val = new ContentValues();
                Val.put("category_id", category_id);
                Val.put("name", name);
                Val.put("description", description);
                Val.put("image", image);
                Val.put("glue", glue);
                // varnish is declared INTEGER, so SQLite stores numeric text here as a number and
                // other text as text.
                Val.put("varnish", varnish);
                Val.put("status", status);
                Val.put("createBy", created_by);
                Val.put("createDate", createDate);
                Val.put("thumb", thumb);
                Val.put("editDate", editDate);
                Val.put("editBy", editBy);
                Val.put("bigimage", bigimage);
                // Returns how many rows carried this product_id, normally 1.
                result = db.update("producttable", Val, " product_id = ?",
                        new String[] { String.valueOf(product_id) });
                cur.close();
                db.close();
            } else {

                ContentValues Val = new ContentValues();
                Val.put("product_id", product_id);
                Val.put("category_id", category_id);
                Val.put("name", name);
                Val.put("description", description);
                Val.put("image", image);
                Val.put("glue", glue);
                Val.put("varnish", varnish);
                Val.put("status", status);
                Val.put("createBy", created_by);
                Val.put("createDate", createDate);
                Val.put("thumb", thumb);
                Val.put("editDate", editDate);
                Val.put("editBy", editBy);
                Val.put("bigimage", bigimage);

                result = db.insert("producttable", null, Val);

                cur.close();
                db.close();
            }
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * Returns every active row of tablename, sorted by cname descending. Both names go straight
     * into the SQL text, so they must be a real table and column; an unknown name makes rawQuery
     * throw and the method return null.
     */
    public ArrayList<HashMap<String, String>> SelectAllData(String tablename, String cname) {
        ArrayList<HashMap<String, String>> list;
        try {
            list = new ArrayList<HashMap<String, String>>();
            SQLiteDatabase db = this.getReadableDatabase();

            String strSQL = "SELECT  * FROM " + tablename + " WHERE status='1'  ORDER BY " + cname + " DESC";
            Cursor cursor = db.rawQuery(strSQL, null);

            // An empty result skips the loop and returns an empty list, not null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {

                        // Every column is read as a string; a NULL column gives a null value in
                        // the map.
                        map.put(cursor.getColumnName(i), cursor.getString(i));
                        Log.d("CURSOR", cursor.getColumnName(i) + cursor.getString(i));
                    }

                    list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * Counts every category whose parent_id equals catid, active or not; a leaf category gives 0.
     */
    public int getChildCount(String catid) {
        String countQuery = "SELECT  * FROM  categorytable WHERE parent_id=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(catid) });
        int count = cursor.getCount();

        cursor.close();

        // return count
        return count;
    }

    /**
     * Returns the active rows of tablename whose parent_id equals cndvalue, sorted by oby
     * ascending, or null if the query throws. Only the tablename and oby arguments go into the SQL
     * text.
     */
    public ArrayList<HashMap<String, String>> SelectCategoryData(String tablename, String cname,String cndvalue, String oby) {
        ArrayList<HashMap<String, String>> list;
        try {
            list = new ArrayList<HashMap<String, String>>();
            SQLiteDatabase db = this.getReadableDatabase();

            // active rows whose parent_id matches cndvalue
            String strSQL = "SELECT  *  FROM " + tablename + "  WHERE  status='1' AND parent_id=?" +
                    "    ORDER BY " + oby + " ASC";
            Log.d("SelectFilterData", strSQL);

            // cndvalue is bound as a parameter, so its value needs no escaping.
            Cursor cursor = db.rawQuery(strSQL, new String[] { String.valueOf(cndvalue) });

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {

                        map.put(cursor.getColumnName(i), cursor.getString(i));
                        Log.d("SelectFilterData", cursor.getColumnName(i) + cursor.getString(i));
                    }

                    list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * Returns active rows where column cname equals cndvalue, sorted by oby descending, or null on
     * failure. Example: ("producttable","category_id","5","name") runs SELECT * FROM producttable
     * WHERE status='1' AND category_id=? ORDER BY name DESC, with "5" bound, so names come out Z
     * to A.
     */
    public ArrayList<HashMap<String, String>> SelectFilterData(String tablename, String cname,String cndvalue, String oby) {
        ArrayList<HashMap<String, String>> list;
        try {
            list = new ArrayList<HashMap<String, String>>();
            SQLiteDatabase db = this.getReadableDatabase();

            String strSQL = "SELECT  * FROM " + tablename + " WHERE  status='1' AND " + cname + "=? ORDER BY " + oby + " DESC";
            Log.d("SelectFilterData", strSQL);

            Cursor cursor = db.rawQuery(strSQL, new String[] { String.valueOf(cndvalue) });

            // No match gives an empty list; one map is added per row, in SQL order.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {

                        map.put(cursor.getColumnName(i), cursor.getString(i));
                        Log.d("SelectFilterData", cursor.getColumnName(i) + cursor.getString(i));
                    }

                    list.add(map);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * Drops both tables, whatever the old and new versions are, then rebuilds them empty through
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS categorytable");
        db.execSQL("DROP TABLE IF EXISTS producttable");
        onCreate(db);
    }
}
