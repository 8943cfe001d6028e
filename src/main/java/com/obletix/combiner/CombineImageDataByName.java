/*
 * Orders combine images by displayName in ascending String.compareTo order; a null name throws.
 */
package com.obletix.combiner;

import java.util.Comparator;

public class CombineImageDataByName implements Comparator<CombineImageData> {
    @Override
    public int compare(CombineImageData first, CombineImageData second)
    {
        return first.displayName.compareTo(second.displayName);
    }
}
