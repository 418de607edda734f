/*
 * Serializing this needs every reachable object to be serializable: Status implements
 * Serializable, and the list holds HomeBottom items.
 */
package com.hb.hongbao100.presentation.model.homebottom;

import com.hb.hongbao100.presentation.model.Status;
import java.io.Serializable;
import java.util.List;

/**
 * Bottom-bar reply. Serializable, because it travels to MainActivity as the "data" extra.
 */
public class HomeBottomCallback implements Serializable {

    private Status status;
    private List<HomeBottom> data;

    public Status getStatus() {
        return status;
    }

    public List<HomeBottom> getData() {
        return data;
    }
}
