/*
 * Downloads the content list from the API page by page, starting at the stored offset, and stores
 * the combined result locally in one database transaction. syncContentList reads the offset, page
 * size and already known external ids, clears the shared temporary list and posts page 1. Each
 * completion appends its page to that list and then either requests the next page or, on a short
 * page, hands everything to ContentService. The stored offset moves to the highest offset among
 * the received contents only after the commit.
 */
package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.ContentService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HttpContentService extends HttpService<List<Content>> {

    /** The Content List temporary. For generically implementation, we first copy this list and if the response from the API is
     * complete. Then after that, we commit this content list on database. */
    private List<Content> contentListTemp = new ArrayList<>();

    public HttpContentService(Context context) {
        this(context, null);
    }

    public HttpContentService(Context context, HttpServiceCallback<List<Content>> callback) {
        super(context, callback);
    }

    public void syncContentList() {
        long offset = getSharedPreferencesUtil().getContentOffset();
        int page = 1;
        int perPage = getSharedPreferencesUtil().getContentPaginationSize();
        // The known ids are sent unchanged with every page request.
        List<String> contentListExternalIds = new ContentService().getExternalIdList();

        Logger.d("Synchronizing content list...");
        // Clearing here keeps pages from an earlier sync out of this one.
        contentListTemp.clear();
        syncContentList(offset, page, perPage, contentListExternalIds);
    }

    private void syncContentList(long offset, int page, int perPage, List<String> contentListExternalIds) {
        // Each page gets a fresh listener with the same offset, page size and ids; only the page
        // number changes.
        HttpContent httpContent = new HttpContent(new OnContentListCompleted(offset, page, perPage, contentListExternalIds));
        POST<List<Content>> method = httpContent.reqPost(offset, page, perPage, contentListExternalIds);
        httpContent.execute(AsyncRequest.req(method));
    }

    private class OnContentListCompleted extends OnHttpTaskCompleted<List<Content>> {

        private long offset;
        private int page;
        private int perPage;
        private List<String> contentListExternalIds;

        public OnContentListCompleted(long offset, int page, int perPage, List<String> contentListExternalIds) {
            super();
            this.offset = offset;
            this.page = page;
            this.perPage = perPage;
            this.contentListExternalIds = contentListExternalIds;
        }

        @Override
        public void onSuccess(Response<List<Content>> response) {
            // A response that isEmpty() reports on any page, even one after a full page, is routed
            // to onError, and the pages already gathered are not stored.
            if (response.isEmpty()) {
                this.onError(response);
            } else {
                List<Content> contentList = response.getBody();
                contentListTemp.addAll(contentList);

                // A full page means more may follow. With perPage 20 and pages of 20, 20 and 7,
                // three requests run and all 47 contents are stored together.
                if (contentList.size() == perPage) {
                    syncContentList(offset, (page + 1), perPage, contentListExternalIds);
                } else {
                    ContentService contentService = new ContentService();
                    try {
                        contentService.beginTransaction();
                        contentService.handleFreshContentList(contentListTemp);

                        long contentsMaxOffset = contentService.getMaxOffset(contentListTemp);

                        // The callback is invoked inside the transaction, before
                        // commitTransaction.
                        getCallback().onSuccess(contentListTemp);
                        contentService.commitTransaction();
                        // The offset stays unchanged when getMaxOffset returns 0 or less, so the
                        // next sync starts from the same point.
                        if (contentsMaxOffset > 0) {
                            getSharedPreferencesUtil().setContentOffset(contentsMaxOffset);
                        }
                    } finally {
                        // endTransaction runs in finally. An exception before commitTransaction
                        // therefore skips both the commit and the offset update, but the
                        // transaction is still ended.
                        contentService.endTransaction();
                    }
                }
            }
        }

        @Override
        public void onError(Response<List<Content>> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
