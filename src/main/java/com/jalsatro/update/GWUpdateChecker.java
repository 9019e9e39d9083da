/*
 * Checks for a newer app version, asks the user, then downloads and installs the APK while
 * following connectivity changes. checkVersion sends a request, and the reply arrives as a
 * GWCheckVersionEvent in responseHandle. A newer version opens a dialog whose confirm button
 * starts DownloadTask, directly or after a mobile-data prompt. DownloadTask sizes the remote file
 * and then resumes the download or installs the cached copy, while the xUtils callback feeds
 * handler, which drives a notification and launches the installer. reset() unregisters the network
 * receiver and clears context, so the next checkVersion registers it again.
 */
package com.jalsatro.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import com.lanmevik.utils.FileHelper;
import com.lanmevik.busEvent.BaseEventProvider;
import com.lanmevik.busEvent.GWBaseEvent;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.NetworkManager;
import com.lanmevik.network.UrlConfig;
import com.lanmevik.network.netdata.php.GWAppVersionUpdateRequest;
import com.lanmevik.network.netdata.php.GWAppVersionUpdateResponse;
import com.lanmevik.network.request.PhpRequest;
import com.lanmevik.network.response.EventRequest;
import com.lanmevik.utils.AppConfig;
import com.lanmevik.utils.AppUtils;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.utils.PrefsStore;
import com.lanmevik.utils.ToastUtils;
import com.lanmevik.utils.download.DownloadManager;
import com.lanmevik.windows.ActivityNavigator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.squareup.otto.Subscribe;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GWUpdateChecker implements BaseEventProvider
{
	private static GWUpdateChecker instance;
	/**
	 * Screen used for dialogs, the notification and the installer; null after reset(), which
	 * checkVersion takes as the signal to register the receiver again.
	 */
	private Context context;
	/**
	 * When true, a check that finds no newer version still shows the custom dialog.
	 */
	private boolean manualCheck;
	private AlertDialog updateDialog;
	private NotificationManager notificationManager;
	private Notification notification;
	private final int notificationId= 111111;
    /**
     * Starts at -1 until the first progress message; onPrepared builds the notification only while
     * it is below 0, and handler skips repeats of the same percent. reset() does not clear it.
     */
    private int progress= -1;
    private Boolean forceUpdate= false;
    /**
     * Handle of the running xUtils download, or null; the receiver starts a download on Wi-Fi only
     * while this is null.
     */
    private HttpHandler<File> downloadHandler= null;
    /**
     * Last chosen APK URL, kept so a network change or the mobile-data prompt can restart the same
     * download; reset() empties it.
     */
    private String downloadUrl= "";
    /**
     * Set by the receiver to "wifi_network", "gprs_network" or "no_network"; the update dialog
     * asks first only for "gprs_network", so the initial "" counts as free to download.
     */
    private String networkType= "";
    private NetworkReceiver networkReceiver= null;
    /**
     * True from the moment a download is handed to xUtils until reset(); handler ignores messages
     * while it is false.
     */
    private Boolean downloading= false;
    /**
     * Remote APK size; -1 means unknown, so DownloadTask probes again. Once known it survives
     * reset().
     */
    private long remoteFileLength= -1;
    
    /**
     * The first call runs the constructor, which registers the connectivity receiver.
     */
    public static GWUpdateChecker getInstance()
    {
        if(instance == null)
        {
            instance= new GWUpdateChecker();
        }
        
        return instance;
    }
    
	public GWUpdateChecker()
	{
        // 初始化网络连接状态
        registerNetworkReceiver();
	}    
	
	/**
	 * An empty argument means reuse the stored downloadUrl, as when the network returns or the
	 * mobile-data prompt is confirmed; a non-empty one replaces it. If both are empty, nothing
	 * happens.
	 */
	private void startDownload(String urlString) 
	{        
	    if(TextUtils.isEmpty(urlString) && TextUtils.isEmpty(downloadUrl))
	    {
	        return;
	    }
	    
        if(!TextUtils.isEmpty(urlString))
        {
            downloadUrl= urlString;
        }
        else
        {//点击通知栏进入下载页面
            urlString= downloadUrl;            
        }
	    
	    // The size probe does network I/O, so it runs in an AsyncTask and not on the caller's
	    // thread.
	    new DownloadTask().execute(urlString);	    
	}

	/**
	 * The background step decides between downloading and installing the cached file, and passes
	 * urlString, file and needupdate to the main thread in one map.
	 */
	class DownloadTask extends AsyncTask<String, Object, Map<String, Object>>
	{ 
	    @Override
	    protected Map<String, Object> doInBackground(String ... params) 
	    {	        
	        String urlString= params[0];
	        String path= FileHelper.getFile("AppFootballUpdate", "/").getPath();
	        // The MD5 of the URL names the cache file, so each URL maps to one fixed file that a
	        // later run can resume.
	        String md5Url= DigestUtils.md5Hex(urlString) + ".apk";
	        File tmpApk= new File(path + "/" + md5Url);
	        
	        long currentLenth= 0L;
	        Boolean needUpdate= false;
	        
	        if(tmpApk.isFile() && tmpApk.exists())
			{
				currentLenth= tmpApk.length();
			}
	        
	        Map<String, Object> dataMap= new HashMap<String, Object>();
	        dataMap.put("urlString", urlString);
	        dataMap.put("file", tmpApk);
	        	        
	        // The probe is skipped once the size is known; a non-200 status leaves it at -1, and
	        // getContentLength itself gives -1 when no length is sent.
	        if(remoteFileLength < 0)
	        {//判断远程文件大小
		        try 
		        {
					URL url = new URL(urlString);
					// 打开连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Identity encoding keeps the reported length equal to the raw file size
					// rather than a compressed size.
					conn.setRequestProperty("Accept-Encoding", "identity");
					conn.setRequestProperty("Referer", urlString);
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Connection", "Keep-Alive");					 
					
					// 发起网络请求
					conn.connect();
					int statusCode = conn.getResponseCode();
					if(statusCode == 200)
					{
						// 取得文件大小
						remoteFileLength = conn.getContentLength();
					}  
					conn.disconnect();
				} 
		        catch(Exception e) 
				{
		            // On failure remoteFileLength stays -1 and the comparison below still runs.
		            e.printStackTrace();
		            // 网络连接失败
		            ToastUtils.showToast(R.string.marked_words79);  
				}	        
	        }
	        
			// Local 5 MB against remote 5 MB means the cache is complete and is installed. Local 3
			// MB against remote 5 MB resumes the download. Local 6 MB against remote 5 MB deletes
			// the file and downloads it again.
			if(currentLenth == remoteFileLength)
			{//不需要下载
			    needUpdate= false;
                dataMap.put("needupdate", needUpdate);
			}
			else if(currentLenth < remoteFileLength)
			{//需要下载
				needUpdate= true;
				dataMap.put("needupdate", needUpdate);
			}
			else
			{//文件损坏，删除后重新下载；远程大小未知时保留已下载部分
				// With the size unknown (-1) any local length lands here, so the partial file is
				// kept and the download resumes.
				if(remoteFileLength >= 0 && tmpApk.isFile() && tmpApk.exists())
				{
					tmpApk.delete();
				}
				
				needUpdate= true;
				dataMap.put("needupdate", needUpdate);
			}	 
			
			return dataMap;
	    }
	    
	    @Override
	    protected void onPostExecute(Map<String, Object> dataMap) 
	    { 
	        onPrepared(dataMap);
	    }
	    
	    
	    /**
	     * Runs on the main thread. The download uses 20 retries, and the two true flags are
	     * xUtils' auto-resume and auto-rename switches, so an existing partial file is continued.
	     */
	    protected void onPrepared(Map<String, Object> dataMap) 
	    {
	        if(dataMap != null)
	        {
	            String url= (String) dataMap.get("urlString");
	            File resultFile= (File) dataMap.get("file");
	            Boolean needUpdate= (Boolean) dataMap.get("needupdate");
	            
	            if(needUpdate)
	            {
	                //初始化
	                HttpUtils httpUtils= new HttpUtils().configRequestRetryCount(20);
	                DownloadCallback downloadCallback= new DownloadCallback(handler);
	                String targetFile= resultFile.getAbsolutePath();
	                //设置下载参数
	                downloadHandler= httpUtils.download(url, targetFile, true, true, downloadCallback);
	                
	                // Only the first download builds the notification; a restart after a network
	                // change reuses the existing one.
	                if(progress < 0)
	                {
	                    showDownloadNotification();
	                }
	                
	                downloading= true;
	            }  
	            else
                {
                    // A complete cached file goes straight to the installer, with no notification
                    // and no reset().
                    Uri uri= Uri.fromFile(resultFile);
                    Intent install= new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(install);
                }
	        }
	    }
	};
	
	/**
	 * Created without a Looper argument, so it runs on the thread that built the checker. For what
	 * 1 it redraws only when the rounded percent changes; e.g. 25.4 then 25.3 both round to 25,
	 * and only the first redraws.
	 */
	private Handler handler= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            switch(msg.what) 
            {
                case 1:
                    if(downloading)
                    {
                        int percent= Math.round((Float) (msg.obj));
                        if(progress != percent)
                        {
                            progress= percent;
                            notification.contentView.setTextViewText(R.id.content_view_text1,
                                    context.getString(R.string.app_name) + " " + "- 文件下载中：[" + progress + "%]");
                            notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                            notificationManager.notify(notificationId, notification);
                        }
                    }
                    break;
                
                case 2:
                    if(downloading)
                    {
                        ToastUtils.showToast("下载成功！！");
                        notificationManager.cancel(notificationId);
                        
                        Intent install= new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType((Uri) msg.obj, "application/vnd.android.package-archive");
                        context.startActivity(install);
                        
                        // reset() clears downloading and unregisters the receiver, so later
                        // network changes do not restart the download.
                        reset();
                    }
                    break;
            }            
        }
    };
	
	/**
	 * Not cancelable, so the user must choose. The confirm button stores url first, so the
	 * mobile-data prompt can later resume the same address.
	 */
	private void showUpdateDialog(String message, final String url) 
	{
	    AlertDialog.Builder dialog= new AlertDialog.Builder(context);		
		dialog.setTitle("软件更新")
		.setCancelable(false)
		.setMessage(message)
		.setPositiveButton("更新", new DialogInterface.OnClickListener() 
		{
				public void onClick(DialogInterface dialog, int which) 
				{
				    downloadUrl= url;
				    
				    if(!networkType.equals("gprs_network"))
                    {//非省流量，直接下载
				        startDownload(url);
                    }
				    else
                    {//非wifi网络，由用户确认是否继续下载
				        showGprsConfirmDialog();
                    }
				}
		})
		.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() 
		{
				public void onClick(DialogInterface dialog, int which) 
				{
				    // Declining a forced update closes every screen and ends the process.
				    if(GWUpdateChecker.this.forceUpdate)
					{
				        ActivityNavigator.finishAll();
						System.exit(0);
					}
				    else if(!downloading)
					{// 暂不更新：放开发起检查的界面，下次检查时重新监听网络
				        reset();
					}
				}
		})
		.create().show();
	}
	
	/**
	 * Also sets context to the current screen, so it must run before any dialog or notification
	 * uses context.
	 */
	private void registerNetworkReceiver()
	{
	    IntentFilter filter = new IntentFilter();
        // 网络状态变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.setPriority(1000);
        
        context= ActivityNavigator.getCurrentContext();
        networkReceiver= new NetworkReceiver();
        // 注册在Application上：对话框所用的界面会变，注销时仍是同一个Context
        context.getApplicationContext().registerReceiver(networkReceiver, filter);
	}
	
	/**
	 * The sticky connectivity broadcast delivered at registration sets networkType at once. Wi-Fi
	 * is checked first, and mobile data only when Wi-Fi is not connected; each branch acts only
	 * when networkType changes. Switching to Wi-Fi starts the stored download if none is running,
	 * which does nothing while downloadUrl is empty.
	 */
	class NetworkReceiver extends BroadcastReceiver 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            String action= intent.getAction();          
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION))
            {//网络变化
                boolean isAvailable = false;
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                //判断通过wifi是否连接
                NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                
                if(networkInfo != null)
                {
                    NetworkInfo.State state = networkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == state)  
                    {
                        if(!networkType.equals("wifi_network"))
                        {
                            networkType= "wifi_network";
                            
                            if(downloadHandler == null)
                            {
                                startDownload(downloadUrl);
                            }
                        }
                        
                        isAvailable = true;
                    }
                }
                
                //判断是否通过gprs连接（wifi已连接时仍走wifi）
                networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (!isAvailable && networkInfo !=null) 
                {
                    NetworkInfo.State mobState = networkInfo.getState();
                    if (NetworkInfo.State.CONNECTED == mobState)
                    {
                        if(!networkType.equals("gprs_network"))
                        {
                            // Cancelling before the prompt means no data moves on mobile until the
                            // user confirms; downloading stays true, so the prompt appears only
                            // when a download was under way.
                            cancelDownload();
                            networkType= "gprs_network";
                            
                            if(downloading)
                            {
                                showGprsConfirmDialog();
                            }
                        }
                        
                        isAvailable = true;
                    }
                }
                
                if(!isAvailable)
                {//处理无网络连接状态
                    // Losing all networks cancels the transfer but keeps downloading true and the
                    // partial file, so a later Wi-Fi connection resumes it.
                    cancelDownload();
                    networkType= "no_network";
                }
            }
        }

    }
	
	/**
	 * Confirm resumes from the stored downloadUrl into the same cache file. Decline leaves the
	 * transfer stopped and only rewrites the notification text if a notification exists.
	 */
	private void showGprsConfirmDialog()
	{
	    AlertDialog.Builder dialog= new AlertDialog.Builder(context);		
        dialog.setTitle(context.getString(R.string.marked_words75))
        .setCancelable(false)
        .setMessage(context.getString(R.string.marked_words76))
        .setPositiveButton("继续更新", new DialogInterface.OnClickListener() 
        {
                public void onClick(DialogInterface dialog, int which) 
                { 
                    startDownload(downloadUrl);
                }
        })
        .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() 
        {
                public void onClick(DialogInterface dialog, int which) 
                {
                    if(notification != null)
                    {
                        notification.contentView.setTextViewText(R.id.content_view_text1,
                                context.getString(R.string.marked_words77));
                        notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                        notificationManager.notify(notificationId, notification);
                    }
                }
        })
        .create().show();
	}
	
	/**
	 * Shown after a manual check finds no newer version; its cancel button dismisses it.
	 */
	private void showCustomDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
		View view = View.inflate(context, R.layout.dialog_updata, null);
		
		Button btn_updata_cancel = (Button)view.findViewById(R.id.btn_updata_cancel);
		btn_updata_cancel.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				updateDialog.dismiss();
			}
		});

		builder.setView(view);
		updateDialog= builder.create();
		updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{// 关闭后放开对话框所在的界面
				updateDialog= null;
			}
		});
		updateDialog.show();
	}
	
	/**
	 * A single Notification object and id are reused, so each notify from handler replaces the
	 * entry instead of adding one.
	 */
	private void showDownloadNotification()
    {
        // 在notification bar上创建通知
        notification= new Notification();
        notification.icon= R.drawable.ic_launcher;
        notification.tickerText= context.getString(R.string.app_name) + "-" + "开始下载";
        
        notification.contentView= new RemoteViews(context.getPackageName(), R.layout.update_notifi_bar);
        notification.contentView.setTextViewText(R.id.content_view_text1,
                context.getString(R.string.app_name) + " " + "- 文件下载中：[0%]");
        
        // notificationManager is assigned only here, so handler and the mobile-data prompt rely on
        // this having run.
        notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }
	
	/**
	 * The result arrives later in responseHandle through the event bus, not as a return value.
	 */
	public void checkVersion(boolean isManual)
	{
		this.manualCheck= isManual;
		if(context == null)
        {//reset()之后重新监听网络
            registerNetworkReceiver();
        }
		// 对话框显示在发起检查的界面上
		context= ActivityNavigator.getCurrentContext();
		
		GWAppVersionUpdateRequest request= new GWAppVersionUpdateRequest();
		request.setChannel("");		
		AppConfig.imgVersion= PrefsStore.getString("img_version");
		if(TextUtils.isEmpty(AppConfig.imgVersion))
		{
			// With no stored image version, "1" is sent.
			AppConfig.imgVersion= "1";
		}
		request.setImg_version(AppConfig.imgVersion);
		
		// getBaseEvent() wraps the reply in the GWCheckVersionEvent type that responseHandle
		// subscribes to.
		EventRequest eventRequeset= EventRequest.create(this, GWAppVersionUpdateResponse.class, getBaseEvent());
		NetworkManager.getInstance().send(PhpRequest.create(UrlConfig.getVersionUrl(), request), eventRequeset);
	}
	
	/**
	 * Detaches the callback before dropping the handle, so the old callback no longer receives
	 * events. The partial file is not deleted, so a later start resumes it.
	 */
	public void cancelDownload()
	{
	    if(downloadHandler != null)
        {
            downloadHandler.cancel();
            downloadHandler.setRequestCallBack(null);
            downloadHandler= null;
        }
	}
	
	/**
	 * Undoes checkVersion's setup. remoteFileLength, progress, forceUpdate and networkType are
	 * kept. The catch covers unregistering a receiver that is not registered.
	 */
	public void reset()
	{
	    try
        {
            if(context != null)
            {
                context.getApplicationContext().unregisterReceiver(networkReceiver);
            }
        }
        catch (IllegalArgumentException e)
        {   
            e.printStackTrace();  
        }
	    
		cancelDownload();
		downloadHandler= null;
		context= null;
		downloadUrl= "";
		downloading= false;
	}
	
	@Override
    public GWBaseEvent getBaseEvent()
    {
	    return new GWCheckVersionEvent();
    }

    @Override
    public GWBaseEvent getBaseEvent(String key)
    {
        return null;
    }
	
	/**
	 * Events whose target is not a GWAppVersionUpdateResponse are ignored. Any force_update value
	 * above 0 marks the update as forced.
	 */
	@Subscribe
	public void responseHandle(GWCheckVersionEvent event)
	{	
		Object object= event.getTarget();		
		if(object == null || !(object instanceof GWAppVersionUpdateResponse))
		{
			return;
		}
		
		GWAppVersionUpdateResponse response= (GWAppVersionUpdateResponse) object;		
		String newVersion= response.getApp_version();
		String updateUrl= response.getAppDownloadUrl();
		String updateContent= response.getDescription();		
		String imgUrl= response.getImgDownloadUrl();
		AppConfig.imgVersion= response.getImg_version();
		int updateLv= NumberParser.parseInt(response.getForce_update());
				
		forceUpdate= updateLv > 0 ? true : false;
		
		if(!TextUtils.isEmpty(imgUrl))
		{
			// The name is the part between the last '/' and the last '.'; e.g. a path ending in
			// /skin_v3.zip gives skin_v3.
			int lastIndexOf= imgUrl.lastIndexOf('/');
			int pointIndex= imgUrl.lastIndexOf('.');
			String fileName= imgUrl.substring(lastIndexOf + 1, pointIndex);
			
			DownloadManager.getInstance().download(imgUrl, fileName, "zip", null);
		}
		
		String oldVersion= AppConfig.eboVersion;
		if(AppUtils.isOlderVersion(oldVersion, newVersion))
		{
			String contentString= "当前版本" + ":" +  oldVersion +  ", " +"发现新版本" + ":" + newVersion;
			
			if(updateContent != null && !updateContent.equals(""))
			{
				// Each '^' in the description becomes a line break.
				contentString += "\n" + "更新内容" + ":\n" + updateContent.replaceAll("\\^", "\n");
			}
			
			this.showUpdateDialog(contentString, updateUrl);
		}
		else
		{// 没有新版本：放开发起检查的界面，下次检查时重新监听网络
			// With no newer version the checker releases itself through reset(); only a manual
			// check shows the custom dialog first.
			if(manualCheck)
			{
				this.showCustomDialog();
			}
			reset();
		}
	}
}
