/*
 * Forwards xUtils download events to the given Handler. Progress becomes a message with what 1
 * carrying a Float percentage. Success becomes what 2 carrying the downloaded file's Uri. Failure
 * sends no message and only shows a toast. The Handler decides what each message does.
 */
package com.jalsatro.update;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanmevik.easyparking.R;
import com.lanmevik.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadCallback extends RequestCallBack<File>
{
    private Handler handler= null;
    
    public DownloadCallback(Handler handler)
	{
		this.handler= handler;
	}
    
    @Override
    public void onStart()
	{
	}
	
    @Override
    public void onLoading(long total, long current, boolean isUploading)
	{        
        // Percent of the total received, from 0 to 100; e.g. current 512 of total 2048 gives 100f
        // * 512 / 2048 = 25.0, which the receiver rounds.
        float percent= 100f * (int)current / total; 
         
         Message msg= new Message();
         msg.what= 1;
         msg.obj= percent;
         handler.sendMessage(msg);
	}
	
    @Override
    public void onSuccess(ResponseInfo<File> responseInfo)
	{
    	File res= responseInfo.result;
    	
    	Message msg= new Message();
        msg.what= 2;
        msg.obj= Uri.fromFile(res);
        handler.sendMessage(msg);
	}
    
	@Override
    public void onFailure(HttpException error, String msg)
	{
		// No message reaches the Handler here, so its download state is not changed by a failure.
		ToastUtils.showToast(R.string.marked_words62);
	}
}
