package geo;

/**
 * Base of the address tree levels (city, county, town).
 */
public abstract class Region2 {
}
