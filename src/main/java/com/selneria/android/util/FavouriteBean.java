/*
 * Adds or removes a content favourite. addFavourite posts a delete or add request through
 * Userhttp, shows a cancellable loading dialog and stores the callback. The handler toasts the
 * outcome, flips the favourite flag on success, reports it through FavouriteInterface and closes
 * the dialog. Cancelling the dialog cancels the pending request of the same kind.
 */
package com.selneria.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.frame.views.CustomProgressDialog;
import com.selneria.android.app.R;
import com.json.user.AddFavoriteResult;
import com.json.user.DelFavoriteResult;
import com.service.httpbackground.Userhttp;

/**
 * class name: FavouriteBean <BR>
 * class description: FavouriteBean <BR>
 * 添加删除收藏 
 */
public class FavouriteBean {

	Userhttp https;
	Activity context;
	public FavouriteBean(Activity context)
	{
		this.context=context;
      https = new Userhttp(context, mHandler);
	}
	/**
	 * Replies go to the caller's handler instead of mHandler, so the toasts, flag changes and
	 * callback in this class are not run for them.
	 */
	public FavouriteBean(Activity context,Handler mHandler)
	{
		this.context=context;
      https = new Userhttp(context, mHandler);
	}
	/**
	 * 1 means the content is a favourite: addFavourite with 1 deletes, and any other value adds.
	 */
	int favourite=0;
	public void addFavourite(String token,String contentGuid,int favourite,FavouriteInterface fi)
	{
		this.favourite=favourite;
		if(favourite==1)//删除收藏 
			https.postDelFavorite(token, contentGuid);
		else
			https.postAddFavorite(token, contentGuid);
		create_Playdialog(favourite);
		this.fi=fi;
	}
	FavouriteInterface fi;
	private void dismissPlayDialog() {

		CustomProgressDialog.dismissProgressDialog();
	}
	@SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			AddFavoriteResult bean = null;
			DelFavoriteResult bean1 = null;
			switch (msg.what) {
			// 添加收藏返回
			case 5110:
				bean = (AddFavoriteResult) msg.obj;
				if (bean != null) {
					// Integer.valueOf throws NumberFormatException for a non-numeric error code;
					// only 0 counts as success.
					switch (Integer.valueOf(bean.getErrorCode())) {
					case 0: 
						System.out.println("bianta");
						Toast.makeText(context,"添加收藏成功",Toast.LENGTH_LONG).show();
						// After a successful add the flag is 1, so passing it back to addFavourite
						// next time deletes the favourite.
						favourite=1;
						fi.handleEvent(favourite);
						break;
					default:
						Toast.makeText(context, bean.getErrorMessage(), Toast.LENGTH_SHORT).show();

						break;
					}
				} else {
					// A null result object is reported as a network failure.
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				// Runs for every 5110 reply, whether it is a success, an error or null.
				dismissPlayDialog();
				break;
                
			// 删除收藏返回
			case 5111:
				bean1 = (DelFavoriteResult) msg.obj;
				if (bean1 != null) {
					switch (Integer.valueOf(bean1.getErrorCode())) {
					case 0: 
						Toast.makeText(context,"删除收藏成功",Toast.LENGTH_LONG).show();
						favourite=0;
						fi.handleEvent(favourite);
						break;
					default:
						Toast.makeText(context, bean1.getErrorMessage(), Toast.LENGTH_SHORT).show();

						break;
					}
				} else {
					Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				dismissPlayDialog();
				break;
				
            
			}

		}
	};

	CustomProgressDialog mprogress_playDialog;
	/**
	 * favourite is captured so that cancelling the dialog cancels the delete request when it is 1
	 * and the add request otherwise.
	 */
	public void create_Playdialog(final int  favourite) {
	     

		CustomProgressDialog.createDialog(context, context.getString(R.string.ft_loading), true, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				mprogress_playDialog = null;
				if(favourite==1)
					https.cancelDelFavorite();
				else
				    https.cancelAddFavorite();

			}
		});
	}
}
