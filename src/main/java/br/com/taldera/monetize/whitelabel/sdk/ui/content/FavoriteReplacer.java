/*
 * Fills the two favorite icon placeholders with drawable URLs for the WebView, chosen by the
 * content's favorite flag.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;

class FavoriteReplacer {

   public String replace(String formattedContent, Content content) {
      return replaceFavoriteIcon(formattedContent, content.isFavorite());
   }

   private String replaceFavoriteIcon(String formattedContent, Boolean isFavorite) {
      String IC_FAV_OFF = "file:///android_res/drawable/ic_fav_off.png";
      String IC_FAV_ON = "file:///android_res/drawable/ic_fav_on.png";
      String favIconOne = IC_FAV_OFF;
      String favIconTwo = IC_FAV_ON;

      // Example: a favorite item gets the on icon in #no_favorite_img_src# and the off icon in
      // #favorite_img_src#, and a non-favorite item gets the reverse.
      if (isFavorite) {
         favIconOne = IC_FAV_ON;
         favIconTwo = IC_FAV_OFF;
      }

      return formattedContent.replace("#no_favorite_img_src#", favIconOne)
                             .replace("#favorite_img_src#", favIconTwo);
   }
}
