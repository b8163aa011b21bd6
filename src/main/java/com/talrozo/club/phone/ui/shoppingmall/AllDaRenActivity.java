/*
 * Fetches every da-ren card in one star_card request and shows the cards in a grid; tapping a card
 * opens TGGT's da-ren info dialog with the start_id that the launching intent supplied. initView
 * creates listAll, reads start_id and wires the back button before it sends the request. The
 * success callback fills listAll from the "data" array, and only then creates the adapter and the
 * item listener. There is no paging or refresh, so the grid holds whatever that single response
 * returned.
 */
package com.talrozo.club.phone.ui.shoppingmall;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIUser;
import com.talrozo.club.phone.model.AllDaRen;
import com.talrozo.club.phone.ui.common.BaseActivity;
import com.talrozo.club.phone.ui.shoppingmall.adapter.AllDaRenAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部达人页面
 */
public class AllDaRenActivity extends BaseActivity {
    private GridView gvAllDaRen;
    private RecyclerView rvAllDaRen;
    private TextView tbTitles;
    private ImageView ivBack;
    /**
     * Created empty in initView and filled only by the star_card response; the grid adapter is
     * built over this list once it is full.
     */
    private ArrayList<AllDaRen> listAll;
    private AllDaRen allDaRen;
    /**
     * Intent extra "start_id", null when the launcher sent none; it is handed unchanged to the
     * dialog for every tapped card.
     */
    private String start_id;
    private AllDaRenAdapter allDaRenAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected String getHttpTag() {
        return AllDaRenActivity.class.getName();
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_all_da_ren;
    }

    @Override
    protected void initView() {
        listAll = new ArrayList<>();

        gvAllDaRen = (GridView) findViewById(R.id.gvAllDaRen);
        tbTitles = (TextView) findViewById(R.id.tbTitle);
        tbTitles.setText(getString(R.string.all_daren));
        ivBack = (ImageView) findViewById(R.id.ivNewBack);
        start_id = getIntent().getStringExtra("start_id");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a response with code 0 fills the grid; any other code, or an error, leaves it empty
        // with no adapter set.
        APIUser.star_card(null, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, JSONObject jsonObject) {
                TLog.e("AllDaRenActivity" + jsonObject);
                if (code == 0) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            // A JSONException for one element skips just that element, so the grid
                            // can show fewer cards than the array holds.
                            allDaRen = new AllDaRen(array.getJSONObject(i));
                            listAll.add(allDaRen);
                        } catch (JSONException e) {
                            e.getStackTrace();
                        }
                    }

                    allDaRenAdapter = new AllDaRenAdapter(listAll, AllDaRenActivity.this);
                    gvAllDaRen.setAdapter(allDaRenAdapter);

                    gvAllDaRen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The card is read back through the grid's adapter; this local hides
                            // the allDaRen field.
                            AllDaRen allDaRen = (AllDaRen) parent.getItemAtPosition(position);
                            TGGT.gotoDaRenInfoDialog(AllDaRenActivity.this, allDaRen, start_id, AllDaRenActivity.this);
                        }
                    });

                }
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });

    }


}
