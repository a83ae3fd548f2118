package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpContentInteractionsService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpInteractionsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the user's interactions in the schedule table, then hands the queue of that kind to the
 * HTTP senders. A row leaves the queue only once the server accepts it, so what a failed send
 * leaves goes out with the next interaction of its kind.
 */
public class InteractionService {

    private final ScheduleService scheduleService = new ScheduleService();

    public void addCollectionViewedInteraction(String externalId) {
        queue(externalId, InteractionType.VIEW, OwnerType.COLLECTION, true, null);
        getHttpInteractionsService().addCollectionViewedInteraction(scheduleService.findViewInteractions(OwnerType.COLLECTION));
    }

    public void addCollectionFavoriteInteraction(String externalId) {
        queue(externalId, InteractionType.FAVORITE, OwnerType.COLLECTION, true, null);
        sendCollectionFavorites();
    }

    public void removeCollectionFavoriteInteraction(String externalId) {
        queue(externalId, InteractionType.FAVORITE, OwnerType.COLLECTION, false, null);
        sendCollectionFavorites();
    }

    public void addCollectionLikeInteraction(String externalId) {
        queue(externalId, InteractionType.LIKE, OwnerType.COLLECTION, true, null);
        sendCollectionLikes();
    }

    public void removeCollectionLikeInteraction(String externalId) {
        queue(externalId, InteractionType.LIKE, OwnerType.COLLECTION, false, null);
        sendCollectionLikes();
    }

    /**
     * @param value the JSON the server keeps with the interaction
     */
    public void addNotificationInteraction(String externalId, InteractionType type, String value) {
        queue(externalId, type, OwnerType.NOTIFICATION, true, value);
        List<Schedule> notifications = new ArrayList<>();
        for (Schedule schedule : scheduleService.findByInteractionType(type.getIntTyped())) {
            if (OwnerType.NOTIFICATION.getValue().equals(schedule.getOwnerType())) {
                notifications.add(schedule);
            }
        }
        new HttpContentInteractionsService(GenericService.getContext()).addNotification(notifications, type);
    }

    private void sendCollectionFavorites() {
        HttpInteractionsService service = getHttpInteractionsService();
        service.addCollectionFavorite(scheduleService.findFavoriteInteractions(OwnerType.COLLECTION, true));
        service.removeCollectionFavorite(scheduleService.findFavoriteInteractions(OwnerType.COLLECTION, false));
    }

    private void sendCollectionLikes() {
        HttpInteractionsService service = getHttpInteractionsService();
        service.addCollectionLike(scheduleService.findLikeInteractions(OwnerType.COLLECTION, true));
        service.removeCollectionLike(scheduleService.findLikeInteractions(OwnerType.COLLECTION, false));
    }

    private HttpInteractionsService getHttpInteractionsService() {
        return new HttpInteractionsService(GenericService.getContext());
    }

    /**
     * A favorite or like already queued for this id is turned to the new action, so the queue
     * holds the latest state; ScheduleService adds any other interaction as a new row.
     */
    private void queue(String externalId, InteractionType type, OwnerType ownerType, boolean insert, String value) {
        Schedule schedule = scheduleService.findByExternalIdAndInteractionType(externalId, type.getIntTyped());
        if (schedule == null) {
            schedule = new Schedule();
            schedule.setExternalId(externalId);
            schedule.setInteractionType(type.getIntTyped());
        }
        schedule.setOwnerType(ownerType.getValue());
        if (insert) {
            schedule.setActionInsert();
        } else {
            schedule.setActionDelete();
        }
        schedule.setValue(value);
        scheduleService.handleScheduleList(schedule);
    }
}
