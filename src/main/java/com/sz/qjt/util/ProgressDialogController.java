/*
 * Keeps at most one loading dialog per Context in a static map, creating it on first use and
 * re-showing it on later calls. The show overloads chain down to the six-argument form, which
 * applies the cancel flags, the optional cancel and dismiss callbacks and the message text on
 * every call. hideProgressDialog dismisses the dialog only when the context is not a finishing
 * Activity. It always drops the map entry, so the next show builds a new dialog.
 */
package com.sz.qjt.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sz.qjt.R;

import java.util.HashMap;
import java.util.Map;

public class ProgressDialogController extends ProgressDialog
{
	
	/**
	 * Holds one dialog per context, keyed by the context itself. hideProgressDialog removes the entry.
	 */
	static Map<Object,Object> mapDialog=new HashMap<Object,Object>(); 
	/**
	 * Returns null when the key is absent.
	 */
	static Object getValue(Object key,Map<Object,Object> map)
	{
		if(map.containsKey(key))
		{
			return map.get(key);
		}
		else
		{
			return null;
		}
	}
	
	
	/**
	 * The dialog shows itself as soon as it is built, so a newly created dialog needs no further
	 * show call.
	 */
	public ProgressDialogController(Context context, int theme)
	{
		super(context,theme);
		show();
		setContentView(R.layout.uc_loading_dialog);
	}

	public static void showProgressDialog(Context context, String message)
	{
		showProgressDialog(context, message, true);
	}
	public static void showProgressDialog(Context context, String message,boolean cancelable)
	{
		showProgressDialog(context, message, cancelable, false);	
	}
	public static void showProgressDialog(Context context, String message,boolean cancelable,boolean isCancelTouchOutSide)
	{
		showProgressDialog(context, message, cancelable, isCancelTouchOutSide, null, null);
		
	}
	public static void showProgressDialog(Context context, String message,boolean cancelable,boolean isCancelTouchOutSide,IDataAction ac,IDataAction doWhenDismiss)
	{
		try {
			ProgressDialog dialog=(ProgressDialog) getValue(context, mapDialog);
			if(dialog==null){
				dialog=initProgressDialog(context, cancelable,isCancelTouchOutSide);
			}
			else
			{
				// Dismissing here runs the dismiss callback from the previous call, because the
				// new listeners are attached only below.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
				dialog.show();			
			}
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(isCancelTouchOutSide);
			dialog.setOnCancelListener(getCancelListener(ac));
			dialog.setOnDismissListener(getDismissListener(doWhenDismiss));
			mapDialog.put(context, dialog);
			((TextView)dialog.findViewById(R.id.tv_loadingdialog_text)).setText(message);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Changes the text only while a dialog for this context is showing; otherwise it does nothing.
	 */
	public static void setDialogText(Context context,String message){
		try {
			ProgressDialog dialog=(ProgressDialog) getValue(context, mapDialog);
			if(dialog!=null){
				if(dialog.isShowing())
					((TextView)dialog.findViewById(R.id.tv_loadingdialog_text)).setText(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	 
 	static DialogInterface.OnCancelListener getCancelListener(final IDataAction ac){
		 
		return new DialogInterface.OnCancelListener() { 

			@Override
			public void onCancel(DialogInterface dialog) { 
				if(ac!=null)
					ac.actionExecute(dialog); 
			}
		};
	}
	
	static DialogInterface.OnDismissListener getDismissListener(final IDataAction ac){
		return new DialogInterface.OnDismissListener() { 
			@Override
			public void onDismiss(DialogInterface dialog) { 
				if(ac!=null)
					ac.actionExecute(dialog); 
			}
		};
	}
	

	
	static ProgressDialog initProgressDialog(Context context,boolean cancelable,boolean isCancelTouchOutSide)
	{
		
		ProgressDialog dialog=new ProgressDialogController(context, R.style.LoadingDialog);	
		return dialog;
	}
	/**
	 * Returns false for null or for a finishing Activity; any other context counts as alive.
	 */
	static boolean isAlive(Context context)
	{
		if (context==null) {
			return false;
		}
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return false;
			}
		}	
		return true;
	}
	public static void hideProgressDialog(Context context)
	{
		if (isAlive(context)) 
		{
			ProgressDialog dialog=(ProgressDialog) getValue(context, mapDialog);
			if(dialog!=null)
				dialog.dismiss();	
		}
		// Removed even when the context is not alive, so a stale dialog is never reused.
		mapDialog.remove(context);
	}

}
