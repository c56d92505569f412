package geo;

/**
 * Lowest level of the address tree, held by a County.
 */
public class Town extends Region2 {
}
