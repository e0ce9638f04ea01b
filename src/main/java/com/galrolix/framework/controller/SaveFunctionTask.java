/*
 * Saves one function of the current user's profile through the "function/save" route and returns
 * the server's copy of it. A null functionId is sent as a null id, which the class comment
 * describes as adding a function rather than editing one.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.Function;

/** Adds (functionId null) or edits a function of the current user's profile. */
public class SaveFunctionTask extends BaseTask<Function> {

    private final Long functionId;
    private final String title;
    private final String description;

    public SaveFunctionTask(Long functionId, String title, String description, BaseActivity context) {
        super(context);
        setAllowBackupCache(false);
        this.functionId = functionId;
        this.title = title;
        this.description = description;
    }

    @Override
    public Function execute() throws Exception {
        // The returned Function is built from the response's "function" member.
        return new Function(call("function/save", "id", functionId, "title", title, "description", description).getJSONObject("function"));
    }
}
