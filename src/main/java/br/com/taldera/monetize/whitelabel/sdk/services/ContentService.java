package br.com.taldera.monetize.whitelabel.sdk.services;

import br.com.taldera.monetize.whitelabel.sdk.dao.ContentDAO;
import br.com.taldera.monetize.whitelabel.sdk.dao.impl.ContentDAOImpl;
import br.com.taldera.monetize.whitelabel.sdk.enums.ContentStatus;
import br.com.taldera.monetize.whitelabel.sdk.models.ContentTag;
import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored contents, their tags, and the content sync's handling of the server's pages.
 */
public class ContentService extends GenericService<Content> {

    private static final String DELETED_SUFFIX = "_DELETED";

    public ContentService() {
        super(new ContentDAOImpl(getContext()));
    }

    /**
     * The externalIds of every stored content, which the sync sends so the server can tell which
     * of them were deleted.
     */
    public List<String> getExternalIdList() {
        List<String> externalIds = new ArrayList<>();
        for (Content content : findAll()) {
            externalIds.add(content.getExternalId());
        }
        return externalIds;
    }

    /**
     * Returns the largest non-null offset, or 0 for a null or empty list.
     */
    public long getMaxOffset(List<Content> resultList) {
        long pageOffset = 0;
        if (resultList != null) {
            for (Content content : resultList) {
                if (content.getOffset() != null && content.getOffset() > pageOffset) {
                    pageOffset = content.getOffset();
                }
            }
        }
        return pageOffset;
    }

    /**
     * Never null; ordered by contentOrder.
     */
    public List<Content> findByCollectionExternalId(String collectionExternalId) {
        return ((ContentDAO) getDao()).findByCollectionExternalId(collectionExternalId);
    }

    /**
     * Deleted contents (ContentStatus.DELETED, the id possibly suffixed "_DELETED") are removed
     * with their tag links and the tags no other content carries. Every other content is inserted
     * or updated and linked to the tags it carries now.
     */
    public void handleFreshContentList(List<Content> contents) {
        if (contents == null) {
            Logger.d("handleFreshContentList(List<Content>), contents is null");
            return;
        }

        TagService tagService = new TagService();
        ContentTagService contentTagService = new ContentTagService();
        for (Content content : contents) {
            if (content.getStatus() != null && ContentStatus.DELETED.getValue() == content.getStatus()) {
                String externalId = content.getExternalId();
                int index = externalId.indexOf(DELETED_SUFFIX);
                remove(index != -1 ? externalId.substring(0, index) : externalId, tagService, contentTagService);
            } else {
                saveOrUpdate(content);
                if (content.getId() != null) {
                    contentTagService.remove("contentId = ?", new String[]{String.valueOf(content.getId())});
                    if (content.getTags() != null) {
                        for (String tagName : content.getTags()) {
                            contentTagService.link(content.getId(), tagService.insertTag(tagName).getId());
                        }
                    }
                }
            }
        }
    }

    private void remove(String externalId, TagService tagService, ContentTagService contentTagService) {
        Content stored = ((ContentDAO) getDao()).findByExternalId(externalId);
        if (stored == null) {
            return;
        }

        List<ContentTag> links = contentTagService.findByContentId(stored.getId());
        contentTagService.remove("contentId = ?", new String[]{String.valueOf(stored.getId())});
        List<ContentTag> orphans = new ArrayList<>();
        for (ContentTag link : links) {
            if (contentTagService.findByTagId(link.getTagId()).isEmpty()) {
                orphans.add(link);
            }
        }
        if (!orphans.isEmpty()) {
            tagService.removeTags(orphans);
        }
        getDao().remove(stored);
    }
}
