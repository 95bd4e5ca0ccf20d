/*
 * Base for preference services, giving subclasses the Context supplied at construction.
 */
package org.selnolin.poultrymanager.service;

import android.content.Context;

abstract class PreferenceService {

    protected Context context;

    public PreferenceService(Context context) {
        this.context = context;
    }
}
