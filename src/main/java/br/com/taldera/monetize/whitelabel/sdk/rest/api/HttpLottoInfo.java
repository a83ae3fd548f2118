/*
 * Builds the GET request for the organization's lotto promo info. The external_id placeholder is
 * filled with the organization external id from SdkManager, and the request is signed with the
 * stored account's access key. A missing account or a malformed URL yields null instead of a
 * request.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.models.AccountInfo;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.net.MalformedURLException;

/** Class responsible for making calls into the lotto promos API. */
class HttpLottoInfo extends AsyncRequest<LottoInfo> {
  private static final String GET_LOTTO_INFO = "/lotto/promos/<external_id>";
  /**
   * Must match the <external_id> placeholder in the path template, or the path value is never
   * placed.
   */
  private static final String EXTERNAL_ID = "external_id";

  public HttpLottoInfo(final OnHttpTaskCompleted<LottoInfo> taskCompleted) {
    super(taskCompleted);
  }

  /**
   * Builds the request fetching the lotto info of the organization.
   *
   * @return Request object or null if an error happens.
   */
  public GET<LottoInfo> requestGetLottoInfo() {
    final AccountService accountService = new AccountService();
    final AccountInfo accountInfo = accountService.load();
    // A missing account is logged at verbose level, while a URL failure below is logged as an
    // error.
    if (accountInfo == null) {
      Logger.v("account is null");

      return null;
    }

    final GET<LottoInfo> request;
    try {
      // LottoInfo is passed both as the response type and the element class, so the body is read
      // as a single object, not a list.
      request = new GET<>(SdkManager.getApiHost(),
          GET_LOTTO_INFO,
          LottoInfo.class, LottoInfo.class);
      // The organization id comes from SdkManager, not from the account, so one account reads its
      // organization's promos.
      request.path(EXTERNAL_ID, SdkManager.getOrganizationExternalId());
      request.setAccessKey(accountInfo.getAccessKey());
    } catch (final MalformedURLException mue) {
      Logger.e("Failed building request.", mue);

      return null;
    }

    return request;
  }
}
