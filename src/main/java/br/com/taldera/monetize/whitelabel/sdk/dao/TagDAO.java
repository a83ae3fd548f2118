package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.Tag;

import java.util.List;

public interface TagDAO extends GenericDAO<Tag> {

    /**
     * Null when no tag has this name.
     */
    Tag findByName(String tagName);

    Long findIdByTagName(String tagName);

    /**
     * The tags of the contents of these template types and service aliases; an empty filter is
     * left out.
     */
    List<Tag> findByTemplateTypeIdAndServiceAlias(Integer[] templateTypeId, String[] serviceAlias);

}
