/*
 * Lets the user pick one identity card from a list. The constructor receives a JSON array string,
 * onCreate turns each element into an IdCard, and the list is shown through DialogCardAdapter.
 * Confirm posts event 33169 carrying the checked card and closes the dialog. If nothing is
 * checked, confirm does nothing.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.event.EventEngine;
import com.talrozo.club.phone.event.EventObj;
import com.talrozo.club.phone.model.IdCard;
import com.talrozo.club.phone.ui.common.widget.TGButton;
import com.talrozo.club.phone.ui.usercenter.adapter.DialogCardAdapter;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdCardDialog extends BaseDialog  {
  private TGButton  btConfirm;
  private ListView lvMoreIdCard;
  private ArrayList<IdCard>list;
  private String data;
  private DialogCardAdapter adapter;



  public IdCardDialog(Activity activity,String data) {
    super(activity);
    this.data=data;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_idcard);
    lvMoreIdCard = (ListView) findViewById(R.id.lvMoreIdCard);
    btConfirm = (TGButton) findViewById(R.id.btConfirm);
    
    list = new ArrayList<>();
    // Null data leaves the list empty, so the dialog shows no rows.
    if (data!=null){
      try {
        JSONArray jsonArray = new JSONArray(data);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject object = jsonArray.getJSONObject(i);
          IdCard idCard = new IdCard(object);
          list.add(idCard);
        }
      } catch (JSONException e) {
      }
    }

    adapter = new DialogCardAdapter(getContext(),list);
    lvMoreIdCard.setAdapter(adapter);

    btConfirm.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The position indexes the same list the adapter was built from, so list.get matches the
        // row the user checked.
        int position = lvMoreIdCard.getCheckedItemPosition();
        // getCheckedItemPosition returns -1 when no row is checked, and then the dialog stays
        // open.
        if (-1 != position) {
          TLog.e("list---"+list.get(position));
          IdCard idCard = list.get(position);

          EventObj eventObj = new EventObj(33169);
          eventObj.obj=idCard;
          EventEngine.post(eventObj);
          dismiss();
        }
      }
    });
  }
}
