package com.dalnotix.org.grenadier.utils;

import com.badlogic.gdx.math.Vector2;

/**
 * calculateAngle adds 180 when point1 lies right of point2, so (0,0) to (-1,1) gives 135. Equal x
 * gives ±90, or NaN when the points are equal.
 */
public class MathUtils {

    /**
     * Method returns the angle of a slope in degrees.
     */
    public static double calculateAngle(Vector2 point1, Vector2 point2) {

        // slope = (y2-y1)/(x2-x1)
        float m1 = (point2.y - point1.y)/(point2.x - point1.x);          
        // angle = atan(slope)
        double angleInRadians = Math.atan(m1);
        // Convert to degree
        return point1.x>point2.x?180+Math.toDegrees(angleInRadians):Math.toDegrees(angleInRadians);
    }
}
