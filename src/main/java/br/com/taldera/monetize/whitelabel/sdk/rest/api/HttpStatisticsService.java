/*
 * Sends every analytics record stored by AnalyticsService in one request, and deletes the sent
 * records once the server replies with a body. The listener keeps the exact list it was built
 * with, so only those records are removed. Nothing is sent when the store returns null or an empty
 * list. Only the Context constructor exists, so getCallback yields the do-nothing callback from
 * HttpService.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.Analytics;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.AnalyticsService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.List;

/**
 * Enviar ao serviço de estatistica, todas as atividades registradas com base no uso da aplicação
 */
@SuppressWarnings("unchecked")
public class HttpStatisticsService extends HttpService {

    public HttpStatisticsService(Context context) {
        super(context);
    }

    public void sendAnalytics() {
        List<Analytics> analyticsList = new AnalyticsService().findAll();
        if (analyticsList != null && !analyticsList.isEmpty()) {
            HttpStatistics httpStatistics = new HttpStatistics(new OnStatisticsPostCompleted(analyticsList));

            POST<String> req = httpStatistics.reqPost(analyticsList);
            httpStatistics.execute(AsyncRequest.req(req));
        }
    }

    private class OnStatisticsPostCompleted extends OnHttpTaskCompleted<String> {
        private final List<Analytics> analyticsList;

        OnStatisticsPostCompleted(List<Analytics> analyticsList) {
            this.analyticsList = analyticsList;
        }

        @Override
        public void onSuccess(Response<String> response) {
            // An empty reply counts as a failure: the records are kept for a later send, and the
            // log line is written after the error call.
            if (response.isEmpty()) {
                this.onError(response);
                Logger.d("Statistics empty body: " + response);
            } else {
                // The analytics sent are removed only after a non-empty reply; those stored since
                // go with the next send.
                AnalyticsService analyticsService = new AnalyticsService();
                for (Analytics analytics : analyticsList) {
                    // Each record is deleted by its _id with a bound parameter, one remove call
                    // per record.
                    analyticsService.remove(" _id = ? ", new String[]{String.valueOf(analytics.getId())});
                }
            }
        }

        @Override
        public void onError(Response<String> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
