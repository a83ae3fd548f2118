/*
 * Extends GenericDAO with Content queries by external id, template type, tag, service alias,
 * collection and collection order, plus text search, favorites, viewed items and the maximum
 * stored offset. findTodayContent returns a single item limited to the given template types while
 * excluding the given service aliases.
 */
package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;

import java.util.List;

public interface ContentDAO extends GenericDAO<Content> {

    List<Content> findSortedContent();

    Content findByExternalId(String uuid);

    List<Content> findByTemplateTypeId(int templateTypeId);

    List<Content> findByTitleAndBody(String search);

    List<Content> findByTagName(String tagName, String templateTypeIds);

    Content findTodayContent(Integer[] contentTypes, String[] serviceAliases);

    Content findOneByTemplateTypeId(int templateTypeId);

    List<Content> findByCollectionExternalId(String uuid);

    long findMaxOffset();

    List<Content> findFavoritedContent();

    List<Content> findViewed();

    List<Content> findFavorites();

    List<Content> findByServiceAlias(String serviceAlias);

    Long findIdByExternalId(String uuid);

    List<Content> findByCollectionOrder(Integer collectionOrder);

}
