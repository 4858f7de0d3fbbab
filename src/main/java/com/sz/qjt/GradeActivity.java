/*
 * Shows a coach's rating and a breakdown of good, middling and bad reviews for a chosen period.
 * The overall ranking comes from an intent extra and sets both the score label and the rating bar.
 * Each of the three period tabs restyles itself through switchTab and calls loadData with a period
 * type "0", "1" or "3"; onCreate starts with "0". loadData queries the review counts in its run
 * action, and its completion action turns them into whole-number percentages for the labels and
 * progress bars.
 */
package com.sz.qjt;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sz.qjt.bean.GradeInfo;
import com.sz.qjt.bean.ResultBean;
import com.sz.qjt.util.CustomRunnable;
import com.sz.qjt.util.IDataAction;
import com.sz.qjt.util.NetDataUtil;
import com.sz.qjt.util.ProgressDialogController;
import com.sz.qjt.util.ToastUtil;
import com.sz.qjt.util.UIDFactory;

import java.util.ArrayList;
import java.util.List;

public class GradeActivity extends Activity implements View.OnClickListener
{
	private TextView mTvTopScore ;
	private RatingBar mRatingBar ;
	
	private TextView mTvAll;
	private TextView mTvOneMon ;
	private TextView mTvThreeMon ;
	
	private TextView mTvGoodNum ;
	private TextView mTvMidNum ;
	private TextView mTvBadNum ;
	
	private TextView mTvGoodPercent ;
	private TextView mTvMidPercent ;
	private TextView mTvBadPercent ;
	
	private ProgressBar mPbGood ;
	private ProgressBar mPbMid ;
	private ProgressBar mPbBad ;
	
	private View mBack ;
	
	/**
	 * The three period tabs, restyled together so that only the clicked one looks selected.
	 */
	private List<TextView> mTabTvList = new ArrayList<TextView>() ;
	
	private float mTopRanking = 0 ;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grade);
		
		mTvTopScore = (TextView)findViewById(R.id.top_score_tv) ;
		mRatingBar = (RatingBar)findViewById(R.id.ratingbar) ;
		mTvAll = (TextView)findViewById(R.id.all_tv) ;
		mTvOneMon = (TextView)findViewById(R.id.curr_one_month) ;
		mTvThreeMon = (TextView)findViewById(R.id.curr_three_month) ;
		mBack = findViewById(R.id.back);
		
		mTvGoodNum = (TextView)findViewById(R.id.good_num) ;
		mTvMidNum = (TextView)findViewById(R.id.mid_num) ;
		mTvBadNum = (TextView)findViewById(R.id.bad_num) ;
		
		mTvGoodPercent = (TextView)findViewById(R.id.good_percent) ;
		mTvMidPercent = (TextView)findViewById(R.id.mid_percent) ;
		mTvBadPercent = (TextView)findViewById(R.id.bad_percent) ;
		
		mPbGood = (ProgressBar)findViewById(R.id.good_pb) ;
		mPbMid = (ProgressBar)findViewById(R.id.mid_pb) ;
		mPbBad = (ProgressBar)findViewById(R.id.bad_pb) ;
		
		mTabTvList.add(mTvAll) ;
		mTabTvList.add(mTvOneMon) ;
		mTabTvList.add(mTvThreeMon) ;
		
		mBack.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mTvOneMon.setOnClickListener(this);
		mTvThreeMon.setOnClickListener(this);
		
		// Defaults to 0 when the extra is absent; the same float drives the label, e.g. 4.5 shows
		// "4.5分".
		mTopRanking = getIntent().getFloatExtra("Ranking", 0) ;
		mTvTopScore.setText(mTopRanking+"分") ;
		mRatingBar.setRating(mTopRanking);
		
		// Loads the all-time counts, the same period the mTvAll tab requests.
		loadData("0") ;
	}
	
	private void switchTab(View sView)
	{
		for(TextView perTv : mTabTvList)
		{
			// Every tab is reset first, so after a switch exactly one tab carries the selected
			// background.
			perTv.setBackgroundResource(R.drawable.tran_tran_selector);
			perTv.setTextColor(Color.WHITE);
		}
		// sView must be a TextView; onClick only passes the three tab views here.
		TextView tv = (TextView)sView ;
		tv.setBackgroundResource(R.drawable.switch_btn) ;
		tv.setTextColor(getResources().getColor(R.color.black1));
	}

	@Override
	public void onClick(View v)
	{
		if(v == mTvAll)
		{
			switchTab(v) ;
			loadData("0") ;
		}
		else if(v == mTvOneMon)
		{
			switchTab(v) ;
			loadData("1") ;
		}
		else if(v == mTvThreeMon)
		{
			switchTab(v) ;
			loadData("3") ;
		}
		else if(v == mBack)
		{
			finish() ;
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out) ;
		}
	}
	
	private void loadData(final String type)
	{
		IDataAction runAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				return NetDataUtil.queryCoachScore(GradeActivity.this, new UIDFactory().getUID(), type) ;
			}
		};
		
		IDataAction completeAction = new IDataAction()
		{	
			@Override
			public Object actionExecute(Object data)
			{
				// Hiding the dialog first means it is dismissed even if the cast below throws.
				ProgressDialogController.hideProgressDialog(GradeActivity.this) ;
				
				ResultBean resultBean = (ResultBean)data ;
				if(resultBean.mResultCode == "1")
				{
					GradeInfo gradeInfo = (GradeInfo)resultBean.mObj ;
					// Total reviews across the three grades; a total of zero leaves all
					// percentages at 0 and avoids division by zero.
					int all = gradeInfo.mGoodCount+gradeInfo.mNormalCount+gradeInfo.mBadCount ;
					
					int goodPro = 0 ;
					int midPro = 0 ;
					int badPro = 0 ;
					
					if(all != 0)
					{
						// Multiplying before dividing keeps precision, but integer division still
						// truncates: counts 1, 1, 1 give 33% each, 99% in total.
						goodPro = gradeInfo.mGoodCount*100/all ;
						midPro = gradeInfo.mNormalCount*100/all ;
						badPro = gradeInfo.mBadCount*100/all ;
					}
					
					mTvGoodNum.setText(gradeInfo.mGoodCount+"人评价") ;
					mTvMidNum.setText(gradeInfo.mNormalCount+"人评价") ;
					mTvBadNum.setText(gradeInfo.mBadCount+"人评价") ;
					
					mPbGood.setProgress(goodPro) ;
					mPbMid.setProgress(midPro) ;
					mPbBad.setProgress(badPro) ;
					
					mTvGoodPercent.setText(goodPro+"%") ;
					mTvMidPercent.setText(midPro+"%") ;
					mTvBadPercent.setText(badPro+"%") ;
					
				}
				else
				{
					// Any other result code shows the server's description and leaves the previous
					// figures on screen.
					ToastUtil.showToast(GradeActivity.this, resultBean.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}
				
				return null ;
			}
		} ;
		
		CustomRunnable run = new CustomRunnable(runAction, completeAction) ;
		run.startAction();
		
		ProgressDialogController.showProgressDialog(this, "", false);
	}
}
