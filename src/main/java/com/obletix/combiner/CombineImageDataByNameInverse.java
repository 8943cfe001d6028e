/*
 * Orders combine images by displayName in descending order by swapping the operands of
 * String.compareTo.
 */
package com.obletix.combiner;

import java.util.Comparator;

public class CombineImageDataByNameInverse implements Comparator<CombineImageData> {
    @Override
    public int compare(CombineImageData first, CombineImageData second)
    {
        return second.displayName.compareTo(first.displayName);
    }
}
