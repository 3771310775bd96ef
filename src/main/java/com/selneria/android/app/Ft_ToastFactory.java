/*
 * Keeps one Toast in a singleton and reuses it for repeated calls from the same Context, replacing
 * its text instead of stacking toasts, while a different Context (compared by identity) gets a new
 * Toast. getToast returns it only for that same Context and otherwise null. CancelToast needs a
 * prior showToast.
 */
package com.selneria.android.app;

import android.content.Context;
import android.widget.Toast;

public class Ft_ToastFactory {
	private static final Ft_ToastFactory toastFactory = new Ft_ToastFactory();
	private Context context = null;
	private Toast toast = null;
	
	private Ft_ToastFactory(){}
	
	public static void showToast(Context context,String text){
		if(toastFactory.context!=context){
			toastFactory.context= context;
			toastFactory.toast=Toast.makeText(context, text, Toast.LENGTH_SHORT);
		}else{
			toastFactory.toast.setText(text);
		}
		toastFactory.toast.show();
	}
	
	public static Toast getToast(Context context){
		Toast tst = null;
		if(toastFactory.context == context){
			tst =  toastFactory.toast;
		}
		return tst;
	}
	
	public static void CancelToast(){
		toastFactory.toast.cancel();
	}
}
