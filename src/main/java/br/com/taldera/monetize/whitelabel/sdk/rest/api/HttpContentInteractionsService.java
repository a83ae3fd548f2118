/*
 * Sends content and notification interactions (answers, views, favourites) to the API as POST
 * requests, and removes favourites with one DELETE per item. Each request carries its own
 * completion listener. Every add path ends in the list-based add, which turns schedules into
 * external ids, builds a POST with a value list and runs it asynchronously. On success the
 * listener deletes the matching local schedule records for that interaction type, then reports the
 * ids to the service callback. On failure it logs and forwards the error code.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.ScheduleService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpContentInteractionsService extends HttpService {

    public HttpContentInteractionsService(Context context) {
        super(context);
    }

    public HttpContentInteractionsService(Context context, HttpServiceCallback callback) {
        super(context, callback);
    }

    /**
     * Sends one request per answer rather than one batch, because each answer carries its own
     * value.
     */
    public void addContentAnswer(List<Schedule> answerContentList) {
        for (Schedule answer : answerContentList) {
            addContentAnswer(answer);
        }
    }

    public void addContentAnswer(Schedule contentAnswer) {
        // Arrays.asList gives a one-element list, so the request holds a single id together with
        // that answer's own value.
        add(OwnerType.CONTENT, InteractionType.ANSWER, Arrays.asList(contentAnswer), contentAnswer.getValue());
    }

    public void addContentView(List<Schedule> contentViewList) {
        // All views go in one request, with the single value "1" shared by every id.
        add(OwnerType.CONTENT, InteractionType.VIEW_CONTENT, contentViewList, "1");
    }

    public void addContentFavorite(List<Schedule> contentFavoriteList) {
        add(OwnerType.CONTENT, InteractionType.FAVORITE, contentFavoriteList, "1");
    }

    /**
     * Unlike views and favourites, each notification contributes its own value, so the value list
     * runs parallel to the id list, index by index.
     */
    public void addNotification(List<Schedule> notificationList, InteractionType interactionType) {
        List<String> valueList = getValueList(notificationList);

        if(notificationList.size() != valueList.size()) {
            Logger.e("Error posting interactions [%s] [%s]: lists have different size.", OwnerType.NOTIFICATION, interactionType.getWordTyped());
        } else {
            add(OwnerType.NOTIFICATION, interactionType, notificationList, valueList);
        }
    }

    /**
     * Wraps one value into a single-element list, and that one value then stands for every
     * schedule in the request.
     */
    private void add(OwnerType ownerType, InteractionType interactionType, List<Schedule> scheduleList, String value) {
        add(ownerType, interactionType, scheduleList, Arrays.asList(value));
    }

    private void add(OwnerType ownerType, InteractionType interactionType, List<Schedule> scheduleList, List<String> valueList) {
        // Null or empty input sends nothing and never reaches the callback.
        if(scheduleList == null || scheduleList.isEmpty()) {
            return;
        }

        List<String> scheduleExternalIdList = getExternalIdList(scheduleList);
        // The listener keeps the same id list that is posted, so a success removes exactly the
        // schedules that were sent.
        HttpContentInteractions httpInteractions = new HttpContentInteractions(new OnScheduleCompleted(scheduleExternalIdList, interactionType));
        POST<Void> method = httpInteractions.reqPost(scheduleExternalIdList, ownerType, interactionType.getWordTyped(), valueList);
        httpInteractions.execute(AsyncRequest.req(method));
    }

    public void removeContentFavorite(List<Schedule> contentFavoriteList) {
        if(contentFavoriteList == null || contentFavoriteList.isEmpty()) {
            return;
        }

        List<String> contentFavoriteExternalIdList = getExternalIdList(contentFavoriteList);

        // Favourites are deleted with one request per external id, so a list of three yields three
        // independent DELETE calls, each succeeding or failing on its own.
        for(String externalId : contentFavoriteExternalIdList) {
            remove(externalId, InteractionType.FAVORITE);
        }
    }

    private void remove(String scheduleExternalId, InteractionType interactionType) {
        HttpContentInteractions httpInteractions = new HttpContentInteractions(new OnScheduleCompleted(Arrays.asList(scheduleExternalId), interactionType));
        DELETE<Void> method = httpInteractions.reqDelete(scheduleExternalId, interactionType.getWordTyped());
        httpInteractions.execute(AsyncRequest.req(method));
    }

    /**
     * Keeps input order and duplicates, so the ids line up index by index with the values built by
     * getValueList.
     */
    private List<String> getExternalIdList(List<Schedule> schedules) {
        List<String> externalIds = new ArrayList<>();
        for (Schedule schedule : schedules) {
            externalIds.add(schedule.getExternalId());
        }

        return externalIds;
    }

    private List<String> getValueList(List<Schedule> schedules) {
        List<String> valueList = new ArrayList<>();
        for (Schedule schedule : schedules) {
            valueList.add(schedule.getValue());
        }

        return valueList;
    }

    /**
     * Completion listener bound to one request; it remembers which external ids and which
     * interaction type were sent.
     */
    private class OnScheduleCompleted extends OnHttpTaskCompleted<Void> {

        private List<String> scheduleExternalIdList;
        private InteractionType interactionType;

        public OnScheduleCompleted(List<String> scheduleExternalIdList, InteractionType interactionType) {
            super();
            this.scheduleExternalIdList = scheduleExternalIdList;
            this.interactionType = interactionType;
        }

        @Override
        public void onSuccess(Response<Void> response) {
            ScheduleService scheduleService = new ScheduleService();

            for (String scheduleExternalId : this.scheduleExternalIdList) {
                // Local removal is keyed by both the external id and the integer form of the
                // interaction type.
                scheduleService.remove(scheduleExternalId, this.interactionType.getIntTyped());
            }
            // The callback runs only after all local removals, and it receives the id list that
            // was sent.
            getCallback().onSuccess(this.scheduleExternalIdList);
        }

        @Override
        public void onError(Response<Void> response) {
            Logger.e("Cannot send interactions: [" + response.getErrorCode() + ", " + response.getReason() + "]");
            // Nothing is removed locally on error, so the schedules stay stored.
            getCallback().onError(response.getErrorCode());
        }
    }

}
