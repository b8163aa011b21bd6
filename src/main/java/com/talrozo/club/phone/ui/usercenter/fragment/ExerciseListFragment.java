/*
 * Shows the activities the user has joined, for the type passed to newInstance. initView binds an
 * empty list to the adapter, shows a loading state and sends the request. The callback refills
 * that same list in place, switches between the list and an empty-state text, and refreshes the
 * adapter. Tapping a row opens the goods page for that exercise, and the lifecycle methods report
 * page start and end to two analytics agents.
 */
package com.talrozo.club.phone.ui.usercenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIGoods;
import com.talrozo.club.phone.model.Exercise;
import com.talrozo.club.phone.ui.common.fragment.BaseFragment;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.club.phone.ui.usercenter.adapter.ExerciseAdapter;
import com.talrozo.club.phone.utils.TGCheck;
import com.talrozo.club.phone.utils.TGGT;
import com.talrozo.club.phone.utils.TGJson;
import com.talrozo.framework.core.network.ResponseCallback;
import com.talrozo.framework.core.utils.TLog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我参加的活动列表 (APIGoods.getMyExerciseList, type "1" = ongoing, "2" = expired)
 */
public class ExerciseListFragment extends BaseFragment {

    private ListView lvList;
    private ExerciseAdapter adapter;
    private ArrayList<Exercise> exercises;
    private ImageView ivEdit;
    private TGTextView tvNoneExercise;

    /**
     * initView reads "type" back from the arguments, so a fragment built without this factory has
     * null arguments and throws a NullPointerException there.
     */
    public static ExerciseListFragment newInstance(String type) {
        ExerciseListFragment fragment = new ExerciseListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getHttpTag() {
        // The request in initView is sent with this tag, so every request of this fragment shares
        // one tag.
        return ExerciseListFragment.class.getName();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_exercise_list;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        lvList = (ListView) view.findViewById(R.id.lvList);
        ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
        tvNoneExercise = (TGTextView) view.findViewById(R.id.tvNoneExercise);
        ivEdit.setVisibility(View.GONE);
        // The adapter is given this exact list instance, and the callback edits it in place, so
        // notifyDataSetChanged is enough to refresh the rows; assigning a new list would leave the
        // adapter on the old one.
        exercises = new ArrayList<>();
        adapter = new ExerciseAdapter(getActivity(), exercises, 1);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes exercises directly, which holds because no header view is
                // added to the list here.
                Exercise exercise = exercises.get(position);
                // Only the exercise's name, id and image come from the row; the other arguments
                // are fixed values.
                TGGT.gotoLiquidGoods(getContext(), exercise.name, exercise.id, null, null, exercise.imgUrl, 1, "", exercise.name);
            }
        });
        // The loading state is dismissed in both onSuccess and onError.
        showLoading();
        APIGoods.getMyExerciseList(getArguments().getString("type"), getHttpTag(), callback);
    }

    /**
     * As a field initializer, this callback exists from construction, so it is non-null when
     * initView passes it to the request.
     */
    ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccess(int code, String message, JSONObject jsonObject) {
            TLog.e("--->", jsonObject.toString());
            dismissLoading();
            // A non-zero code only dismisses the loading state; the list and the empty-state text
            // keep their previous state.
            if (code == 0) {
                // Clearing first makes a repeated response replace the rows instead of appending;
                // the parser ignores its result argument and adds straight to exercises.
                exercises.clear();
                TGJson.parseJSONArray(jsonObject.optJSONArray("data"), new TGJson.JSONArrayParser<Exercise>() {
                    @Override
                    public void parse(ArrayList<Exercise> result, Object item) {
                        exercises.add(new Exercise((JSONObject) item));
                    }
                });
                // For example, "data": [] leaves the list empty, so the list is hidden and the
                // no-exercise text is shown instead.
                if (exercises.size() == 0) {
                    lvList.setVisibility(View.GONE);
                    tvNoneExercise.setVisibility(View.VISIBLE);
                    tvNoneExercise.setText(getString(R.string.usercenter_no_exercise));
                } else {
                    lvList.setVisibility(View.VISIBLE);
                    tvNoneExercise.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissLoading();
            // On a network error the current rows stay as they were.
            TGCheck.showNotNetWork(volleyError);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExerciseListFragment");
        TCAgent.onPageStart(getContext(), "ExerciseListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExerciseListFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The page end for this agent is sent at destroy, while the other agent's page end is sent
        // in onPause.
        TCAgent.onPageEnd(getContext(), "ExerciseListFragment");
    }
}
