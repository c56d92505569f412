/*
 * Serializable wrapper around one boolean, over, which is false until setOver is called.
 */
package app.compensate.model;

import java.io.Serializable;

public class CompensateStatus implements Serializable {

    /**
     * over : false
     */

    private boolean over;

    public boolean isOver() {
        return over;
    }

    public void setOver(boolean over) {
        this.over = over;
    }
}
