/*
 * Shows an information alert dialog with an OK button, or with OK and Cancel buttons. Each button
 * first cancels the dialog and then hands it to an optional callback. Both public methods build
 * their buttons from the same two listener factories, so the buttons differ only in which callback
 * they run.
 */
package com.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sz.qjt.util.IDataAction;

public class Messager {
	
	/**
	 * Single-button form: pressing OK cancels the dialog, then runs ac with the dialog as its
	 * argument when ac is not null.
	 */
	public static void showMessageDialog(Context context,String title,String message,final IDataAction ac){
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok,  getClickOKEvent(ac))
		.setIcon(android.R.drawable.ic_menu_info_details).show();
	}
	
	/**
	 * Both buttons close the dialog and run their own action; either may be null.
	 */
	public static void showMessageDialog(Context context,String title,String message,final IDataAction okAc,final IDataAction cancelAc){
		new AlertDialog.Builder(context)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, getClickOKEvent(okAc))
		.setNegativeButton(android.R.string.cancel, getClickCancelEvent(cancelAc))
		.setIcon(android.R.drawable.ic_menu_info_details).show();
	}
	
	
	private static DialogInterface.OnClickListener getClickCancelEvent(final IDataAction ac){
		
		// The listener cancels the dialog before it calls the action, so the callback always
		// receives a dialog that is already cancelled.
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog!=null){
					dialog.cancel();
				} 
				if(ac!=null)
					ac.actionExecute(dialog);
			} 
		};
	}
	private static DialogInterface.OnClickListener getClickOKEvent(final IDataAction ac){
		 
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog!=null){
					dialog.cancel();	
				}  
				if(ac!=null)
					ac.actionExecute(dialog);				
			} 
		};
	}

}
