/*
 * Turns one product's coverage and weight figures into a material estimate for the areas the user
 * types in. onCreate reads every figure as a string from the map passed under the "hashMap" extra,
 * hides any input whose coverage is exactly "0.00", and writes the non-zero figures into the
 * description. The calculate listener reads the same fields again: it divides each entered area by
 * its coverage to get boxes, and multiplies the areas by the glue, varnish and grout rates to get
 * sacks, containers and buckets. Throughout, the text "0.00" marks a figure that does not apply to
 * this product.
 */
package com.quametec.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CalculatorActivity extends AppCompatActivity {



    private View footer;

    private TextView date, type_service, slot_time;

    private boolean mSearchCheck;

    private CategoryAdapter adapter;

    private DigitalClock time;

    private ArrayList<HashMap<String, String>> productList;

    private String TAG = MainActivity.class.getSimpleName();

    private SwipeRefreshLayout swipeRefreshLayout;

    private ListView listView;

    private int offSet = 0 ;

    private ImageView profile_pic;

    private TextView location;

    private LayoutInflater layoutinflater ;

    private static final String TEXT_FRAGMENT = "TEXT_FRAGMENT";

    View view1;

    boolean loadingMore = true;

    ViewGroup footerview;

    LinearLayout l4;

    EditText edit_flat ;

    EditText edit_corner ;

    private TextView gluevalue;

    HashMap<String, Object> hashMap;

    private TextView flat_area,corner_area;

    private String coverage_flat, coverage_corner,weight_flat,weight_corner,joint_coverage,joint_type,cglue;
    String sglue ,svarnish ,sgrout;
    TextView Description;
    String productid;
    private String subcatname, bigimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calculator);
        // Every value below is cast to String, so each stored value must be a String for those
        // casts to succeed.
        hashMap = (HashMap<String, Object>) getIntent().getSerializableExtra("hashMap");
        productid  = (String) hashMap.get("product_id");
        subcatname = (String) hashMap.get("name");
        bigimage = (String) hashMap.get("bigimage");
        coverage_corner = (String) hashMap.get("coverage_corner");
        weight_flat = (String) hashMap.get("weight_flat");
        weight_corner = (String) hashMap.get("weight_corner");
        coverage_flat = (String) hashMap.get("coverage_flat");
        joint_coverage = (String) hashMap.get("joint_coverage");
        joint_type = (String) hashMap.get("joint_type");
        sglue=(String) hashMap.get("flat_glue");
        cglue =(String) hashMap.get("corner_glue");
        svarnish =(String) hashMap.get("varnish");
        sgrout =(String) hashMap.get("grout");
        TextView category_name=(TextView)findViewById(R.id.category_name);
        flat_area=(TextView)findViewById(R.id.flatvalue);
        Description=(TextView)findViewById(R.id.cat_desc);
        corner_area=(TextView)findViewById(R.id.cornervalue);
        edit_flat=(EditText)findViewById(R.id.editflat);
        edit_corner=(EditText)findViewById(R.id.editcorner);
        gluevalue=(TextView)findViewById(R.id.gluevalue);
        Button cal=(Button)findViewById(R.id.calculate);
        // Both result lines stay hidden until a calculation reveals the ones that apply.
        flat_area.setVisibility(View.GONE);
        corner_area.setVisibility(View.GONE);
        // The description starts from empty text and is built only by the appends below.
        Description.setText("");
            // Only the exact text "0.00" counts as zero here, so a value such as "0" keeps the
            // input visible. Writing "0" into a hidden input lets the click handler parse it like
            // any other input.
            if (coverage_flat.equalsIgnoreCase("0.00")) {
                flat_area.setVisibility(View.GONE);
                edit_flat.setVisibility(View.GONE);
                edit_flat.setText("0");
            } else {
                Description.append("Flat Coverage-"+ coverage_flat+"\n");
                Description.append("Flat Weight-"+ weight_flat+"\n");
            }
        if (coverage_corner.equalsIgnoreCase("0.00")) {
            corner_area.setVisibility(View.GONE);
            edit_corner.setVisibility(View.GONE);
            edit_corner.setText("0");
        } else {
            Description.append("Corner Coverage-"+ coverage_corner+"\n");
            Description.append("Corner Weight-"+ weight_corner+"\n");
        }
        // Joint figures are shown for every product, with no zero check.
        Description.append("Joint coverage-"+ joint_coverage+"\n");
        Description.append("Joint type-"+ joint_type+"\n");
        gluevalue.setText("");
        // Each extra-material line appears only when its rate differs from "0.00", which matches
        // the checks in the click handler.
        if (!sglue.equalsIgnoreCase("0.00")) {
            Description.append("Extra Stone glue for flat Area -" + sglue + "kgr/unit\n");

        }

        if (!cglue.equalsIgnoreCase("0.00")) {
            Description.append("Extra Stone glue for Corner Area -" + cglue + "kgr/unit\n");

        }
        if (!svarnish.equalsIgnoreCase("0.00")) {
            Description.append("Varnish -" + svarnish + "kgr/unit\n");

        }
        if (!sgrout.equalsIgnoreCase("0.00")) {
            Description.append("Grout -" + sgrout + "kgr/unit\n");

        }
        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {


                    // An empty box is filled with "0" so that the parse below does not fail, and
                    // the user sees that zero written back.
                    if (edit_flat.getText().toString() == null || edit_flat.getText().toString() == "" || edit_flat.getText().toString().isEmpty()) {
                        edit_flat.setText("0");

                    }
                    if (edit_corner.getText().toString() == null || edit_corner.getText().toString() == "" || edit_corner.getText().toString().isEmpty()) {
                        edit_corner.setText("0");

                    }
                    Double kilograms;
                    int finalglue,finalvarnish,finalgrout;

                     kilograms=0.0;

                    // A non-numeric entry throws NumberFormatException here, and control goes to
                    // the catch block.
                    Double flatval = Double.parseDouble(edit_flat.getText().toString());
                    Double cornerval = Double.parseDouble(edit_corner.getText().toString());
                    Double flatCoverage = Double.parseDouble(coverage_flat);
                    Double cornerCoverage = Double.parseDouble(coverage_corner);

                    // Rounds up to whole boxes: an area of 10 with a coverage of 1.5 gives 6.67,
                    // so 7 boxes. For a hidden input the area is 0 and the coverage is 0.00, so
                    // 0/0 is NaN, and the int cast turns NaN into 0, but that result line stays
                    // hidden.
                    int finalFlat = (int) Math.ceil(flatval/flatCoverage);

                    int finalCorner =  (int) Math.ceil(cornerval /cornerCoverage);
                    flat_area.setText(String.valueOf(finalFlat) + " Boxes Reqired for Flat Area(Approx).");


                    corner_area.setText(String.valueOf(finalCorner) + " Boxes Reqired for Corners Area(Approx).");
                    // Cleared on each click, so a repeated calculation replaces the material lines
                    // instead of adding to them.
                    gluevalue.setText("");



                    // Result lines are revealed by the same "0.00" rule that hid their inputs.
                    if (!coverage_corner.equalsIgnoreCase("0.00")) {
                        corner_area.setVisibility(View.VISIBLE);

                    }

                    if (!coverage_flat.equalsIgnoreCase("0.00")) {
                        flat_area.setVisibility(View.VISIBLE);

                    }
                    if (!sglue.equalsIgnoreCase("0.00")) {

                      // Flat glue scales with the flat area and is counted in 25 kg sacks: 10 ×
                      // 3.5 = 35 kg, and 35 / 25 = 1.4, so 2 sacks.
                      kilograms=flatval *Double.parseDouble(sglue);
                       finalglue =(int) Math.ceil(kilograms/25);
                        gluevalue.append("Flat Area Glue -" + finalglue + " Sacks\n");


                    }
                    if (!cglue.equalsIgnoreCase("0.00")) {
                        // Only corner glue uses the corner area; varnish and grout below use the
                        // flat area alone.
                        kilograms=cornerval*Double.parseDouble(cglue);
                         finalglue = (int) Math.ceil(kilograms/25);
                        gluevalue.append("Corner Area Glue -" + finalglue + " Sacks\n");


                    }
                    if (!svarnish.equalsIgnoreCase("0.00")) {

                        kilograms=flatval*Double.parseDouble(svarnish);
                         // Dividing by 1 leaves the kilograms unchanged, so each started kilogram
                         // is one container: 2.5 kg becomes 3.
                         finalvarnish =(int) Math.ceil(kilograms/1);
                        gluevalue.append("Varnish - " + finalvarnish + " Containers\n");


                    }
                    if (!sgrout.equalsIgnoreCase("0.00")) {

                        kilograms=flatval*Double.parseDouble(sgrout);
                             // Grout is counted in 10 kg buckets: 20 kg gives exactly 2 buckets,
                             // and 21 kg gives 3.
                             finalgrout = (int) Math.ceil(kilograms/10);
                        gluevalue.append("Grout -" + finalgrout + " Buckets\n");


                    }



                } catch(Exception e) {
                    e.printStackTrace();
                    // Any failure resets both inputs to "0". Result and material lines already
                    // written during this click stay on screen.
                    edit_corner.setText("0");
                    edit_flat.setText("0");

                }

            }
        });
        category_name.setText(subcatname);
    }


}
