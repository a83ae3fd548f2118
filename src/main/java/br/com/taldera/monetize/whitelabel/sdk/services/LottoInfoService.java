package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.impl.LottoInfoDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.lotto.LottoInfo;

import java.util.List;

/**
 * The organization's lotto info: one row, replaced by each sync.
 */
public class LottoInfoService extends GenericService<LottoInfo> {

   public LottoInfoService() {
      super(new LottoInfoDAOImpl(getContext()));
   }

   /**
    * The stored info, or the defaults (overdue, no drawing, no prize) when none is stored.
    */
   public LottoInfo getLottoInfo() {
      List<LottoInfo> list = findAll();
      return list.isEmpty() ? new LottoInfo() : list.get(0);
   }

   /**
    * A server info has no local id: it takes the stored row's, so the table keeps one row. A null
    * info is not stored.
    */
   @Override
   public void saveOrUpdate(LottoInfo lottoInfo) {
      if (lottoInfo == null) {
         return;
      }
      if (lottoInfo.getId() == null) {
         lottoInfo.setId(getLottoInfo().getId());
      }
      super.saveOrUpdate(lottoInfo);
   }
}
