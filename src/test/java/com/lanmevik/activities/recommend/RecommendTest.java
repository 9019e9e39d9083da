/*
 * Tests sharing from the recommend screen. Each share target writes a log line beginning with
 * "share" under its own tag. share taps a target and returns the first new such line, and
 * assertLink checks that the line holds the target's base URL followed by digits. Logged out, a
 * tap only shows the login toast. Logged in, QQ, QZone, WeChat session and timeline and Weibo are
 * each checked, then email, which goes through an Android chooser instead of a log line.
 */
package com.lanmevik.activities.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanmevik.AppTestBase;
import com.lanmevik.account.login.GWLoginManager;
import com.lanmevik.account.login.LoginSession;
import com.lanmevik.activities.homepage.GWHomePageActivity;
import com.lanmevik.easyparking.R;
import com.lanmevik.network.UrlConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** The recommend screen from home: each share target gets a share id from the server. */
public class RecommendTest extends AppTestBase {

    /** Opens recommend from home, logged in with the token first unless it is null. */
    private GWRecommendActivity openRecommend(String token) throws Exception {
        GWHomePageActivity home = start(GWHomePageActivity.class, new Intent(Intent.ACTION_MAIN));
        // A null token leaves the user logged out, as the refused-share test needs.
        if (token != null) {
            GWLoginManager.getInstance().loginWithToken(token);
            waitFor(() -> LoginSession.getInstance().isLoggedIn());
        }
        home.findViewById(R.id.id_home_page_activity_recommend_btn).performClick();
        return start(GWRecommendActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** The stand-in's share log lines under tag. */
    private static List<String> shares(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("share")).collect(Collectors.toList());
    }

    /** Taps the icon and returns the share the stand-in under tag logged. */
    private static String share(GWRecommendActivity recommend, int icon, String tag) throws Exception {
        // Counting the lines first means only a line written after this tap is returned, even when
        // earlier shares logged under the same tag.
        int before = shares(tag).size();
        recommend.findViewById(icon).performClick();
        // The share id comes from the server, so the log line appears asynchronously.
        waitFor(() -> shares(tag).size() > before);
        return shares(tag).get(before);
    }

    private static void assertLink(String share, String base) {
        // Pattern.quote keeps the base URL's dots and query characters literal, and find lets the
        // link sit anywhere in the line: base followed by 42 matches, the base alone does not.
        assertTrue(share, Pattern.compile(Pattern.quote(base) + "\\d+").matcher(share).find());
    }

    @Test
    public void loggedOutShareAsksToLogIn() throws Exception {
        GWRecommendActivity recommend = openRecommend(null);
        recommend.findViewById(R.id.share_qq_image).performClick();
        assertEquals(recommend.getString(R.string.share_need_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInEachTargetGetsAShareIdAndItsStandIn() throws Exception {
        GWRecommendActivity recommend = openRecommend(serverLogin("13800138000", PASSWORD_HASH));

        assertLink(share(recommend, R.id.share_qq_image, "QQShare"), UrlConfig.getQqShareUrl());
        String qzone = share(recommend, R.id.share_qone_image, "QQShare");
        assertTrue(qzone, qzone.startsWith("share to QZone"));
        assertLink(qzone, UrlConfig.getQqZoneShareUrl());
        // A package with WeChat's package name is registered before the WeChat taps; the QQ taps
        // above run without it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(recommend.getPackageManager()).installPackage(weChat);
        String friend = share(recommend, R.id.share_weixin_image, "WXAPI");
        assertTrue(friend, friend.contains(" to session"));
        assertLink(friend, UrlConfig.getWeixinShareUrl());
        String timeline = share(recommend, R.id.share_pyquan_image, "WXAPI");
        assertTrue(timeline, timeline.contains(" to timeline"));
        assertLink(timeline, UrlConfig.getFriendShareUrl());
        assertLink(share(recommend, R.id.share_weibo_image, "WeiboShare"), UrlConfig.getWeiboShareUrl());

        recommend.findViewById(R.id.share_email_image).performClick();
        // Email sharing also waits for its share id, so the chooser intent only appears later.
        waitFor(() -> shadowOf(recommend).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the message/rfc822 type
        // marks that intent as mail.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertLink(mail.getStringExtra(Intent.EXTRA_TEXT), UrlConfig.getMailShareUrl());
    }
}
