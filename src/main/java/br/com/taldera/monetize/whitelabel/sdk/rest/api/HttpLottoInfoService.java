/*
 * Fetches the organization's lotto info, stores it locally, then hands it to the callback. Success
 * saves or updates the record through LottoInfoService before the callback is called. Failure logs
 * the error code and reason and forwards the code.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.services.LottoInfoService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

/** Services class, who calls {@link HttpLottoInfo} APis and save/update database responses. */
public class HttpLottoInfoService extends HttpService<LottoInfo> {

  /**
   * Passes a null callback to the two-argument constructor.
   */
  public HttpLottoInfoService(final Context context) {
    this(context, null);
  }

  public HttpLottoInfoService(final Context context, final HttpServiceCallback<LottoInfo> callback) {
    super(context, callback);
  }

  /**
   * The request may be null when no account is stored; it is executed regardless.
   */
  public void syncInfo() {
    final HttpLottoInfo httpLottoInfo = new HttpLottoInfo(new OnGetLottoInfoCompleted());
    final GET<LottoInfo> requestMethod = httpLottoInfo.requestGetLottoInfo();
    httpLottoInfo.execute(AsyncRequest.req(requestMethod));
  }

  private class OnGetLottoInfoCompleted extends OnHttpTaskCompleted<LottoInfo> {
    public OnGetLottoInfoCompleted() {

    }

    @Override
    public void onSuccess(Response<LottoInfo> response) {

      // There is no isEmpty check here, unlike the interaction and pin code listeners, so the body
      // is saved and passed on exactly as returned.
      LottoInfo lottoInfo = response.getBody();

      // insert or update lotto info
      new LottoInfoService().saveOrUpdate(lottoInfo);

      // Called after the save, so a callback that reads stored lotto info sees the new record.
      getCallback().onSuccess(lottoInfo);
    }

    @Override
    public void onError(Response<LottoInfo> response) {
      Logger.e("Could not get lotto info [%s, %s]", response.getErrorCode(), response.getReason());
      getCallback().onError(response.getErrorCode());
    }
  }
}
