/*
 * Shows the user's collected exercises in a list. initView requests the collection list with type
 * "2", and callback parses its "data" array into the shared exercises list that ExerciseAdapter
 * reads. An empty result hides the list and shows a text message instead. Tapping a row opens that
 * item through TGGT.gotoLiquidGoods. A long press asks for confirmation and then sends a delete
 * with the row's id; delCollectCallback then requests the list again so that callback rebuilds it.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIOrder;
import com.talrozo.club.phone.model.Exercise;
import com.talrozo.club.phone.ui.common.dialog.TipsDialog;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.ExerciseAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.club.phone.utils.TGToast;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class CollectExerciseFragment extends BaseFragment {

    private ListView lvList;
    private ExerciseAdapter adapter;
    /**
     * Backing list shared with the adapter. callback clears and refills it in place and then calls
     * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
     */
    private ArrayList<Exercise> exercises;
    private ImageView ivEdit;
    private TGTextView tvNoneExercise;

    @Override
    protected String getHttpTag() {
        return CollectExerciseFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_exercise_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvList=(ListView)view.findViewById(R.id.lvList);
        ivEdit=(ImageView)view.findViewById(R.id.ivEdit);
        tvNoneExercise=(TGTextView)view.findViewById(R.id.tvNoneExercise);
        exercises = new ArrayList<>();
        adapter = new ExerciseAdapter(getActivity(), exercises, 1);
        lvList.setAdapter(adapter);

        showLoading();
        // The loading indicator is dismissed in callback.onSuccess and in callback.onError.
        APIOrder.collectShoppingBagList("2",getHttpTag(),callback);
        // The edit button from the layout is hidden, because rows on this screen are deleted by
        // long press.
        ivEdit.setVisibility(View.GONE);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's name in both the second and the last argument, along with its
                // id and imgUrl, all read from exercises at the clicked position.
                TGGT.gotoLiquidGoods(getContext(),exercises.get(position).name,exercises.get(position).id,null,null,exercises.get(position).imgUrl,1,"",exercises.get(position).name);
            }
        });

        lvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is final so the dialog's listener can read it later. The id is looked
                // up only when the user confirms, so exercises must still hold the same rows at
                // that point.
                TGGT.gotoTips(getActivity(),getActivity().getString(R.string.shopping_bag_del_confirm_exe),new TipsDialog.OnLeftButtonClickListener() {
                    @Override
                    public void onClick() {
                        APIOrder.collectDelShoppingBagList("2", exercises.get(position).id, getHttpTag(), delCollectCallback);
                    }
                });
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the item.
                return true;
            }
        });
    }

    ResponseCallback delCollectCallback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            // On code 0 the whole list is fetched again through callback rather than removing the
            // row locally. The server message is shown in both branches.
            if (code == 0) {
                APIOrder.collectShoppingBagList("2", getHttpTag(), callback);
                TGToast.show(message);
            } else {
                TGToast.show(message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            // A failed delete leaves the list as it was. Deletes show no loading indicator, so
            // there is none to dismiss here.
            TGCheck.showNotNetWork(volleyError);
        }
    };
    ResponseCallback callback=new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("--->",jsonObject.toString());
            dismissLoading();
            // A non-zero code only dismisses loading and leaves the current rows and views
            // unchanged.
            if(code==0){
                // Cleared before parsing so that a reload after a delete replaces the rows instead
                // of appending to them.
                exercises.clear();
                lvList.setVisibility(View.VISIBLE);
                // The parser ignores the result list it is handed and adds each item straight to
                // exercises.
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Exercise>() {

                    @Override
                    public void parse(ArrayList<Exercise> result, Object item) {
                        exercises.add(new Exercise((JSONObject)item));
                    }
                });

                // exercises is created in initView before the request is sent, so the size check
                // is what decides. A reply with zero items shows the empty text.
                if(exercises == null || exercises.size() == 0){
                    lvList.setVisibility(View.GONE);
                    tvNoneExercise.setVisibility(View.VISIBLE);
                    tvNoneExercise.setText("您还没有收藏活动哦~");
                }

                // Runs after the empty check in both cases, so the adapter re-reads the cleared
                // and refilled list.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CollectExerciseFragment"); //统计页面
        TCAgent.onPageStart(getContext(), "CollectExerciseFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CollectExerciseFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(getContext(), "CollectExerciseFragment");
    }
}
