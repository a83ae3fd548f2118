/*
 * Works with locally stored collections through a CollectionDAO. It reads offsets and lookups, and
 * records user actions such as viewing, favoriting and liking. Each action first changes the
 * collection and saves it, then records the matching interaction through a new InteractionService.
 * A freshly fetched list is merged in, removing entries marked deleted and saving all others.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.CollectionDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.CollectionDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.enums.CollectionStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.List;

public class CollectionService extends GenericService<Collection> {

    public CollectionService() {
        super(new CollectionDAOImpl(getContext()));
    }

    /**
     * @return the last serial sequence.
     */
    public long findMaxOffset() {
        // The cast holds because the constructor always passes a CollectionDAOImpl to the
        // superclass.
        return ((CollectionDAO) getDao()).findMaxOffset();
    }

    /**
     * Works only on the given list, not on storage. It starts at 0, so null offsets and offsets of
     * 0 or below are ignored, and a null or empty list gives 0. For offsets 3, null and 7 the
     * result is 7.
     */
    public Long getMaxOffset(List<Collection> resultList) {
        long pageOffset = 0;
        if (resultList != null) {
            for (Collection elem : resultList) {
                if (elem.getOffset() != null && elem.getOffset() > pageOffset) {
                    pageOffset = elem.getOffset();
                }
            }
        }
        return pageOffset;
    }

    public List<Collection> findFavorites() {
        return ((CollectionDAO) getDao()).findFavorites();
    }

    public Collection findByExternalId(String externalId) {
        return ((CollectionDAO) getDao()).findByExternalId(externalId);
    }

    /**
     * The collection will be marked as viewed, updated and hit interaction will be triggered
     */
    public void handleViewed(Collection collection) {
        if (collection == null) {
            Logger.d("handleViewed(Collection), collection is null");
            return;
        }

        // Only the first view counts. Later calls on an already viewed collection do nothing, so
        // the interaction and the click count are each recorded at most once.
        if (!collection.isViewed()) {
            collection.setViewed(true);
            super.saveOrUpdate(collection);
            new InteractionService().addCollectionViewedInteraction(collection.getExternalId());
            // This also reloads and resaves the account, which notifies account observers.
            new AccountService().registerContentClick();
        }
    }

    public void handleFavorite(Collection collection, boolean favorite) {
        if (collection == null) {
            Logger.d("handleFavorite(Collection, boolean), collection is null");
            return;
        }

        // The save and the interaction happen even when the flag did not change, so calling this
        // twice records the interaction twice.
        collection.setFavorite(favorite);
        super.saveOrUpdate(collection);

        if (favorite) {
            new InteractionService().addCollectionFavoriteInteraction(collection.getExternalId());
        } else {
            new InteractionService().removeCollectionFavoriteInteraction(collection.getExternalId());
        }
    }

    /**
     * Works the same way as handleFavorite, for the like flag and like interactions.
     */
    public void handleLike(Collection collection, boolean like) {
        if (collection == null) {
            Logger.d("handleLike(Collection, boolean), collection is null");
            return;
        }

        collection.setLike(like);
        super.saveOrUpdate(collection);

        if (like) {
            new InteractionService().addCollectionLikeInteraction(collection.getExternalId());
        } else {
            new InteractionService().removeCollectionLikeInteraction(collection.getExternalId());
        }
    }

    public void handleFreshCollectionList(List<Collection> collections) {
        if (collections == null) {
            Logger.d("handleFreshCollectionList(List<Collection>), collections is null");
            return;
        }

        for (Collection collection : collections) {
            // A deleted entry is removed by its external id, with everything from the first
            // "_DELETED" onward cut off. For example, "abc_DELETED" removes "abc", while an id
            // without the marker is removed as it is.
            if (CollectionStatus.DELETED.getValue() == collection.getStatus()) {
                final int index = collection.getExternalId().indexOf("_DELETED");
                if (index != -1) {
                    remove("externalId = ?", new String[] { collection.getExternalId().substring(0, index) });
                } else {
                    remove("externalId = ?", new String[] { collection.getExternalId() });
                }
            } else {
                // Every entry that is not deleted is saved or updated, so the stored list takes on
                // the fresh data.
                super.saveOrUpdate(collection);
            }
        }
    }
}
