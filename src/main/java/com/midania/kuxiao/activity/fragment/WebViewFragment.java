/*
 * Shows a web page in a ProgressWebView and lets that page ask the app to pick and upload an
 * image. onCreate builds the URL from the "web_url" argument and fills in the user's cool number
 * and token. initView configures the view and mirrors page titles into the title bar.
 * onActivityCreated then loads the URL. The page's "app" object opens a camera-or-album dialog.
 * onActivityResult turns the chosen image into a file path, and sendPhoto uploads it and hands the
 * two returned strings back to the page's getimagepath function.
 */
package com.midania.kuxiao.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.midania.kuxiao.MyApplication;
import com.midania.kuxiao.R;
import com.midania.kuxiao.bean.UserInfos;
import com.midania.kuxiao.db.UserInfoDB;
import com.midania.kuxiao.util.BitmapUtil;
import com.midania.kuxiao.util.FileManageUtil;
import com.midania.kuxiao.util.Photo;
import com.midania.kuxiao.view.LoadDialog;
import com.midania.kuxiao.view.PicDialog;
import com.midania.kuxiao.view.ProgressWebView;
import com.selroria.base.BaseFragment;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class WebViewFragment extends BaseFragment {
	private View view;
	private TextView tvTitle;
	private ProgressWebView webView;
    private String web_url="";
	private Handler handler=null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.community_webview, null);
		initView();
		return view;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here; a missing "web_url" becomes "" through
		// checkKuXiaoWapToken.
		web_url=checkKuXiaoWapToken(getArguments().getString("web_url"));
	}

	public void initView() {
		handler=new Handler();
		tvTitle = (TextView) getActivity()
				.findViewById(R.id.common_titlebar_title_tv);
		webView = (ProgressWebView) view.findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// Appends a fixed suffix to the default user agent so the page can tell it runs inside
		// this app.
		settings.setUserAgentString(settings.getUserAgentString()+"/kuxiaowang/android");
		// 启用支持javascript
		settings.setJavaScriptEnabled(true);

		settings.setUseWideViewPort(false);
		settings.setSupportZoom(true); // 支持缩放

		webView.setWebViewClient(new WebViewClient() {
			// Every navigation is loaded in this same WebView, and returning true skips the
			// default handling.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("HTML", "url:" + url);
				view.loadUrl(url);
				return true;
			}
		});
		webView.setReceivedTitle(new ProgressWebView.ReceivedTitle() {

			@Override
			public void onShowTile(String title) {
				tvTitle.setText(title);
			}
		});
		// 注册供网页调用的接口
		webView.addJavascriptInterface(new AppJavaScript(this), "app");
	}
	/**
	 * This is not a Fragment override, so the host activity must forward key events. It returns
	 * true only when it consumed Back by going back in history; otherwise the host handles the
	 * key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { 
        	webView.goBack();//返回上一页面  
            return true;  
        }  
        return false;  
    } 
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The URL is loaded here rather than in onCreate, because webView exists only after
		// onCreateView has run initView.
		webView.loadUrl(web_url);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			 webView.removeAllViews();
			 webView.destroy();
       }
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 is the camera. The picture is written to a fixed tempcomer.jpg and
		// renamed with the current millisecond count in front, so each upload gets its own file
		// name.
		case 1:
			try {
				if (resultCode == Activity.RESULT_OK) {
					File tempfile=new File(FileManageUtil.findByFileDirName("image/camer/").getPath()
							+ "/tempcomer.jpg");
					File newfile=new File(FileManageUtil.findByFileDirName("image/camer/").getPath()
							+ "/"
							+ System.currentTimeMillis()
							+ "tempcomer.jpg");
					tempfile.renameTo(newfile);
					sendPhoto(newfile.getPath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Request code 2 is the album. The content URI is queried for its DATA column to get a
		// file path, and any failure, such as a null intent, is caught and printed.
		case 2:
			try {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = getActivity().managedQuery(uri, proj, null,
						null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				sendPhoto(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a loading dialog that both callbacks dismiss. If compression throws, the request is
	 * still sent, with uid and token but without the "auth" part.
	 */
	public void sendPhoto(String file) {
		final LoadDialog dialog = new LoadDialog(getActivity(), "上传中...");
		dialog.show();
		AjaxParams ps=new AjaxParams();
		ps.put("uid", MyApplication.sp.getUid());
		ps.put("token", MyApplication.sp.getToken());
		try {
			ps.put("auth", BitmapUtil.compressBmpToFile(1, file));
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyApplication.http.post("http://app.schoolhub.example/index.php?s=/User/User/authImgUpload", ps,new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				try {
					JSONObject jb=new JSONObject(t);
					// Only code 1 reaches the page; any other code just closes the dialog.
					if(jb.getInt("code")==1){
					     JSONObject data=jb.getJSONObject("data");
					     // The response may arrive after onDestroy, so the page is called only
					     // while webView is still set.
					     if(webView!=null){
						 // Both returned strings go through toJsStringLiteral so they reach the
						 // script as quoted literals.
						 String jsCall=String.format("javascript:getimagepath(%s,%s)", toJsStringLiteral(data.getString("http")),toJsStringLiteral(data.getString("base")));
					     webView.loadUrl(jsCall);
					     }
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "上传失败", 10).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				dialog.dismiss();
				Toast.makeText(getActivity(), "上传失败", 10).show();
			}
			
		});
	}
	
	/**
	 * WebView calls these methods on a thread other than the UI thread, so showImage posts to the
	 * handler made in initView before building the dialog.
	 */
	class AppJavaScript{
		Fragment fragment;
		AppJavaScript(Fragment fragment){
			this.fragment=fragment;
		}
		@JavascriptInterface
		public void showImage(){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					final PicDialog dialog=new PicDialog(getActivity());
					dialog.setBackLsn(new PicDialog.onBackLsn() {
						@Override
						public void onClick(int type) {
							// Type 1 starts the camera with request code 1, and any other type
							// opens the album with code 2, matching the cases in onActivityResult.
							if(type==1){
								Photo.startComer(fragment, 1);
							}else{
								Photo.systemPhotoAlbum(fragment, 2);
							}
						}
					});
					dialog.show();
				}
			});
		}
	}
	/**
	 * 替换链接中的酷号与Token占位符
	 */
	public String checkKuXiaoWapToken(String url){
		if(url==null){
			return "";
		}
		// Both checks must pass. Without a stored user the cool number is "0", and each literal
		// "{kuhao}" and "{token}" is then replaced, e.g. "p/{kuhao}/{token}" becomes
		// "p/12345/<token>".
		if(isExistStr("[{kuhao}]", url)&&(isExistStr("[{token}]", url))){
			UserInfos userInfo= UserInfoDB.getUserInfo(MyApplication.sp.getUid());
			String kuhao="0";
			if(userInfo!=null){
				kuhao=userInfo.getCool_num();
			}
			url=url.replace("{kuhao}", kuhao);
			url=url.replace("{token}", MyApplication.sp.getToken());
		}
		return url;
	}
	private static String toJsStringLiteral(String value) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '/' || c == '.'
					|| c == ':' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return sb.append('\'').toString();
	}
	public boolean isExistStr(String rules,String text){
		// rules is compiled as a regular expression on every call, and the result is whether any
		// part of text matches it.
		Pattern pattern = Pattern.compile(rules);
	    Matcher matcher = pattern.matcher(text);
	    return matcher.find();
	}
}
