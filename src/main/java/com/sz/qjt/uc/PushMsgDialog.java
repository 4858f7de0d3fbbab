/*
 * Lists push messages in a dialog and closes it when a row or the close view is tapped. A row tap
 * also posts an AnyEventType with code 2231 and a null payload on the default EventBus. The dialog
 * must be shown (so onCreate has found the ListView) before setData, and setData must come before
 * updateData, because updateData uses the adapter that setData creates. Each row shows the
 * message's update time and fills its content template by message type, colouring the inserted
 * values green.
 */
package com.sz.qjt.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.qjt.R;
import com.sz.qjt.bean.PushMsg;
import com.sz.qjt.config.AppInfo;
import com.sz.qjt.util.AnyEventType;
import com.sz.qjt.util.DateTimeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PushMsgDialog extends Dialog
{
    private Context mContext;
    private ListView mListView;
    private MsgAdapter mAdapter;
    
    public PushMsgDialog(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pushmsg_dialog);
        int dialogWid = AppInfo.mScreenWidth;
        // 规定父布局的高宽
        View imgLayout = findViewById(R.id.push_dialog_hole_layout);
        // The wrapper is 60 narrower than AppInfo.mScreenWidth and as tall as its content.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(AppInfo.mScreenWidth - 60, ViewGroup.LayoutParams.WRAP_CONTENT); // 生成高宽
        imgLayout.setLayoutParams(lp);
        mListView = (ListView)findViewById(R.id.msg_lv);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // The dialog is dismissed before the event is posted; no row data goes with the
                // event, so a receiver cannot tell which row was tapped.
                PushMsgDialog.this.dismiss();
                EventBus.getDefault().post(new AnyEventType(2231, null));
            }
        });
        
        setCancelable(true);
        
        View addBtn = findViewById(R.id.close);
        addBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                
                // Any exception from dismiss is ignored.
                try
                {
                    PushMsgDialog.this.dismiss();
                }
                catch (Exception ex)
                {
                    
                }
            }
        });
    }
    
    /**
     * Builds a new adapter over the given list; mListView is null until onCreate has run.
     */
    public void setData(List<PushMsg> msgList)
    {
        mAdapter = new MsgAdapter(mContext, msgList);
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * Throws NullPointerException if setData has not been called, since mAdapter is only created
     * there.
     */
    public void updateData(List<PushMsg> msgList)
    {
        mAdapter.updateData(msgList);
    }
    
    class MsgAdapter extends BaseAdapter
    {
        private Context mContext;
        private List<PushMsg> mMsgList;
        
        public MsgAdapter(Context context, List<PushMsg> msgList)
        {
            mContext = context;
            mMsgList = msgList;
        }
        
        public void updateData(List<PushMsg> msgList)
        {
            // The list reference is kept as passed, and notifyDataSetChanged makes the ListView
            // call getCount and getView again.
            mMsgList = msgList;
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            return mMsgList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return mMsgList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // Row ids are just the positions.
            return position;
        }
        
        class ViewHolder
        {
            TextView tvPushReceiverTime;
            TextView tvContent;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            // Rows are inflated only when no recycled view is given, and the two TextViews are
            // cached in the view's tag for reuse.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.push_dialog_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvPushReceiverTime = (TextView)convertView.findViewById(R.id.time_tv);
                viewHolder.tvContent = (TextView)convertView.findViewById(R.id.content_tv);
                
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            PushMsg msg = mMsgList.get(position);
            // Any failure (updateTime not a number, null fields, a template with too few pieces)
            // is printed, and the row's TextViews keep whatever they showed before.
            try
            {
                viewHolder.tvPushReceiverTime.setText(DateTimeUtil.longToString(Long.parseLong(msg.updateTime),
                        "yyyy-MM-dd HH:mm:ss"));
                
                // For example, releaseTime "08:00" and subName "X" give "08:00 X".
                String fillStr = msg.releaseTime + " " + msg.subName;
                // tempStrArr[0] is the template text before the first "%s"; for "Your %s is
                // booked" it is "Your ", so the inserted text starts at index 5.
                String[] tempStrArr = msg.contentFormat.split("%s");
                if (msg.type.equals("2") || msg.type.equals("5"))
                {
                    SpannableStringBuilder style =
                            new SpannableStringBuilder(String.format(msg.contentFormat, fillStr));// 模板和内容
                    // The span covers exactly the inserted fillStr; the offsets only line up if
                    // the prefix holds no other format specifier that would change its length.
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)),
                            tempStrArr[0].length(), (tempStrArr[0].length() + fillStr.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvContent.setText(style);
                }
                else if (msg.type.equals("3"))
                {
                    // Type "3" templates take two values, name first and fillStr second.
                    SpannableStringBuilder style =
                            new SpannableStringBuilder(String.format(msg.contentFormat, msg.name, fillStr));// 模板和内容
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)),
                            tempStrArr[0].length(), (tempStrArr[0].length() + msg.name.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    // The second span starts after prefix, name and middle text. For "%s booked
                    // %s", split gives ["", " booked "]; with name "AB" and fillStr "08:00 X", the
                    // spans are 0..2 and 10..17 of "AB booked 08:00 X".
                    style.setSpan(
                            new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)),
                            (tempStrArr[0].length() + msg.name.length() + tempStrArr[1].length()),
                            (tempStrArr[0].length() + msg.name.length() + tempStrArr[1].length() + fillStr.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.tvContent.setText(style);
                }
                else
                {
                    // Type "1" shows the template unformatted; any other type leaves the content
                    // text untouched.
                    if (msg.type.equals("1"))
                        viewHolder.tvContent.setText(msg.contentFormat);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            return convertView;
        }
        
    }
    
}
