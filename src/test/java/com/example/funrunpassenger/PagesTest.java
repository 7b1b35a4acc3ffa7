/*
 * Opens the user agreement and the web page activities directly and checks what they display; the
 * web page takes its url and title as intent extras under the same keys that the push and message
 * tests read.
 */
package com.example.funrunpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.funrunpassenger.view.WebActivity;
import com.example.funrunpassenger.view.mine.UserAgreementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTest {
    // The agreement layout shows.
    @Test
    public void agreementShows() {
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        // rl_base's first child is the agreement page, and that page's first child is the text
        // whose start is checked.
        ViewGroup page = (ViewGroup) ((ViewGroup) agreement.findViewById(R.id.rl_base)).getChildAt(0);
        TextView text = (TextView) page.getChildAt(0);
        assertTrue(text.isShown() && text.getText().toString().startsWith("用户协议"));
    }

    // The title in the toolbar, the url loaded in the WebView.
    @Test
    public void webPageLoadsUrlUnderTitle() {
        String url = server.url() + "/h5/1";
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", url).putExtra("title", "欢迎使用");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("欢迎使用", text(web, R.id.toolbar_title));
        // The start inset of 10 is part of the expected toolbar layout for a titled page.
        assertEquals(10, ((Toolbar) web.findViewById(R.id.toolbar)).getContentInsetStart());
        // The WebView shadow records the last url given to it, so the check needs no real page
        // load.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
