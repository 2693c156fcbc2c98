/*
 * Holds a mutable pair of float coordinates that can be serialized.
 */
package com.cydevia.changeyecolor.utils;

import java.io.Serializable;

public class eaz_CPointF implements Serializable {
    public float x, y;

    public eaz_CPointF(float px, float py) {
        this.x = px;
        this.y = py;
    }

}
