/*
 * Builds the app's untitled modal dialogs and reports each user choice through a small callback
 * interface when the dialog's Done or Choose button is pressed. Each method inflates a layout,
 * fills the views and wires listeners. Values changed inside anonymous listeners are held in
 * one-element final arrays so the click handler can read the latest value. The style dialog also
 * previews patterns through AppUltils.startFlash on a posted Handler task.
 */
package com.notification.flashringing.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.notification.flashringing.Adapter.FlashAdapter;
import com.notification.flashringing.Constant;
import com.notification.flashringing.MainActivity;
import com.notification.flashringing.R;
import com.notification.flashringing.appview.toastlib.MagicToast;

public class DialogUtils {

    public interface SetTime {
        void onComplete(int value);
    }
    public interface SetTimePicker {
        void onComplete(String time);
    }
    public interface SetStyle {
        void setStyle(int type);
    }
    public interface SetBattery {
        void onComplete(int percent);
    }
    /**
     * The seek bar is offset by one so the reported minimum is 1: progress i shows and reports i +
     * 1. mMin 5 sets progress 4, which displays 5. Pressing Done without moving the bar reports
     * mMin unchanged.
     */
    public static Dialog showDialogsetTime(Context mContext, String title, int img, int mMin, final SetTime setTime) {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_settime);
        SeekBar mSeekBar = mDialog.findViewById(R.id.seekBar);
        ImageView mImageView = mDialog.findViewById(R.id.imgic);
        TextView mTvTop = mDialog.findViewById(R.id.tvtop);
        final TextView mTvTimes = mDialog.findViewById(R.id.tvTime);
        Button mBtnDone = mDialog.findViewById(R.id.btnDone);
        final int prg[] = {mMin};
        AppUltils.changeImageDrawable(mContext, img, mImageView);
        mTvTimes.setText(String.valueOf(mMin));
        mTvTop.setText(title);
        mSeekBar.setProgress(mMin - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mTvTimes.setText(String.valueOf(i + 1));
                prg[0] = i + 1;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the dialog is dismissed.
                setTime.onComplete(prg[0]);
                mDialog.dismiss();
            }
        });
        mDialog.show();
        return mDialog;
    }
    /**
     * Same offset-by-one seek bar and holder mechanics as showDialogsetTime, using the count
     * layout.
     */
    public static Dialog showDialogSetCountFlash(Context mContext, String title, int img, int mMin, final SetTime setTime) {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_count_flash);
        SeekBar mSeekBar = mDialog.findViewById(R.id.seekBar);
        ImageView mImageView = mDialog.findViewById(R.id.imgic);
        TextView mTvTop = mDialog.findViewById(R.id.tvtop);
        final TextView mTvTimes = mDialog.findViewById(R.id.tvTime);
        Button mBtnDone = mDialog.findViewById(R.id.btnDone);
        final int prg[] = {mMin};
        AppUltils.changeImageDrawable(mContext, img, mImageView);
        mTvTimes.setText(String.valueOf(mMin));
        mTvTop.setText(title);
        mSeekBar.setProgress(mMin - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mTvTimes.setText(String.valueOf(i + 1));
                prg[0] = i + 1;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTime.onComplete(prg[0]);
                mDialog.dismiss();
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * There is no offset here: the reported value is the raw seek bar progress, read directly at
     * Done time, so no holder array is needed.
     */
    public static void showDialogsetBattery(Context mContext,int percent,final SetBattery ifsetBattery) {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_setbattery);
        Button mBtnDone=mDialog.findViewById(R.id.btnDone);
        final TextView tvpercent=mDialog.findViewById(R.id.tvpercent);
        final SeekBar seekBar=mDialog.findViewById(R.id.seekBar);
        tvpercent.setText(percent+"%");
        seekBar.setProgress(percent);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                tvpercent.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifsetBattery.onComplete(seekBar.getProgress());
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Choose dismisses the dialog, shows a toast, then reports the last tapped row, or
     * currentSelect if no row was tapped.
     */
    public static Dialog showDialogsetStyle(final MainActivity appctx, String topname, int currentSelect, final SetStyle setStyle) {
        final Dialog mDialog = new Dialog(appctx);
        final int set_curr[]={currentSelect};
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_setstyle);
        Button mBtnDone = mDialog.findViewById(R.id.btnChoose);
        TextView mTvTop = mDialog.findViewById(R.id.tvTop);
        ImageView imgic = mDialog.findViewById(R.id.imgic);
        mTvTop.setText(topname);
        RecyclerView mRecyclerView = mDialog.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(appctx));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        FlashAdapter flashAdapter = new FlashAdapter(Constant.FLASHSTYLE.stylename, currentSelect, new FlashAdapter.ItemTouch() {
            @Override
            public void onClick(int position) {
                set_curr[0] =position;
            }

            @Override
            public void onPlayClick(final int position) {
                // Asks any running pattern to stop. startFlash clears the flag on entry, so only a
                // loop that checks before that reset sees it.
                AppUltils.isBreak = true;
                appctx.showDialog();
                // The Handler is bound to the calling thread's looper, so the preview runs there
                // about 200 ms later and plays once (loop 1).
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // position indexes styler, the table parallel to the stylename rows shown
                        // by the adapter.
                        AppUltils.startFlash(appctx, Constant.FLASHSTYLE.styler[position],1);

                    }
                },200);

            }
        });
        mRecyclerView.setAdapter(flashAdapter);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                MagicToast.showInfo(appctx,"Changed!");
                setStyle.setStyle(set_curr[0]);
            }
        });
        mDialog.show();
        return mDialog;
    }
    public static void showDialogsTimePcker(final Context context, final SetTimePicker setTime) {
        final Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_timepicker);
        final TimePicker timePicker1 = mDialog.findViewById(R.id.timePicker1);
        Button mBtnDone = mDialog.findViewById(R.id.btnChoose);
        mBtnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Hour and minute are zero-padded into a four-character "HHmm" string, e.g. 7:05
                // becomes "0705". That is the form convertTime formats and validateCondition
                // parses.
                String time1=timePicker1.getCurrentHour() < 10 ? "0" + timePicker1.getCurrentHour() : String.valueOf(timePicker1.getCurrentHour());
                String time2=timePicker1.getCurrentMinute() < 10 ? "0" + timePicker1.getCurrentMinute() : String.valueOf(timePicker1.getCurrentMinute());
                setTime.onComplete(time1+time2);
            }
        });
        mDialog.show();
    }
    /**
     * Reports the checkbox state only when Done is pressed.
     */
    public static void showDialogsActive(Context context,final Result result){
        final Dialog mDialog=new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_active);
        Button mBtnDone=mDialog.findViewById(R.id.btnDone);
        final CheckBox checkbox=mDialog.findViewById(R.id.checkbox);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                result.done(checkbox.isChecked());
            }
        });
        mDialog.show();
    }
    public interface Result{
        void done(boolean b);
    }


}
