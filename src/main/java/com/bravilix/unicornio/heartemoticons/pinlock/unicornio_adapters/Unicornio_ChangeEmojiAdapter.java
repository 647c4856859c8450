/*
 * Feeds a list or grid of emoji choices. Each item shows its drawable, a check mark on the one
 * selected position, and a lock icon on the upper half of the list unless the "rate_unicor"
 * preference is true. The caller owns the selected position and the preference. dataChange moves
 * the check mark, and rateChanges redraws after the preference changes; both make the attached
 * view rebind its visible items through getView.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_models.Unicornio_EmojiModel;

import java.util.List;

public class Unicornio_ChangeEmojiAdapter extends BaseAdapter {

    private Context context;
    private List<Unicornio_EmojiModel> listEmoji;
    private int posImageSelected;
    private LayoutInflater layoutInflater;
    private SharedPreferences sharedPreferences;

    /**
     * The list is kept by reference, so changes to it show only once dataChange or rateChanges
     * calls notifyDataSetChanged.
     */
    public Unicornio_ChangeEmojiAdapter(Context context, List<Unicornio_EmojiModel> listEmoji, int posImageSelected,
                                        SharedPreferences sharedPreferences){
        this.context = context;
        this.listEmoji = listEmoji;
        this.posImageSelected = posImageSelected;
        this.sharedPreferences = sharedPreferences;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listEmoji.size();
    }

    @Override
    public Object getItem(int i) {
        return listEmoji.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view carries its ViewHolder in its tag, so the three findViewById lookups run
        // once per inflated view rather than on every bind.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_change_emoji_unicor,viewGroup,false);
            viewHolder.imgChangeEmoji =  view.findViewById(R.id.imgChangeEmoji);
            viewHolder.imgEmojiChoice =  view.findViewById(R.id.imgEmojiChoice);
            viewHolder.imgLock =  view.findViewById(R.id.imgLock);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every branch sets the lock visibility, because a recycled view may still show its
        // previous position's state. Without the preference, positions below size/2 are free: with
        // 9 emojis, 9/2 = 4, so positions 0 to 3 have no lock and 4 to 8 show it.
        if(sharedPreferences.getBoolean("rate_unicor", false)){
            viewHolder.imgLock.setVisibility(View.GONE);
        }else{
            if(i < listEmoji.size()/2){
                viewHolder.imgLock.setVisibility(View.GONE);
            }else{
                viewHolder.imgLock.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.imgChangeEmoji.setImageDrawable(listEmoji.get(i).getDrawableSRC());
        if(posImageSelected == i){
            viewHolder.imgEmojiChoice.setVisibility(View.VISIBLE);
        }else{
            viewHolder.imgEmojiChoice.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder{
        ImageView imgChangeEmoji, imgEmojiChoice, imgLock;
    }

    public void dataChange(int position){
        this.posImageSelected = position;
        notifyDataSetChanged();
    }
    public void rateChanges(){
        notifyDataSetChanged();
    }
}
