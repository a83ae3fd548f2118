/*
 * Adds Schedule queries to GenericDAO, keyed by external id, interaction type, owner type and a
 * boolean action flag. Interaction types are accepted both as raw ints and as InteractionType
 * values. Favorite and like lookups take only an owner type and the action flag.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;

import java.util.List;

public interface ScheduleDAO extends GenericDAO<Schedule> {

    Schedule findByExternalIdAndInteractionType(String externalId, int interactionType);

    List<Schedule> findByInteractionType(int interactionType);

    List<Schedule> findByInteractionTypeAndAction(int interactionType, boolean action);

    List<Schedule> findFavoriteInteractions(OwnerType ownerType, boolean action);

    List<Schedule> findByInteractionTypeAndOwnerType(InteractionType interactionType, OwnerType ownerType);

    List<Schedule> findByInteractionTypeAndOwnerTypeAndAction(InteractionType interactionType, OwnerType ownerType, boolean action);

    List<Schedule> findLikeInteractions(OwnerType ownerType, boolean action);

    boolean remove(String externalId, int interactionType);

    /**
     * Unlike the int overload above, this delete is also narrowed by owner type.
     */
    boolean remove(String externalId, InteractionType interactionType, OwnerType ownerType);

}
