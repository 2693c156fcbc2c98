package com.cydevia.changeyecolor.utils;

import java.io.Serializable;

/**
 * Mutable float point; Serializable, so f3x and f4y are both written when it is serialized.
 */
public class eaz_CPointF implements Serializable {
    public float f3x, f4y;

    public eaz_CPointF(float px, float py) {
        this.f3x = px;
        this.f4y = py;
    }

}
