package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;

import java.util.List;

/**
 * Links between contents and tags.
 */
public interface ContentTagDAO extends GenericDAO<ContentTag> {

    List<ContentTag> findByTagId(Long tagId);

    /**
     * The link of this content to this tag, or null when there is none.
     */
    ContentTag findByContentIdAndTagId(Long contentId, Long tagId);

}
