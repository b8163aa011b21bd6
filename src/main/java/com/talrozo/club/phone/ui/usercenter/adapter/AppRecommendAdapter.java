/*
 * Shows recommended apps as item_app_recommend rows, one per AppContent, reusing views through a
 * ViewHolder stored in the row tag. Each bind loads the logo from the URL that
 * APIServer.getImageUrl builds from imgUrl, with ic_launcher as the fallback image. It fills in
 * the app name and recommendation text, then writes a debug log line with those fields and the
 * list size.
 */
package com.talrozo.club.phone.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrozo.club.phone.R;
import com.talrozo.club.phone.api.APIServer;
import com.talrozo.club.phone.model.AppContent;
import com.talrozo.club.phone.ui.common.widget.TGTextView;
import com.talrozo.framework.core.imageload.ImageLoader;
import com.talrozo.framework.core.imageload.NetImageView;
import com.talrozo.framework.core.utils.TLog;

import java.util.ArrayList;

public class AppRecommendAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList< AppContent> appContents;
    public AppRecommendAdapter( Context context,ArrayList< AppContent> appContents) {
        this.context=context;
        this.appContents=appContents;
        inflater=LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the list simply shows nothing.
        return appContents==null ? 0:appContents.size();
    }

    @Override
    public Object getItem(int position) {
        return appContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay stable only while the list order does
        // not change.
        return position;
    }

     class ViewHolder{
        NetImageView ivAppLogo;
        TGTextView tvAppName,tvAppState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder  holder ;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_app_recommend,null);
            holder=new ViewHolder();
            holder.ivAppLogo=(NetImageView) convertView.findViewById(R.id.ivAppLogo);
            holder.tvAppName=(TGTextView) convertView.findViewById(R.id.tvAppName);
            holder.tvAppState=(TGTextView) convertView.findViewById(R.id.tvAppState);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

          AppContent appContent=appContents.get(position);

        // The image URL comes from APIServer.getImageUrl rather than from imgUrl directly, and
        // R.mipmap.ic_launcher is passed as the fallback drawable for the load.
        ImageLoader.getInstance().loadImage(APIServer.getImageUrl(appContent.imgUrl),holder.ivAppLogo, R.mipmap.ic_launcher);
        holder.tvAppName.setText(appContent.appName);
        holder.tvAppState.setText(appContent.recommendContent);
        // This runs on every bind, so scrolling writes one log line for each row shown.
        TLog.d("---",appContent.appName+"  "+appContent.imgUrl
        +"  "+appContent.recommendContent+"===="+appContents.size());
        return convertView;
    }
}
