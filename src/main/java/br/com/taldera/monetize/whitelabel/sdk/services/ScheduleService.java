/*
 * Records user interactions as schedule rows, each carrying an external id, an interaction type,
 * an owner type and an action flag, and looks them up by those fields through a ScheduleDAO.
 * handleScheduleList decides whether a row is updated or added. The finders and remove overloads
 * pass straight to the DAO, and the favorite, like, view and answer shortcuts fix the interaction
 * type for the caller.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.ScheduleDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.ScheduleDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.util.List;

/**
 * Provides all schedule service functionalities.
 */
public class ScheduleService extends GenericService<Schedule> {

   public ScheduleService() {
      // Called before super runs, so getContext must be static.
      super(new ScheduleDAOImpl(getContext()));
   }

   /**
    * Favorite and like entries that already have an id are merged, so their stored state changes
    * in place. Every other case is added as a new row. Example: a like schedule with a null id is
    * added, and the same schedule is merged once it carries an id.
    */
   public void handleScheduleList(Schedule schedule) {
      if ((schedule.getInteractionType() == InteractionType.FAVORITE.getIntTyped()
            || schedule.getInteractionType() == InteractionType.LIKE.getIntTyped())
            && Util.isNotNull(schedule.getId())) {
         getDao().merge(schedule);
      } else {
         getDao().add(schedule);
      }
   }

   public Schedule findByExternalIdAndInteractionType(String externalId, int interactionType) {
      return ((ScheduleDAO) getDao()).findByExternalIdAndInteractionType(externalId, interactionType);
   }

   public List<Schedule> findByInteractionType(int interactionType) {
      return ((ScheduleDAO) getDao()).findByInteractionType(interactionType);
   }

   public List<Schedule> findByInteractionTypeAndAction(int interactionType, boolean action) {
      return ((ScheduleDAO) getDao()).findByInteractionTypeAndAction(interactionType, action);
   }

   /**
    * Favorites filtered by owner type, with the action flag passed on unchanged.
    */
   public List<Schedule> findFavoriteInteractions(OwnerType ownerType, boolean action) {
      ScheduleDAO dao = (ScheduleDAO) getDao();
      return dao.findByInteractionTypeAndOwnerTypeAndAction(InteractionType.FAVORITE, ownerType, action);
   }

   public List<Schedule> findLikeInteractions(OwnerType ownerType, boolean action) {
      ScheduleDAO dao = (ScheduleDAO) getDao();
      return dao.findByInteractionTypeAndOwnerTypeAndAction(InteractionType.LIKE, ownerType, action);
   }

   public List<Schedule> findViewInteractions(OwnerType ownerType) {
      return ((ScheduleDAO) getDao()).findByInteractionTypeAndOwnerType(InteractionType.VIEW, ownerType);
   }

   public List<Schedule> findAnswerInteractions(OwnerType ownerType) {
      return ((ScheduleDAO) getDao()).findByInteractionTypeAndOwnerType(InteractionType.ANSWER, ownerType);
   }

   /**
    * Matches on external id and interaction type only; the next overload also matches on owner
    * type. Both return the DAO's boolean.
    */
   public boolean remove(String externalId, int interactionType) {
      return ((ScheduleDAO) getDao()).remove(externalId, interactionType);
   }

   public boolean remove(String externalId, InteractionType interactionType, OwnerType ownerType) {
      return ((ScheduleDAO) getDao()).remove(externalId, interactionType, ownerType);
   }
}
