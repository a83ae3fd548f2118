/*
 * Fills the two like icon placeholders with drawable URLs for the WebView, chosen by the content's
 * like flag.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;

class LikeReplacer {

   public String replace(String formattedContent, Content content) {
      return replaceLikeIcon(formattedContent, content.isLike());
   }

   private String replaceLikeIcon(String formattedContent, Boolean isLike) {
      String IC_LIKE_OFF = "file:///android_res/drawable/ic_like_off.png";
      String IC_LIKE_ON = "file:///android_res/drawable/ic_like_on.png";

      String likeIconOne = IC_LIKE_OFF;
      String likeIconTwo = IC_LIKE_ON;

      // Example: a liked item gets the on icon in #no_like_img_src# and the off icon in
      // #like_img_src#, and an item not liked gets the reverse.
      if (isLike) {
         likeIconOne = IC_LIKE_ON;
         likeIconTwo = IC_LIKE_OFF;
      }

      return formattedContent.replace("#no_like_img_src#", likeIconOne)
                             .replace("#like_img_src#", likeIconTwo);
   }
}
