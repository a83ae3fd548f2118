package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpContentInteractionsService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpInteractionsService;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpServiceCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Queues the user's interactions in the schedule table, then hands the queue of that kind to the
 * HTTP senders, but for the rows a send still on its way holds: each goes out once. A row leaves
 * the queue only once the server accepts it, so what a failed send leaves goes out with the next
 * interaction of its kind.
 */
public class InteractionService {

    /** The rows, by id and action, of the sends the server has not answered yet. */
    private static final Set<String> SENDING = new HashSet<>();

    private final ScheduleService scheduleService = new ScheduleService();

    public void addCollectionViewedInteraction(String externalId) {
        queue(externalId, InteractionType.VIEW, OwnerType.COLLECTION, true, null);
        List<Schedule> views = take(scheduleService.findViewInteractions(OwnerType.COLLECTION));
        getHttpInteractionsService(views).addCollectionViewedInteraction(views);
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
        notifications = take(notifications);
        new HttpContentInteractionsService(GenericService.getContext(), releaseOnAnswer(notifications))
                .addNotification(notifications, type);
    }

    private void sendCollectionFavorites() {
        List<Schedule> added = take(scheduleService.findFavoriteInteractions(OwnerType.COLLECTION, true));
        getHttpInteractionsService(added).addCollectionFavorite(added);
        List<Schedule> removed = take(scheduleService.findFavoriteInteractions(OwnerType.COLLECTION, false));
        getHttpInteractionsService(removed).removeCollectionFavorite(removed);
    }

    private void sendCollectionLikes() {
        List<Schedule> added = take(scheduleService.findLikeInteractions(OwnerType.COLLECTION, true));
        getHttpInteractionsService(added).addCollectionLike(added);
        List<Schedule> removed = take(scheduleService.findLikeInteractions(OwnerType.COLLECTION, false));
        getHttpInteractionsService(removed).removeCollectionLike(removed);
    }

    private HttpInteractionsService getHttpInteractionsService(List<Schedule> sent) {
        return new HttpInteractionsService(GenericService.getContext(), releaseOnAnswer(sent));
    }

    /** The queued rows that no send holds, now held by the caller's. */
    private static synchronized List<Schedule> take(List<Schedule> queued) {
        List<Schedule> taken = new ArrayList<>();
        for (Schedule schedule : queued) {
            if (SENDING.add(schedule.getId() + " " + schedule.getAction())) {
                taken.add(schedule);
            }
        }
        return taken;
    }

    private static synchronized void release(List<Schedule> sent) {
        for (Schedule schedule : sent) {
            SENDING.remove(schedule.getId() + " " + schedule.getAction());
        }
    }

    /** Frees the sent rows once the server answers: the accepted ones are gone, the rest wait. */
    private static HttpServiceCallback<Object> releaseOnAnswer(final List<Schedule> sent) {
        return new HttpServiceCallback<Object>() {
            @Override
            public void onSuccess(Object body) {
                release(sent);
            }

            @Override
            public void onError(int httpStatus) {
                release(sent);
            }
        };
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
