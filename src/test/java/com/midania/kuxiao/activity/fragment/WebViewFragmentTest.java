/*
 * Robolectric tests for the web page screen (CommonActivity with a WebViewFragment). Robolectric's
 * WebView does not fetch pages or keep history, so receiveTitle downloads the last loaded URL and
 * hands its title to the chrome client, and the history test pushes entries itself. One test runs
 * the identity page's picture flow: the JS bridge opens a chooser, a fake camera shot is written
 * and returned, and the upload comes back to the page as a javascript: call. The other checks
 * titles, link handling and back-key history on the agreement page, and the title and URL of a
 * banner page.
 */
package com.midania.kuxiao.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.midania.kuxiao.JobTestBase;
import com.midania.kuxiao.R;
import com.midania.kuxiao.activity.CommonActivity;
import com.midania.kuxiao.activity.MeUserCenterHomeActivity;
import com.midania.kuxiao.activity.RegiestActivity;
import com.midania.kuxiao.util.Photo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewFragmentTest extends JobTestBase {

    private static CommonActivity page(Intent intent) {
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    private static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.webView);
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.common_titlebar_title_tv)).getText().toString();
    }

    /** Plays the browser: fetches the page the web view loaded and hands its title to the app's chrome client. */
    private static String receiveTitle(WebView wv) throws Exception {
        String html;
        try (InputStream in = new URL(shadowOf(wv).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(html, m.find());
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, m.group(1));
        return html;
    }

    private static void back(Activity a) {
        // A down and an up event together make one back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void verificationPictureFromTheCameraIsUploadedAndHandedToThePage() throws Exception {
        signIn("13800000201", "小赵");
        MeUserCenterHomeActivity me = Robolectric.buildActivity(MeUserCenterHomeActivity.class).setup().get();
        // The VIP image gets its click listener only after the user data loads, so clicking
        // earlier would do nothing.
        waitUntil(() -> me.findViewById(R.id.user_vip_img).hasOnClickListeners());
        me.findViewById(R.id.user_vip_img).performClick();
        CommonActivity page = page(shadowOf(me).getNextStartedActivity());
        WebView wv = web(page);
        // The page must call window.app.showImage(), the bridge method invoked directly below.
        assertTrue(receiveTitle(wv).contains("window.app.showImage()"));
        assertEquals("用户认证", title(page));

        ((WebViewFragment.AppJavaScript) shadowOf(wv).getJavascriptInterface("app")).showImage();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the chooser is the camera, which starts an image-capture intent for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is faked by writing a 64×48 JPEG to the file the app reads the shot from.
        try (FileOutputStream out = new FileOutputStream(Photo.getCamerPic())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The upload is asynchronous, and the fragment reports it by loading a javascript: URL.
        waitUntil(() -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:"));
        String js = shadowOf(wv).getLastLoadedUrl();
        // The backreference \1 requires the file name in the second argument to match the one at
        // the end of the uploaded URL, for example u12.jpg in both places.
        assertTrue(js, js.matches("javascript:getimagepath\\('http://app\\.campus\\.example/Uploads/(u\\d+\\.jpg)','\\1'\\)"));
    }

    @Test
    public void agreementAndBannerPagesShowTheirTitlesAndBackWalksTheHistory() throws Exception {
        RegiestActivity reg = Robolectric.setupActivity(RegiestActivity.class);
        reg.findViewById(R.id.register_edit_stxieyi_tv).performClick();
        CommonActivity page = page(shadowOf(reg).getNextStartedActivity());
        WebView wv = web(page);
        String agreement = "http://app.example/app/agreement.php";
        assertEquals(agreement, shadowOf(wv).getLastLoadedUrl());
        receiveTitle(wv);
        assertEquals("用户协议", title(page));
        // History is pushed by hand, so the back presses below have a page to return to.
        shadowOf(wv).pushEntryToHistory(agreement);
        // Returning true means the client loads the link itself, which is why the last loaded URL
        // changes.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://app.example/"));
        assertEquals("http://app.example/", shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).pushEntryToHistory("http://app.example/");
        // The first back press steps back in the web history and keeps the screen open. The
        // second, with no history left, finishes it.
        back(page);
        assertEquals(agreement, wv.getOriginalUrl());
        assertFalse(page.isFinishing());
        back(page);
        assertTrue(page.isFinishing());

        String ad = server.first("ads", "id", "1").get("url");
        // Extra idx 21 with a title and web_url is what a banner tap sends, and the title extra is
        // shown directly in the title bar.
        CommonActivity banner = page(new Intent().putExtra("idx", 21).putExtra("title", "详情").putExtra("web_url", ad));
        assertEquals("详情", title(banner));
        assertEquals(ad, shadowOf(web(banner)).getLastLoadedUrl());
    }
}
