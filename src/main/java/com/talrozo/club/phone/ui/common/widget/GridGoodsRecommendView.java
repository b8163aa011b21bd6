/*
 * Shows one recommendation block: a title and a grid of goods fed by GoodsGridRecommendAdapter.
 * loadData must run after inflation and keeps the RecommendGoods so the more button can open the
 * full list with its title and id. Tapping a grid cell opens the detail page for the Goods at that
 * position.
 */
package com.talrozo.club.phone.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.Goods;
import com.talrozo.club.phone.model.recommend.RecommendGoods;
import com.talrozo.club.phone.ui.shoppingmall.adapter.GoodsGridRecommendAdapter;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.framework.core.utils.TLog;

public class GridGoodsRecommendView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView gvGoods;
    private Button btMore;
    GoodsGridRecommendAdapter adapter;
    private TextView tvTitle;
    RecommendGoods data;

    public GridGoodsRecommendView(Context context) {
        super(context);
    }

    public GridGoodsRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridGoodsRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        gvGoods = (GridView) findViewById(R.id.gvGoods);
        btMore = (Button) findViewById(R.id.btMore);

        // The adapter exists only from here on, so calling loadData before inflation finishes
        // would fail on a null adapter or title view.
        adapter = new GoodsGridRecommendAdapter(getContext());
        gvGoods.setAdapter(adapter);
        gvGoods.setOnItemClickListener(this);
        btMore.setOnClickListener(this);
    }

    public void loadData(RecommendGoods d) {
        data = d;
        tvTitle.setText(d.title);
        adapter.loadData(d.goodsArray);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the grid's own adapter by position and is cast to Goods.
        Goods g = (Goods) parent.getAdapter().getItem(position);
        TLog.e("onItemClick" + g);
        TGGT.gotoGoodsDetail(getContext(), g.goodsId,g.depot_type, g, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btMore:
                // Uses the block from the last loadData, so this button must not be tapped before
                // data is loaded.
                TGGT.gotoLiquidGoods(getContext(),
                        data.title, data.id, "", null, "", 1, "", "");
                break;
        }
    }
}
