/*
 * Inserts the account's CSS, loaded through AccountService, just before </head>; a page without
 * </head> is returned unchanged.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;

class CSSReplacer {

   public String replace(String formattedContent) {
      AccountService accountService = new AccountService();
      AccountInfo accountInfo = accountService.load();
      return formattedContent.replace("</head>", accountInfo.getCss() + "</head>");
   }
}
