/*
 * Adds to Region2 a list of County objects, named cities, that starts empty; the getter and setter
 * expose the list itself.
 */
package geo;

import java.util.ArrayList;

public class City extends Region2 {
    private ArrayList<County> cities;

    public City() {
        cities = new ArrayList<>();
    }

    public ArrayList<County> getCities() {
        return cities;
    }

    public void setCities(ArrayList<County> cities) {
        this.cities = cities;
    }
}
