/*
 * Turns lists of Schedule rows into interaction calls and reacts to their results. The public add
 * and remove helpers fix the owner type (content or collection) and the interaction type. They
 * forward to createInteraction or removeInteraction, which extract the external ids, build a
 * request through HttpInteractions and execute it. When the server accepts a create or remove, the
 * matching rows are deleted through ScheduleService and the callback receives the id list. On
 * failure the error code is logged and forwarded, and the rows stay in place. getInteraction
 * delivers the fetched Interaction list to the callback.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Interaction;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.DELETE;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.GET;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.ScheduleService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Services class, who calls APIs and save / update database responses.
 */
public class HttpInteractionsService extends HttpService {

  /**
   * The single-argument form sets no callback at all; it passes null to the two-argument
   * constructor.
   */
  public HttpInteractionsService(Context context) {
    this(context, null);
  }

  public HttpInteractionsService(Context context, HttpServiceCallback callback) {
    super(context, callback);
  }

  /**
   * Every add helper sends the descriptor "1". The remove helpers pass none, because the DELETE
   * body has no descriptor.
   */
  public void addContentViewedInteraction(List<Schedule> contentViewedList) {
    createInteraction(OwnerType.CONTENT, InteractionType.VIEW, contentViewedList, "1");
  }

  public void addContentFavorite(List<Schedule> contentFavoriteList) {
    createInteraction(OwnerType.CONTENT, InteractionType.FAVORITE, contentFavoriteList, "1");
  }

  public void removeContentFavorite(List<Schedule> contentFavoriteList) {
    removeInteraction(OwnerType.CONTENT, InteractionType.FAVORITE, contentFavoriteList);
  }

  public void addContentLike(List<Schedule> contentLikeList) {
    createInteraction(OwnerType.CONTENT, InteractionType.LIKE, contentLikeList, "1");
  }

  public void removeContentLike(List<Schedule> contentLikeList) {
    removeInteraction(OwnerType.CONTENT, InteractionType.LIKE, contentLikeList);
  }

  public void addCollectionViewedInteraction(List<Schedule> collectionViewedList) {
    createInteraction(OwnerType.COLLECTION, InteractionType.VIEW, collectionViewedList, "1");
  }

  public void addCollectionFavorite(List<Schedule> collectionFavoriteList) {
    createInteraction(OwnerType.COLLECTION, InteractionType.FAVORITE, collectionFavoriteList, "1");
  }

  public void removeCollectionFavorite(List<Schedule> collectionFavoriteList) {
    removeInteraction(OwnerType.COLLECTION, InteractionType.FAVORITE, collectionFavoriteList);
  }

  public void addCollectionLike(List<Schedule> collectionLikeList) {
    createInteraction(OwnerType.COLLECTION, InteractionType.LIKE, collectionLikeList, "1");
  }

  public void removeCollectionLike(List<Schedule> collectionLikeList) {
    removeInteraction(OwnerType.COLLECTION, InteractionType.LIKE, collectionLikeList);
  }

  /**
   * A null or empty list sends nothing and never reaches the callback. For example, three Schedule
   * rows produce one POST whose external_ids holds their three ids, in list order.
   */
  public void createInteraction(OwnerType ownerType, InteractionType interactionType, List<Schedule> contentList, String descriptor) {

    if (contentList != null && !contentList.isEmpty()) {
      List<String> contentExtIdList = getExternalIds(contentList);

      // The listener gets the same id list as the request, so a success clears exactly the rows
      // that were sent.
      HttpInteractions httpInteractions = new HttpInteractions(new OnCreateInteractionCompleted(ownerType, interactionType, contentExtIdList));

      POST<Void> requestMethod = httpInteractions.reqPost(ownerType, interactionType, contentExtIdList, descriptor);
      httpInteractions.execute(AsyncRequest.req(requestMethod));
    }

  }

  /**
   * Mirrors createInteraction but sends a DELETE. Its listener inherits the create listener's
   * success path, so an accepted removal also deletes the matching schedule rows.
   */
  public void removeInteraction(OwnerType ownerType, InteractionType interactionType, List<Schedule> contentList) {

    if (contentList != null && !contentList.isEmpty()) {
      List<String> contentExtIdList = getExternalIds(contentList);

      HttpInteractions httpInteractions = new HttpInteractions(new OnRemoveInteractionCompleted(ownerType, interactionType, contentExtIdList));

      DELETE<Void> requestMethod = httpInteractions.reqDelete(ownerType, interactionType, contentExtIdList);
      httpInteractions.execute(AsyncRequest.req(requestMethod));
    }

  }

  /**
   * There is no guard here, unlike create and remove. An empty externalId queries every
   * interaction of the owner type.
   */
  public void getInteraction(OwnerType ownerType, String externalId) {
    HttpInteractions httpInteractions = new HttpInteractions(new OnGetInteractionCompleted());

    GET<List<Interaction>> requestMethod = httpInteractions.reqGet(ownerType, externalId);
    httpInteractions.execute(AsyncRequest.req(requestMethod));
  }

  /**
   * Yields one id per Schedule in iteration order; duplicate and null ids are kept as they are.
   */
  private List<String> getExternalIds(List<Schedule> contentList) {
    List<String> contentExtIdList = new ArrayList<String>();

    for (Schedule content : contentList) {
      contentExtIdList.add(content.getExternalId());
    }
    return contentExtIdList;
  }

  /**
   * Reports the fetched interactions, or an error code, to the service callback.
   */
  private class OnGetInteractionCompleted extends OnHttpTaskCompleted<List<Interaction>> {
    public OnGetInteractionCompleted() {

    }

    @Override
    public void onSuccess(Response<List<Interaction>> response) {

      // An empty response is sent through onError, so the callback gets an error code rather than
      // an empty list.
      if (response.isEmpty()) {
        this.onError(response);
      } else {
        List<Interaction> interactionList = response.getBody();

        getCallback().onSuccess(interactionList);
      }

    }

    @Override
    public void onError(Response<List<Interaction>> response) {
      Logger.e("Could not get interactions [%s, %s]", response.getErrorCode(), response.getReason());
      getCallback().onError(response.getErrorCode());
    }
  }

  /**
   * Holds the request's ids and types so that success can delete the matching schedule rows.
   */
  private class OnCreateInteractionCompleted extends OnHttpTaskCompleted<Void> {
    private List<String> externalIds;
    private InteractionType interactionType;
    private OwnerType ownerType;

    public OnCreateInteractionCompleted(OwnerType ownerType, InteractionType interactionType, List<String> contentExtIdList) {
      this.externalIds = contentExtIdList;
      this.interactionType = interactionType;
      this.ownerType = ownerType;
    }

    /**
     * Rows are removed only after the server accepts the call, so a failed send leaves them in the
     * table.
     */
    @Override
    public void onSuccess(Response<Void> response) {
      // remove external ids from schedule table
      ScheduleService scheduleService = new ScheduleService();
      // Each id is removed with the interaction type and owner type, so rows for the same id under
      // another type are not touched.
      for (String extId : externalIds) {
        scheduleService.remove(extId, interactionType, ownerType);
      }

      getCallback().onSuccess(externalIds);
    }

    @Override
    public void onError(Response<Void> response) {
      Logger.e("Could not send interactions [%s, %s]", response.getErrorCode(), response.getReason());
      getCallback().onError(response.getErrorCode());
    }
  }

  /**
   * Reuses the create listener's success path; only the failure log message differs.
   */
  private class OnRemoveInteractionCompleted extends OnCreateInteractionCompleted {

    public OnRemoveInteractionCompleted(OwnerType ownerType, InteractionType interactionType, List<String> contentExtIdList) {
      super(ownerType, interactionType, contentExtIdList);
    }

    @Override
    public void onError(Response<Void> response) {
      Logger.e("Could not remove interactions [%s, %s]", response.getErrorCode(), response.getReason());
      getCallback().onError(response.getErrorCode());
    }
  }
}
