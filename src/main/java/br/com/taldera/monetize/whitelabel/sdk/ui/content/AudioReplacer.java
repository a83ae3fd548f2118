/*
 * Prepares audio for a WebView page in two passes. First, every <audio tag gets onplay, onpause
 * and onended handlers that call the page's JavaScript object Android. Then each placeholder div
 * describing an audio resource is replaced by the player HTML that ElementAudio builds for that
 * file from the content's audio elements.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import android.content.Context;
import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.enums.ElementType;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.ui.content.audioplayer.ElementAudio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AudioReplacer {

   public String replace(String formattedContent, Content content, Context context, Resources resources) {
      return replaceAudioPlayer(replaceAudioInterception(formattedContent), content, context, resources);
   }

   private String replaceAudioInterception(String formattedContent) {
      return formattedContent.replace("<audio",
                                      "<audio onplay=\"Android.audioStarted();\" onpause=\"Android.audioPaused();\" onended=\"Android.audioCompleted();\" ");
   }

   /**
    * The matcher keeps scanning the string it was built from, so reassigning formattedContent
    * inside the loop does not disturb the iteration.
    */
   private String replaceAudioPlayer(String formattedContent, Content content, Context context, Resources resources) {
      ElementAudio elementAudio = new ElementAudio();
      Matcher matcher = getAudioPlayerMatcher(formattedContent);

      while (matcher.find()) {
         String className = matcher.group(1);
         String dataType = matcher.group(2);
         String dataResourceType = matcher.group(3);
         String dataResourceFile = matcher.group(4);

         // Only divs whose class and data-type are both resource, and whose resource type is
         // audio, are replaced.
         if ("resource".equals(className)
         && "resource".equals(dataType)
         && "audio".equals(dataResourceType)) {

            String audioHTML = elementAudio.getContent(
               content.getElementsByType(ElementType.AUDIO.getValue()), context, resources, dataResourceFile);

            // A null player leaves the placeholder in place. Pattern.quote makes the file name
            // match literally, and quoteReplacement keeps $ and backslashes literal in the player
            // HTML. The lazy (.*?) runs to the first </div>, and without DOTALL a placeholder
            // spread over lines is not matched. Example: <div class="resource"
            // data-type="resource" data-resource-type="audio" data-resource-file="a.mp3">x</div>
            // becomes the player for a.mp3.
            if (audioHTML != null) {
               formattedContent = formattedContent.replaceAll("<div\\sclass=\"" + className + "\""
                                                              + "\\sdata-type=\"" + dataType + "\""
                                                              + "\\sdata-resource-type=\"" + dataResourceType + "\""
                                                              + "\\sdata-resource-file=\"" + Pattern.quote(dataResourceFile) + "\">"
                                                              + "(.*?)"
                                                              + "</div>",
                                                              Matcher.quoteReplacement(audioHTML));
            }
         }
      }

      return formattedContent;
   }

   private Matcher getAudioPlayerMatcher(String formattedContent) {
      final Pattern RESOURCE_PATTERN = Pattern.compile("<div\\sclass=\"(.*?)\""
                                                       + "\\sdata-type=\"(.*?)\""
                                                       + "\\sdata-resource-type=\"(.*?)\""
                                                       + "\\sdata-resource-file=\"(.*?)\">");
      return RESOURCE_PATTERN.matcher(formattedContent);
   }
}
