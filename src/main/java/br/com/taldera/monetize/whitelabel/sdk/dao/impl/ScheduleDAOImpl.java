/*
 * Queries and deletes Schedule rows by externalId, interaction type, owner type and the action
 * flag. Each method builds a where clause with ? placeholders and passes it to the inherited find
 * or remove. Interaction types are bound by their int code, owner types by getValue, and booleans
 * as 1 or 0. Lookups return lists, which are empty when nothing matches or a query fails, except
 * for the single-row lookup.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.taldera.monetize.whitelabel.sdk.dao.ScheduleDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.EntityMapper;
import br.com.taldera.monetize.whitelabel.sdk.dao.mappers.RowMapper;
import br.com.taldera.monetize.whitelabel.sdk.enums.InteractionType;
import br.com.taldera.monetize.whitelabel.sdk.enums.OwnerType;
import br.com.taldera.monetize.whitelabel.sdk.models.Schedule;

import java.util.List;

public class ScheduleDAOImpl extends GenericDAOImpl<Schedule> implements ScheduleDAO {

    public static final String TAG = "TAG." + ScheduleDAOImpl.class.getSimpleName();

    public static final String TABLE_NAME = Schedule.getTableName();

    public ScheduleDAOImpl(Context context) {
        super(context, new ScheduleRowMapper(), new ScheduleEntityMapper(), TABLE_NAME, TAG);
    }

    @Override
    public Schedule findByExternalIdAndInteractionType(String externalId, int interactionType) {
        // Returns the first matching row, or null when none match; since no ORDER BY is given,
        // which row comes first among duplicates is left to SQLite.
        String where = " externalId = ? AND interactionType = ?";
        String[] args = new String[]{externalId, String.valueOf(interactionType)};
        List<Schedule> result = super.find(where, args);
        return (result != null && !result.isEmpty()) ? result.get(0) : null;
    }

    @Override
    public List<Schedule> findByInteractionType(int interactionType) {
        String where = " interactionType = ? ";
        String[] args = new String[]{String.valueOf(interactionType)};
        return super.find(where, args);
    }

    @Override
    public List<Schedule> findByInteractionTypeAndAction(int interactionType, boolean action) {
        String where = " interactionType = ? AND action = ? ";
        // The action column is compared as an integer flag, so true binds "1" and false binds "0".
        String[] args = new String[]{String.valueOf(interactionType), String.valueOf(action ? 1 : 0)};
        return super.find(where, args);
    }

    @Override
    public List<Schedule> findFavoriteInteractions(OwnerType ownerType, boolean action) {
        // Same filter as findByInteractionTypeAndOwnerTypeAndAction with the type fixed to
        // FAVORITE; getValue runs outside any try, so a null ownerType throws a
        // NullPointerException to the caller.
        String where = " interactionType = ? AND action = ? AND ownerType = ? ";
        String[] args = new String[]{String.valueOf(InteractionType.FAVORITE.getIntTyped()), String.valueOf(action ? 1 : 0), ownerType.getValue()};
        return super.find(where, args);
    }

    @Override
    public List<Schedule> findLikeInteractions(OwnerType ownerType, boolean action) {
        // Same as the favourite lookup, but with the type fixed to LIKE.
        String where = " interactionType = ? AND action = ? AND ownerType = ? ";
        String[] args = new String[]{String.valueOf(InteractionType.LIKE.getIntTyped()), String.valueOf(action ? 1 : 0), ownerType.getValue()};
        return super.find(where, args);
    }

    @Override
    public List<Schedule> findByInteractionTypeAndOwnerType(InteractionType interactionType, OwnerType ownerType) {
        String where = " interactionType = ? AND ownerType = ? ";
        String[] args = new String[]{String.valueOf(interactionType.getIntTyped()), ownerType.getValue()};
        return super.find(where, args);
    }

    @Override
    public List<Schedule> findByInteractionTypeAndOwnerTypeAndAction(InteractionType interactionType, OwnerType ownerType, boolean action) {
        String where = " interactionType = ? AND ownerType = ? AND action = ? ";
        String[] args = new String[]{String.valueOf(interactionType.getIntTyped()), ownerType.getValue(), String.valueOf(action ? 1 : 0)};
        return super.find(where, args);
    }

    /**
     * Deletes every row with this externalId and interaction code, not just one; true means at
     * least one was removed. It overloads the inherited remove(where, args) by parameter types.
     */
    @Override
    public boolean remove(String externalId, int interactionType) {
        String where = "externalId = ? AND interactionType = ?";
        String[] args = new String[]{externalId, String.valueOf(interactionType)};
        return super.remove(where, args);
    }

    @Override
    public boolean remove(String externalId, InteractionType interactionType, OwnerType ownerType) {
        // Also narrows the delete to one owner type; a null interactionType or ownerType throws
        // before any delete runs.
        String where = "externalId = ? AND interactionType = ? AND ownerType = ?";
        String[] args = new String[]{externalId, String.valueOf(interactionType.getIntTyped()), ownerType.getValue()};
        return super.remove(where, args);
    }

    /**
     * Hands Schedule.class to the base mapper's mapRow overload that takes a class; the entity
     * mapper below delegates unchanged.
     */
    public static class ScheduleRowMapper extends RowMapper<Schedule> {
        @Override
        public Schedule mapRow(Cursor c) {
            return super.mapRow(c, Schedule.class);
        }
    }

    public static class ScheduleEntityMapper extends EntityMapper<Schedule> {
        @Override
        public ContentValues mapEntity(Schedule e) {
            return super.mapEntity(e);
        }
    }
}
