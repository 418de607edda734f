/*
 * Gson TypeToken subclass that carries the generic type ArrayList<HVTask>, which a plain class
 * literal cannot express, for parsing task lists.
 */
package com.hb.hongbao100.presentation.view.detail.highvalue;

import com.google.gson.reflect.TypeToken;
import com.hb.hongbao100.presentation.model.hv.HVTask;

import java.util.ArrayList;

class HvTaskListToken extends TypeToken<ArrayList<HVTask>> {
    final HighValueDetailActivity activity;

    HvTaskListToken(HighValueDetailActivity activity) {
        this.activity = activity;
    }
}
