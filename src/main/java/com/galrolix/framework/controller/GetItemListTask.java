/*
 * Shared base for the feed-item list tasks: a subclass gives the route and the key-value pairs,
 * and execute() turns the reply's "items" array into FeedItem objects.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.FeedItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** A list of feed items (posts, comments, notifications, messages) from one route. */
abstract class GetItemListTask extends BaseTask<List<FeedItem>> {

    private final String route;
    private final Object[] params;

    GetItemListTask(BaseActivity context, String route, Object... params) {
        super(context);
        this.route = route;
        // The array is later passed to call() as its varargs array itself, so the pairs arrive
        // flat, not nested.
        this.params = params;
    }

    @Override
    public List<FeedItem> execute() throws Exception {
        JSONArray a = call(route, params).getJSONArray("items");
        List<FeedItem> items = new ArrayList<>();
        // Keeps the server's order; an empty array gives an empty list.
        for (int i = 0; i < a.length(); i++) {
            items.add(new FeedItem(a.getJSONObject(i)));
        }
        return items;
    }
}
