/*
 * Keeps a table of tag names through a TagDAO. insertTag finds or creates a tag by exact name, and
 * removeTags deletes the tags referenced by a list of content-tag links. The remaining lookups
 * pass straight to the DAO.
 */
package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.TagDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.TagDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;
import br.com.taldera.monetize.whitelabel.sdk.models.Tag;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides tags operations.
 */
public class TagService extends GenericService<Tag> {

   public TagService() {
      super(new TagDAOImpl(getContext()));
   }

   /**
    * Find-or-create with the name bound as a query argument. When several rows share the name, the
    * first one found is returned.
    */
   public Tag insertTag(String tagName) {
      Tag tag;
      List<Tag> list = getDao().find("tagName = ?", new String[]{tagName});

      if (list.size() == 0) {
         tag = new Tag();
         tag.setTagName(tagName);
         getDao().add(tag);

         Logger.v("Saved: " + tag);
      } else {
         tag = list.get(0);
      }

      return tag;
   }

   /**
    * Loads the tags whose ids appear in the links and removes them one at a time. Example: links
    * with tag ids 4 and 9 give the clause "_id in (?, ?) " with the arguments "4" and "9".
    */
   public void removeTags(List<ContentTag> contentTags) {
      List<Long> tagIds = buildIdList(contentTags);

      // one placeholder per id, so each id is bound on its own
      StringBuilder where = new StringBuilder("_id in (");
      String[] args = new String[tagIds.size()];
      for (int i = 0; i < tagIds.size(); i++) {
         where.append(i == 0 ? "?" : ", ?");
         args[i] = String.valueOf(tagIds.get(i));
      }
      where.append(") ");

      final List<Tag> list = getDao().find(where.toString(), args);
      if (!list.isEmpty()) {
         for (Tag t : list) {
            getDao().remove(t);
         }
      }
   }

   public List<Tag> findByTemplateTypeIdAndServiceAlias(Integer[] templateTypeId, String[] serviceAlias) {
      return ((TagDAO) getDao()).findByTemplateTypeIdAndServiceAlias(templateTypeId, serviceAlias);
   }

   /**
    * Keeps the links' order, so a tag id shared by two links appears twice.
    */
   private List<Long> buildIdList(List<ContentTag> contentTagList) {
      List<Long> result = new ArrayList<>();

      for (ContentTag ct : contentTagList) {
         result.add(ct.getTagId());
      }

      return result;
   }

   public Tag findByName(String tagName) {
      return ((TagDAO) getDao()).findByName(tagName);
   }
}
