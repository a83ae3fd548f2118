/*
 * Service over favorite rows whose DAO is built from the static context that GenericService holds;
 * on top of the generic find, save and remove calls, it adds the active favorites.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.FavoriteDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.FavoriteDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.Favorite;

import java.util.List;

public class FavoriteService extends GenericService<Favorite> {

   public FavoriteService() {
      super(new FavoriteDAOImpl(getContext()));
   }

   /**
    * Never null; empty when nothing is marked.
    */
   public List<Favorite> findActive() {
      return ((FavoriteDAO) getDao()).findActive();
   }
}
