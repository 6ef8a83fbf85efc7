/*
 * A CompletionCallback whose onComplete does nothing, for callers that need no follow-up.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import utils.CompletionCallback;

public final class NoOpCallback implements CompletionCallback {
    @Override
    public final void onComplete() {
    }
}
