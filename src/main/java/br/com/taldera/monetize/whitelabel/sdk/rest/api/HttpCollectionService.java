package br.com.taldera.monetize.whitelabel.sdk.rest.api;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.models.Collection;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.core.Response;
import br.com.taldera.monetize.whitelabel.sdk.rest.listeners.OnHttpTaskCompleted;
import br.com.taldera.monetize.whitelabel.sdk.rest.methods.POST;
import br.com.taldera.monetize.whitelabel.sdk.services.CollectionService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the communication with http service and callback.
 */
public class HttpCollectionService extends HttpService<List<Collection>> {

    /**
     * Gathers every page of a sync before anything is written. Each sync started on this instance
     * clears it first.
     */
    private List<Collection> collectionListTemp;

    public HttpCollectionService(Context context) {
        this(context, null);
    }

    public HttpCollectionService(Context context, HttpServiceCallback<List<Collection>> callback) {
        super(context, callback);
        this.collectionListTemp = new ArrayList<>();
    }

    public void syncCollectionList() {
        Logger.d("Synchronizing collection list...");
        collectionListTemp.clear();

        // The offset from the last stored sync stays fixed across pages. Only the page number
        // advances, starting at 1.
        long offset = getSharedPreferencesUtil().getCollectionOffset();
        int page = 1;
        int perPage = getSharedPreferencesUtil().getCollectionPaginationSize();

        syncCollectionList(offset, page, perPage);
    }

    private void syncCollectionList(long offset, int page, int perPage) {
        // creates an async request
        HttpCollection httpCollection = new HttpCollection(new OnCollectionListCompleted(offset, page, perPage));
        POST<List<Collection>> post = httpCollection.reqPost(offset, page, perPage);
        // executes on background thread
        httpCollection.execute(AsyncRequest.req(post));
    }

    private class OnCollectionListCompleted extends OnHttpTaskCompleted<List<Collection>> {
        private long offset;
        private int page;
        private int perPage;

        public OnCollectionListCompleted(long offset, int page, int perPage) {
            this.offset = offset;
            this.page = page;
            this.perPage = perPage;
        }

        @Override
        public void onSuccess(Response<List<Collection>> response) {
            // An empty page ends the sync with an error, and pages already gathered are not saved.
            if (response.isEmpty()) {
                onError(response);
            } else {
                List<Collection> collectionList = response.getBody();
                // adds them to the temporary list.
                collectionListTemp.addAll(collectionList);

                // A full page means more may follow. With perPage 50 and pages of 50, 50 and 12
                // items, three requests are sent and 112 collections are saved in one transaction.
                if (collectionList.size() == perPage) {
                    // goes on until there are no more pages.
                    syncCollectionList(offset, page + 1, perPage);
                } else {
                    // commits results to database
                    CollectionService collectionService = new CollectionService();
                    try {
                        collectionService.beginTransaction();
                        collectionService.handleFreshCollectionList(collectionListTemp);

                        long collectionsMaxOffset = collectionService.getMaxOffset(collectionListTemp);
                        // The callback runs before commitTransaction. If it throws, the commit is
                        // skipped and endTransaction in finally still runs.
                        getCallback().onSuccess(collectionListTemp);

                        collectionService.commitTransaction();
                        // Updates the Collection list offset once the collections are committed.
                        // The stored offset is kept when the max is not positive, so a batch
                        // without offsets doesn't reset it.
                        if (collectionsMaxOffset > 0) {
                            getSharedPreferencesUtil().setCollectionOffset(collectionsMaxOffset);
                        }
                    } finally {
                        collectionService.endTransaction();
                    }
                }
            }
        }

        @Override
        public void onError(Response<List<Collection>> response) {
            getCallback().onError(response.getErrorCode());
        }
    }
}
