/*
 * Shows a dialog with a header image for one Category, a list backed by
 * SmallClassificationListAdapter, and a close button. setData must supply the category before the
 * dialog is first shown, because onCreate reads its imgCon to load the header image. The close
 * button and a tap on any list row both just dismiss the dialog.
 */
package com.talrozo.club.phone.ui.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.TGConfig;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.Category;
import com.talrozo.club.phone.ui.common.widget.roundimage.RoundedImageView;
import com.talrozo.club.phone.ui.shoppingmall.adapter.SmallClassificationListAdapter;
import com.talrozo.framework.core.imageload.ImageLoader;

public class SmallClassificationDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    RoundedImageView ivTopPic;
    ImageButton ibClose;
    ListView lvRiceNoodle;

    private Category category;

    SmallClassificationListAdapter adapter;

    public SmallClassificationDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_small_classification);

        android.view.Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Division binds tighter than <<, so the height is (SCREEN_HEIGHT / 5) * 4. For example,
        // 1920 / 5 = 384 and 384 << 2 = 1536 px, which is four fifths of the screen.
        params.height = TGConfig.SCREEN_HEIGHT / 5 << 2;
        params.width = TGConfig.SCREEN_WIDTH - (getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_horizontal_margin) << 1);
        window.setAttributes(params);

        ivTopPic = (RoundedImageView) findViewById(R.id.ivTopPic);
        ibClose = (ImageButton) findViewById(R.id.ibClose);
        lvRiceNoodle = (ListView) findViewById(R.id.lvRiceNoodle);

        // category must already be set through setData, otherwise this line has no category to
        // read. A missing image falls back to ic_default_exercise.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(category.imgCon),ivTopPic, R.mipmap.ic_default_exercise);

        ibClose.setOnClickListener(this);
        lvRiceNoodle.setOnItemClickListener(this);

        // The adapter is created only with a context, and nothing here passes it the category or
        // any items.
        adapter = new SmallClassificationListAdapter(getContext());
        lvRiceNoodle.setAdapter(adapter);

    }

    /**
     * Stores the category that onCreate uses for the header image, so it must be called before
     * show().
     */
    public void setData(Category category){
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibClose:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping any row closes the dialog, whatever the position or id.
        dismiss();
    }
}
