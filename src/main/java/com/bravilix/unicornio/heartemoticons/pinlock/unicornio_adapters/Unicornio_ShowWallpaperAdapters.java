/*
 * Binds wallpaper file names, read as paths under the app's assets folder, to grid cells. Each
 * cell loads its image with Glide, shows a check on the selected position, and shows a lock on the
 * upper half of the list unless the "rate_unicor" preference is true. dataChange moves the check,
 * and rateChanges redraws after that preference changes; both rebind the visible cells.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravilix.unicornio.heartemoticons.pinlock.R;

import java.util.List;

public class Unicornio_ShowWallpaperAdapters extends BaseAdapter {

    private Context context;
    private List<String> listImage;
    private int posImageSelected;
    private LayoutInflater layoutInflater;
    private SharedPreferences sharedPreferences;

    public Unicornio_ShowWallpaperAdapters(Context context, List<String> listImage, int posImageSelected, SharedPreferences sharedPreferences){
        this.context = context;
        this.listImage = listImage;
        this.posImageSelected = posImageSelected;
        this.sharedPreferences = sharedPreferences;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listImage.size();
    }

    @Override
    public Object getItem(int i) {
        return listImage.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_list_wallpaper_unicor,viewGroup,false);
            viewHolder.imgWallpaper =  view.findViewById(R.id.imgWallpaper);
            viewHolder.imgChecked =  view.findViewById(R.id.imgChecked);
            viewHolder.imgLock =  view.findViewById(R.id.imgLock);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Without the preference, integer division splits the list. With 10 images, 10/2 = 5, so
        // positions 0 to 4 are unlocked and 5 to 9 show the lock; with 7 images only positions 0
        // to 2 are free.
        if(sharedPreferences.getBoolean("rate_unicor", false)){
            viewHolder.imgLock.setVisibility(View.GONE);
        }else{
            if(i < listImage.size()/2){
                viewHolder.imgLock.setVisibility(View.GONE);
            }else{
                viewHolder.imgLock.setVisibility(View.VISIBLE);
            }
        }

        if(posImageSelected == i){
            viewHolder.imgChecked.setVisibility(View.VISIBLE);
        }else{
            viewHolder.imgChecked.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load("file:///android_asset/" + listImage.get(i))
                .into(viewHolder.imgWallpaper);

        return view;
    }

    private class ViewHolder{
        ImageView imgWallpaper, imgChecked, imgLock;
    }

    public void dataChange(int position){
        this.posImageSelected = position;
        notifyDataSetChanged();
    }
    public void rateChanges(){
        notifyDataSetChanged();
    }
}
