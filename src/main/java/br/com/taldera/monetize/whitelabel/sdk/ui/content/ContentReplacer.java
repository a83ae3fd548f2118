/*
 * Builds the final HTML for a content item. It takes the first HTML element's markup and runs it
 * through the script, CSS, video, audio, favorite, like and question replacers in that order, each
 * working on the previous output. It then substitutes the option values.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import android.content.Context;
import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.enums.ElementType;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Element;

import java.util.List;
import java.util.Map;

public class ContentReplacer {

   public String getFormattedHTML(Content content, Map<String, String> options, Context context) {
      Resources resources = context.getResources();
      String formattedContent = getElementHtml(content);
      formattedContent = new JSReplacer().replace(formattedContent, resources);
      formattedContent = new CSSReplacer().replace(formattedContent);
      formattedContent = new VideoReplacer().replace(formattedContent, options);
      formattedContent = new AudioReplacer().replace(formattedContent, content, context, resources);
      formattedContent = new FavoriteReplacer().replace(formattedContent, content);
      formattedContent = new LikeReplacer().replace(formattedContent, content);
      // This step re-parses and reserializes the page with Jsoup, so the options pass sees Jsoup's
      // output rather than the source text.
      formattedContent = new QuestionReplacer().replace(formattedContent, content, resources);
      formattedContent = replaceOptionsValues(formattedContent, options);
      return formattedContent;
   }

   private String getElementHtml(Content content) {
      List<Element> htmlElements = content.getElementsByType(ElementType.HTML.getValue());
      // Only the first HTML element is used; content with none starts from an empty string.
      return htmlElements.isEmpty() ? "" : htmlElements.get(0).getData().getValue();
   }

   private String replaceOptionsValues(String formattedContent, Map<String, String> options) {
      // Keys are replaced literally, in the map's iteration order, and this includes text inside
      // the injected scripts and CSS. VideoReplacer has already replaced every #video_poster#
      // occurrence.
      for (Map.Entry<String, String> option : options.entrySet()) {
         formattedContent = formattedContent.replace(option.getKey(), option.getValue());
      }
      return formattedContent;
   }
}
