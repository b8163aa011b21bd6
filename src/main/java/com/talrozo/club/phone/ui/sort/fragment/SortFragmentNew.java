/*
 * Shows a category grid whose contents depend on an integer location given at creation, and opens
 * a sorted shopping list when a category is tapped. newInstance stores location in the arguments,
 * onCreate reads it back, and initView passes it to the grid before attaching the click handler.
 */
package com.talrozo.club.phone.ui.sort.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.model.SortItem;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGCategoryGridView;
import com.talrozo.club.phone.utils.TGGT;

public class SortFragmentNew extends BaseFragment {

    private TGCategoryGridView gvAllSort;
    private static String ARG_PARAM="get_location";
    private int location;

    public SortFragmentNew() {
        // Required empty public constructor
    }


    public static SortFragmentNew newInstance(int location) {
        SortFragmentNew fragment = new SortFragmentNew();
        Bundle args = new Bundle();
        // Stored as a string, so onCreate must parse it back: location 3 is saved as "3" and
        // restored as 3.
        args.putString(ARG_PARAM, String.valueOf(location));
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, location keeps its default of 0, and that is what the grid loads.
        if (getArguments() != null) {
            this.location = Integer.parseInt(getArguments().getString(ARG_PARAM));

        }
    }


    @Override
    protected String getHttpTag() {
        return SortFragmentNew.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sort_new;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        gvAllSort = (TGCategoryGridView) view.findViewById(R.id.gvAllSort);

        gvAllSort.loadData(location);
        gvAllSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent is the grid itself, so the adapter item at the tapped position is
                // cast to SortItem. Its cid, parentId and name select the list to open.
                SortItem item = (SortItem) ((TGCategoryGridView)parent).getAdapter().getItem(position);
                TGGT.gotoShoppingListSort(getContext(),item.cid,item.parentId,item.name);
            }
        });
    }

}
