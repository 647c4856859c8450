/*
 * Camera panel for the lock screen. getLayoutFromXml inflates it and stores the context, parent
 * group and new view in static fields, which getInstance and openCamera read later, so it must run
 * first. openCamera hands off to a running Unicornio_ControlSmartActivity if one exists. Otherwise
 * it starts that activity in a new task with a "key_start" extra.
 */
package com.bravilix.unicornio.heartemoticons.pinlock.unicornio_layouts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravilix.unicornio.heartemoticons.pinlock.R;
import com.bravilix.unicornio.heartemoticons.pinlock.unicornio_activitys.Unicornio_ControlSmartActivity;

public class Unicornio_CameraLockScreenDefault extends RelativeLayout {
    public static Context mContext;
    public static ViewGroup mViewGroup;
    public static Unicornio_CameraLockScreenDefault CameraLockScreenDefault;

    public Unicornio_CameraLockScreenDefault(Context context) {
        super(context);
    }

    public Unicornio_CameraLockScreenDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Unicornio_CameraLockScreenDefault(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //Khởi tạo các biến và ánh xạ view
    public static Unicornio_CameraLockScreenDefault getLayoutFromXml(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;

        // Passing the parent with attachToRoot false takes layout params from the group without
        // adding the view. The cast holds only while the layout's root element is this class.
        CameraLockScreenDefault = (Unicornio_CameraLockScreenDefault) LayoutInflater.from(context).inflate(R.layout.camera_layout_default_unicor, viewGroup, false);
        return CameraLockScreenDefault;
    }

    public static Unicornio_CameraLockScreenDefault getInstance() {
        return CameraLockScreenDefault;
    }

    public void closeLayout(){
        clearFocus();
    }

    public void openCamera() {
        if(Unicornio_ControlSmartActivity.getInstance()!=null){
            Unicornio_ControlSmartActivity.getInstance().buildCamera();
        }else{
            Intent start = new Intent(mContext, Unicornio_ControlSmartActivity.class);
            // mContext need not be an Activity, and starting an activity from any other context
            // requires FLAG_ACTIVITY_NEW_TASK.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start.putExtra("key_start", "start_camera_s8");
            mContext.startActivity(start);
        }
    }
}
