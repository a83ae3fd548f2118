/*
 * Reads and writes the rows that link contents to tags through the ContentTagDAO built in the
 * constructor. Lookups by tag use the DAO's own query and lookups by content use the generic
 * selection find. link checks for an existing pair before it adds a row.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.ContentTagDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.ContentTagDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;

import java.util.List;

/**
 * Links between contents and their tags.
 */
public class ContentTagService extends GenericService<ContentTag> {

   public ContentTagService() {
      super(new ContentTagDAOImpl(getContext()));
   }

   public List<ContentTag> findByTagId(Long tagId) {
      return ((ContentTagDAO) getDao()).findByTagId(tagId);
   }

   public List<ContentTag> findByContentId(Long contentId) {
      // The id reaches the query as a string selection argument, so a null id becomes the text
      // "null" through String.valueOf.
      return getDao().find("contentId = ?", new String[]{String.valueOf(contentId)});
   }

   /**
    * Links the content to the tag unless they are linked already.
    */
   public void link(Long contentId, Long tagId) {
      if (((ContentTagDAO) getDao()).findByContentIdAndTagId(contentId, tagId) == null) {
         ContentTag contentTag = new ContentTag();
         contentTag.setContentId(contentId);
         contentTag.setTagId(tagId);
         getDao().add(contentTag);
      }
   }
}
