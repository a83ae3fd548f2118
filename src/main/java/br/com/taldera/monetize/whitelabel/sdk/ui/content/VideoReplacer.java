/*
 * Prepares video for the WebView. Every <video tag gets onplay, onpause and onended handlers that
 * call the page's JavaScript object Android. The #video_poster# placeholder gets a poster URL. On
 * API 15 and later, each video section's playVideo('...') click handler is turned into a <source>
 * child, working on text that already carries the handlers.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class VideoReplacer {

   public String replace(String formattedContent, Map<String, String> options) {
      String result = replaceVideoPlaceHolderIcon(replaceVideoInterception(formattedContent), options);
      if (isHtml5VideoSupported()) {
         result = formatHtml5VideoTag(result);
      }
      return result;
   }

   private String replaceVideoInterception(String formattedContent) {
      return formattedContent.replace("<video",
                                      "<video onplay=\"Android.videoStarted();\" onpause=\"Android.videoPaused();\" onended=\"Android.videoCompleted();\" ");
   }

   private String replaceVideoPlaceHolderIcon(String formattedContent, Map<String, String> options) {
      String POSTER = "#video_poster#";
      String VIDEO_POSTER = "file:///android_res/drawable/video_poster.png";
      // Uses the caller's option for this key when it is present, otherwise the bundled poster
      // drawable.
      return formattedContent.replace(POSTER, options.containsKey(POSTER) ? options.get(POSTER) : VIDEO_POSTER);
   }

   private boolean isHtml5VideoSupported() {
      // ICE_CREAM_SANDWICH_MR1 is API level 15.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
   }

   private String formatHtml5VideoTag(String data) {
      if (!TextUtils.isEmpty(data)) {
         List<String> sections = getSections(data);
         for (String section : sections) {
            final String url = getUrl(section);
            final String body = sourceTag(removeUnused(section), url);
            // replace swaps every identical copy of the section at once. Example: <video
            // onclick="playVideo('v.mp4')"></video> loses its onclick and gains <source
            // src="v.mp4" type="video/mp4" /> before </video>.
            data = data.replace(section, body);
         }
      }
      return data;
   }

   private List<String> getSections(String data) {
      List<String> sections = new ArrayList<>();

      if (!TextUtils.isEmpty(data)) {
         // The pattern is lazy and has no DOTALL flag, so each match runs from <video to the
         // nearest </video> on the same line.
         Pattern p = Pattern.compile("<video(.+?)</video>");
         Matcher m = p.matcher(data);

         while (m.find()) {
            sections.add(m.group());
         }
      }

      return sections;
   }

   private String getUrl(String section) {
      String url = "";

      if (!TextUtils.isEmpty(section)) {
         Pattern p = Pattern.compile("playVideo\\('(.+?)'\\)");
         Matcher m = p.matcher(section);

         if (m.find()) {
            url = m.group(1);
         }
      }

      return url;
   }

   /**
    * Only the first onclick attribute, up to its closing quote, is removed.
    */
   private String removeUnused(String section) {
      String mSection = "";

      if (!TextUtils.isEmpty(section)) {
         mSection = section;
         Pattern p = Pattern.compile("onclick=\"(.+?)\"");
         Matcher m = p.matcher(section);

         if (m.find()) {
            mSection = section.replace(m.group(), "");
         }
      }

      return mSection;
   }

   private String sourceTag(String video, String url) {
      String body = "";

      if (!TextUtils.isEmpty(video)) {
         body = video;
         // Without a URL the section is kept as it is. Otherwise the text up to the first </video>
         // is kept, and the source tag goes right before that closing tag.
         if (url != null && !url.equals("")) {
            String source = "<source src=\"" + url + "\" type=\"video/mp4\" />";
            String endTag = "</video>";
            int index = video.indexOf(endTag);
            body = video.substring(0, index) + source + endTag;
         }
      }

      return body;
   }
}
