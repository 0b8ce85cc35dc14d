package geometry;

/**
 * A map area that {@code smooth.travel.common.maps.lines.LineArea#intersects} is tested against.
 * No caller reads anything from it.
 */
public final class Area {
}
