/*
 * Appends the SDK's helper scripts, read from raw resources, to the page's last script element. If
 * the page has no </script>, an empty script is first created before </body>.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.io.IOException;
import java.io.InputStream;

class JSReplacer {

   public String replace(String formattedContent, Resources resources) {
      String result = formattedContent;

      if (!result.contains("</script>")) {
         result = formattedContent.replace("</body>", "<script type=\"text/javascript\"> </script></body>");
      }

      // The helper scripts go once, into the last script element.
      String head = result.substring(0, Math.max(0, result.lastIndexOf("</script>")));
      // head ends just before the last </script>, so the tail holds exactly one closing tag. With
      // no </script> at all, lastIndexOf gives -1, head is empty, and the replaces below change
      // nothing.
      result = result.substring(head.length());
      // Each file goes just before the closing tag, so the final order is question, audio player,
      // favorite, like, onload.
      result = result.replace("</script>", loadRawFile(resources, "custom_question_script") + "</script>");
      result = result.replace("</script>", loadRawFile(resources, "custom_audio_player_script") + "</script>");
      result = result.replace("</script>", loadRawFile(resources, "favorite") + "</script>");
      result = result.replace("</script>", loadRawFile(resources, "like") + "</script>");
      result = result.replace("</script>", loadRawFile(resources, "onload") + "</script>");
      return head + result;
   }

   /**
    * A missing resource or a read failure is logged and gives an empty string, so that script is
    * simply left out.
    */
   private String loadRawFile(Resources resources, String rawFileName) {
      int rawFileId = Util.getRawIdByString(rawFileName);
      String content;
      if (rawFileId <= 0) {
         Logger.e("RawFileNotFound: " + rawFileName);
         content = "";
      } else {
         InputStream inputStream = resources.openRawResource(rawFileId);
         try {
            content = Util.readInputStreamAsString(inputStream);
         } catch (IOException e){
            Logger.e("EXCEPTION", e);
            content = "";
         }
      }
      return content;
   }
}
