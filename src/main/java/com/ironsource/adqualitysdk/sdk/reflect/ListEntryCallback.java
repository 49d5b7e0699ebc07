/*
 * Runs a FieldWrapper with a stored argument list, placing itself at the front of that list for
 * the duration of the call.
 */
package com.ironsource.adqualitysdk.sdk.reflect;

import java.util.List;

final class ListEntryCallback extends Callback2 {
    private FieldWrapper invoker;
    private List items;
    private CallArgs callArgs;
    private ScriptContext context;

    public ListEntryCallback(List list, FieldWrapper func, CallArgs callArgs2, ScriptContext scriptCtx) {
        this.items = list;
        this.invoker = func;
        this.callArgs = callArgs2;
        this.context = scriptCtx;
    }

    @Override
    public final void run() {
        // Removed after the call since the list is the creator's own; an exception from invoke
        // skips the removal.
        this.items.add(0, this);
        this.invoker.invoke(this.callArgs, this.context, this.items);
        this.items.remove(0);
    }
}
