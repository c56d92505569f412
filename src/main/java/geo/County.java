/*
 * Adds to Region2 a list of Town objects, named counties, that starts empty; the getter and setter
 * expose the list itself.
 */
package geo;

import java.util.ArrayList;

public class County extends Region2 {
    private ArrayList<Town> counties;

    public County() {
        counties = new ArrayList<>();
    }

    public ArrayList<Town> getCounties() {
        return counties;
    }

    public void setCounties(ArrayList<Town> counties) {
        this.counties = counties;
    }
}
