/*
 * A dialog holds rows that the caller adds, lets one row be picked by swapping background
 * drawables, and hands the chosen row's tag to a listener on confirm. onCreate must run (the
 * dialog shown) before addItem or setTitle, since both use views found there. setListener must be
 * called before either button is tapped.
 */
package com.sz.qjt.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.qjt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 单选对话框，带“确定”和“取消”两个按钮<br>
 * 
 * 此类主要是包装了dialog_single_choose布局文件
 * 
 */
public class SingleChooseDialog extends Dialog implements View.OnClickListener
{
    private TextView mTvConfirm = null;
    private TextView mTvCancel = null;
    private TextView mTvTitle;
    private boolean mCanCancel = false;
    private ITipDialogListener mListener;
    private LinearLayout mLayoutContent;
    /**
     * Maps each added row to the image that shows its checked state.
     */
    private Map<View, ImageView> mChooseViewMap;
    /**
     * Tag of the last tapped row; it is null until a row is tapped, and then confirm passes null.
     */
    private Object mNowObj;
    private int mNorImgResource;
    private int mPreImgResource;
    
    public SingleChooseDialog(Context context, int themeResId, boolean canCancel, int norImgResource, int preImgResource)
    {
        super(context, themeResId);
        mCanCancel = canCancel;
        mNorImgResource = norImgResource;
        mPreImgResource = preImgResource;
        mChooseViewMap = new HashMap<View, ImageView>();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choose);
        setCancelable(mCanCancel);
        mTvConfirm = (TextView)findViewById(R.id.single_choose_dialog_confirm);
        mTvCancel = (TextView)findViewById(R.id.single_choose_dialog_cancel);
        mTvTitle = (TextView)findViewById(R.id.single_choose_dialog_hint);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mLayoutContent = (LinearLayout)findViewById(R.id.single_choose_dialog_content_layout);
    }
    
    public void addItem(View view, ImageView checkImg, Object itemTag)
    {
        // This tag is the value later passed to clickConfirm.
        view.setTag(itemTag);
        mChooseViewMap.put(view, checkImg);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutContent.addView(view);
        view.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Every image is reset to the normal drawable before the tapped one gets the
                // pressed drawable, so only one row looks selected.
                for (Map.Entry<View, ImageView> each : mChooseViewMap.entrySet())
                {
                    each.getValue().setBackgroundResource(mNorImgResource);
                }
                mChooseViewMap.get(v).setBackgroundResource(mPreImgResource);
                mNowObj = v.getTag();
            }
        });
    }
    
    public void setTitle(String text)
    {
        mTvTitle.setText(text);
    }
    
    /**
     * @param listener
     *            the listener to set
     */
    public void setListener(ITipDialogListener listener)
    {
        mListener = listener;
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == mTvConfirm)
        {
            // mListener must already be set, otherwise this throws NullPointerException.
            mListener.clickConfirm(mNowObj);
            // hide rather than dismiss keeps the rows and mNowObj for a later show().
            hide();
        }
        else if (v == mTvCancel)
        {
            mListener.clickCancel();
            hide();
        }
    }
    
    public interface ITipDialogListener
    {
        public void clickConfirm(Object obj);
        
        public void clickCancel();
        
    }
}
