/*
 * Builds the HTML page for a news article from an asset template. The constructor reads
 * preferences, opens the zhuyin converter and loads the template once. stringContentNews then
 * fills the template's placeholder tags with article data, plus font sizes and colors from the
 * current preferences. It also rewrites vocabulary-level classes for the chosen script and adjusts
 * images. The color getters check night mode on each call, so a page built after a theme change
 * uses the new palette.
 */
package com.belmevex.zendevo.custom;

import android.content.Context;
import android.os.Build;

import com.belmevex.zendevo.databases.zhuyin.HandleZhuYin;
import com.belmevex.zendevo.databases.zhuyin.ZhuYinDatabase;
import com.belmevex.zendevo.utils.StringHelper;
import com.belmevex.zendevo.utils.app.GlobalHelper;
import com.belmevex.zendevo.utils.app.PrefHelper;

import java.io.IOException;

public class HtmlHelper {

    /**
     * Day and night pairs of CSS color values; the getters below choose one of each pair by night
     * mode.
     */
    private static final String rubyColorNight = "#F9F9F9";
    private static final String rubyColor = "#6D6D6D";
    private static final String linkColorNight = "#F7A033";
    private static final String linkColor = "#387ef5";
    private final static String titleColorNight = "rgba(255,255,255,.91)";
    private final static String titleColor = "rgba(0,0,0,.91)";
    private final static String bodyColorNight = "rgba(255,255,255,.81)";
    private final static String bodyColor = "rgba(0,0,0,.81)";
    private final static String backgroundColorTextareaNight = "rgba(255,255,255,.81)";
    private final static String backgroundColorTextarea = "rgba(255,255,255,1)";
    private final static String dateColorNight = "rgba(255,255,255,.71)";
    private final static String dateColor = "rgba(0,0,0,.71)";
    private final PrefHelper pref;
    /**
     * Holds the template text. It stays empty if the asset can't be read, and then every built
     * page is empty too.
     */
    private String newsContentHtml = "";
    private HandleZhuYin handleZhuYin;

    public HtmlHelper(Context context) {
        pref = new PrefHelper(context, "PREF_ZENDEVO");
        handleZhuYin = new ZhuYinDatabase(context).getHandleZhuYin();
        getNewsHtmlString(context);
    }

    private String getRubyColor() {
        return this.pref.isNightMode() ? rubyColorNight : rubyColor;
    }

    private String getLinkColor() {
        return this.pref.isNightMode() ? linkColorNight : linkColor;
    }

    private String getTitleColor() {
        return this.pref.isNightMode() ? titleColorNight : titleColor;
    }

    private String getBodyColor() {
        return this.pref.isNightMode() ? bodyColorNight : bodyColor;
    }

    private String getBackgroundColorTextarea() {
        return this.pref.isNightMode() ? backgroundColorTextareaNight : backgroundColorTextarea;
    }

    private String getDateColor() {
        return this.pref.isNightMode() ? dateColorNight : dateColor;
    }

    private void getNewsHtmlString(Context context) {
        try {
            // API levels above 25 get news_content.html; older devices get the separate lolipop
            // template.
            String assetUrl = Build.VERSION.SDK_INT > 25
                    ? "WebViewFurigana/news_content.html"
                    : "WebViewFurigana/news_content_lolipop.html";
            this.newsContentHtml = StringHelper.Companion.getStringFromAsset(context, assetUrl);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String stringContentNews(String title, String content, String date, String image, String video, String source, String sourceUrl) {
        String htmlContent = this.newsContentHtml;
        // The page font size is the stored size plus 10, and date and source text use 6 less.
        // Example: a stored 6 gives 16 for the body and 10 for the date and source.
        int myFontSize = this.pref.getFontSize() + 10;
        boolean isTraditional = this.pref.getWordDisplayMode() == GlobalHelper.TRADITIONAL_MODE;
        boolean isZhuyin = this.pref.getDisplayPhoneticMode() == GlobalHelper.PhoneticMode.ZHUYIN;
        // Zhuyin conversion runs on the raw title and content before they go into the template.
        if (isZhuyin) {
            title = this.handleZhuYin.convertHtmlZhuyin(title);
            content = this.handleZhuYin.convertHtmlZhuyin(content);
        }

        // A span tagged with both systems, such as class="tocfl-3 hsk-4", keeps only tocfl-3 in
        // traditional mode and hsk-4 otherwise; $1 and $2 refer to the pattern's two digit groups.
        // Patterns 3 and 4 then mark a lone class from the other system as unknown, so
        // class="tocfl-2" in simplified mode becomes class="unknown".
        String replacementHsk = isTraditional ? "class=\"tocfl-$1\"" : "class=\"hsk-$2\"";
        String replacementHsk2 = isTraditional ? "class='tocfl-$1'" : "class='hsk-$2'";
        String replacementHsk3 = isTraditional ? "class=\"hsk-(\\d)\"" : "class=\"tocfl-(\\d)\"";
        String replacementHsk4 = isTraditional ? "class='hsk-(\\d)'" : "class='tocfl-(\\d)'";

        // A non-empty video takes precedence. It is shown with the image as its poster and with
        // play and pause handlers named like JavaScriptInterface's bridge methods. Otherwise the
        // image alone is shown, or nothing.
        String imageOrVideoHtml = video != null && !video.isEmpty() ? "<video id=\"videoOrImg\" width=\"100%\" controls onplay=\"onPlayVideo()\" onpause=\"onPauseVideo()\" poster=\"" + image + "\">\n" +
                "<source src=\"" + video + "\">\n" +
                "</video>" : image != null && !image.isEmpty() ? "<img id=\"videoOrImg\" src=\"" + image + "\" width=\"100%\">" : "";
        String newsSource = sourceUrl != null ? sourceUrl : "";
        // A missing source name falls back to one of two fixed labels, chosen by whether the URL
        // contains a given substring.
        if(source == null && newsSource.contains("chinadaily")) source = "ChinaDaily";
        else if(source == null) source = "EASY CHINESE";

        // When the title, date and URL are all empty, two line breaks replace the source link.
        String sourceNews = title.isEmpty() && date.isEmpty() && newsSource.isEmpty() ? "<br><br>" : "<div class=\"news-source\">来源：<a href=\"" + newsSource + "\" target=\"blank\">" + source + "</a></div>";
        String newsContentHtml = htmlContent.replace("<titlenew>", title)
                .replace("<myLetterSpacing>", "3")
                .replace("<pubdate>", date)
                .replace("<imageorvideo>", imageOrVideoHtml)
                .replace("<nguyenthelinh>", content)
                .replace("<sourcenews>", sourceNews)
                .replaceAll("class=\"tocfl-(\\d) hsk-(\\d)\"", replacementHsk)
                .replaceAll("class='tocfl-(\\d) hsk-(\\d)'", replacementHsk2)
                .replaceAll(replacementHsk3, "class=\"unknown\"")
                .replaceAll(replacementHsk4, "class=\"unknown\"")
                .replaceAll("<dateColor>", getDateColor())
                .replaceAll("<dateFontSize>", String.valueOf((myFontSize - 6)))
                .replaceAll("<myFontSize>", String.valueOf(myFontSize))
                .replaceAll("<sourceFontSize>", String.valueOf((myFontSize - 6)))
                .replaceAll("<bodyColor>", getBodyColor())
                .replaceAll("<linkColor>", getLinkColor())
                .replaceAll("<rubyColor>", getRubyColor())
                .replaceAll("<figure class=\"image.*?\".*?>(.*?)<img src=\"//(.+?)\".*?>(.*?)</figure>", "")
                .replaceAll("<img(.*?)src=\"//(.+?)\".*?>", "<img$1src=\"http://$2\">");

        return newsContentHtml;
    }
}
