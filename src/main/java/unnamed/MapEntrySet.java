/*
 * A Set of map entries whose behaviour is chosen by the int type given at construction, with
 * source as the backing object that each method casts to match. Types 1, 2, 4, 6 and 7 are backed
 * by IntMap, LongMap, FloatMap, DoubleMap and ShortMap, and add, remove, contains and clear work
 * directly on that map by key. Types 0, 3, 5 and any other value provide only an iterator and a
 * size, so AbstractSet builds the remaining operations on them. Type 3 calls prepare on its
 * SortedMap before reading it.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet {
    /**
     * The type must agree with source's class, since every method casts source by type and a
     * mismatch throws ClassCastException on first use.
     */
    public final int type;

    public final Object source;

    /**
     * Nothing here ties type to source; the pairing is tested only when a method first casts
     * source.
     */
    public MapEntrySet(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        switch (type) {
            case 0:
                return new EmptyIterator((MapNode) source);
            case 1:
                return new EntryIterator((IntMap) source, 0);
            case 2:
                return new EntryIterator((LongMap) source, 1);
            case 3:
                {
                    // prepare runs before the iterator is built, and again in size, so both read
                    // the map after that call.
                    ads_mobile_sdk.SortedMap map = (ads_mobile_sdk.SortedMap) source;
                    map.prepare();
                    return new ads_mobile_sdk.SortedMapIterator(map);
                }
            case 4:
                return new EntryIterator((FloatMap) source);
            case 5:
                return new FilterIterator(this, 1);
            case 6:
                return new EntryIterator((DoubleMap) source, 3);
            case 7:
                return new EntryIterator((ShortMap) source);
            default:
                // Any value below 0 or above 7 shares this branch with the ArrayState size below,
                // so all such values act as one kind.
                return new FilterIterator(this, 3);

        }
    }

    @Override
    public final int size() {
        switch (type) {
            case 0:
                return ((MapNode) source).count;
            case 1:
                return ((IntMap) source).size();
            case 2:
                return ((LongMap) source).size();
            case 3:
                {
                    ads_mobile_sdk.SortedMap map = (ads_mobile_sdk.SortedMap) source;
                    map.prepare();
                    return map.size;
                }
            case 4:
                return ((FloatMap) source).size();
            case 5:
                return ((ListState) source).size;
            case 6:
                return ((DoubleMap) source).size();
            case 7:
                return ((ShortMap) source).size();
            default:
                return ((ArrayState) source).size;

        }
    }

    @Override
    public boolean add(Object element) {
        // An entry is put only when contains finds no equal value under its key. If the map holds
        // k mapped to "a" and the entry is (k, "b"), contains is false, put replaces "a" with "b",
        // and add returns true even though the size does not grow; adding (k, "b") again then
        // returns false.
        switch (type) {
            case 1:
                Map.Entry entry2 = (Map.Entry) element;
                if (!contains(entry2)) {
                    ((IntMap) source).put((Comparable) entry2.getKey(), entry2.getValue());
                    return true;
                }
                return false;
            case 2:
                Map.Entry entry3 = (Map.Entry) element;
                if (!contains(entry3)) {
                    ((LongMap) source).put((Comparable) entry3.getKey(), entry3.getValue());
                    return true;
                }
                return false;
            case 4:
                Map.Entry entry5 = (Map.Entry) element;
                if (!contains(entry5)) {
                    ((FloatMap) source).put((Comparable) entry5.getKey(), entry5.getValue());
                    return true;
                }
                return false;
            case 6:
                Map.Entry entry6 = (Map.Entry) element;
                if (!contains(entry6)) {
                    ((DoubleMap) source).put((Comparable) entry6.getKey(), entry6.getValue());
                    return true;
                }
                return false;
            case 7:
                Map.Entry entry7 = (Map.Entry) element;
                if (!contains(entry7)) {
                    ((ShortMap) source).put((Comparable) entry7.getKey(), entry7.getValue());
                    return true;
                }
                return false;
            default:
                // For types 0, 3, 5 and the default, add comes from AbstractCollection, which
                // throws UnsupportedOperationException.
                return super.add(element);

        }

    }

    @Override
    public void clear() {
        // Map-backed types clear the map in one call, while the rest use AbstractSet's clear,
        // which removes through the iterator and so needs that iterator to support remove.
        switch (type) {
            case 1:
                ((IntMap) source).clear();
                break;
            case 2:
                ((LongMap) source).clear();
                break;
            case 4:
                ((FloatMap) source).clear();
                break;
            case 6:
                ((DoubleMap) source).clear();
                break;
            case 7:
                ((ShortMap) source).clear();
                break;
            default:
                super.clear();
        }
    }

    @Override
    public boolean contains(Object o) {
        Object mapped;
        Object value;
        switch (type) {
            case 1:
                // An argument that is not a Map.Entry throws ClassCastException here instead of
                // returning false.
                Map.Entry entry = (Map.Entry) o;
                mapped = ((IntMap) source).get(entry.getKey());
                value = entry.getValue();

                // Both key and value must match: the value that get returns for the key has to be
                // the same reference as the entry's value or equal to it, so (k, "b") is not
                // contained when k maps to "a".
                if (mapped == value || (mapped != null && mapped.equals(value))) {
                    return true;
                }
                break;
            case 2:
                Map.Entry entry2 = (Map.Entry) o;
                mapped = ((LongMap) source).get(entry2.getKey());
                value = entry2.getValue();

                if (mapped == value || (mapped != null && mapped.equals(value))) {
                    return true;
                }
                break;
            case 3:
                Map.Entry entry3 = (Map.Entry) o;
                mapped = ((ads_mobile_sdk.SortedMap) source).get(entry3.getKey());
                value = entry3.getValue();

                if (mapped == value || (mapped != null && mapped.equals(value))) {
                    return true;
                }
                break;
            case 4:
                Map.Entry entry4 = (Map.Entry) o;
                mapped = ((FloatMap) source).get(entry4.getKey());
                value = entry4.getValue();

                if (mapped == value || (mapped != null && mapped.equals(value))) {
                    return true;
                }
                break;

            case 6:
                Map.Entry entry6 = (Map.Entry) o;
                mapped = ((DoubleMap) source).get(entry6.getKey());
                value = entry6.getValue();

                if (mapped == value || (mapped != null && mapped.equals(value))) {
                    return true;
                }
                break;
            case 7:

                Map.Entry entry7 = (Map.Entry) o;
                mapped = ((ShortMap) source).get(entry7.getKey());
                value = entry7.getValue();

                if (mapped == value || (mapped != null && mapped.equals(value))) {
                    return true;
                }
                break;
            default:
                // Types 0, 5 and the default fall back to AbstractSet, which walks the iterator
                // and compares each element with equals.
                return super.contains(o);


        }

        return false;
    }

    @Override
    public boolean remove(Object o) {
        // An entry is removed only when contains matches both its key and its value: with k mapped
        // to "a", remove of (k, "b") returns false and leaves the map unchanged, while remove of
        // (k, "a") deletes the key and returns true.
        switch (type) {


            case 1:
                Map.Entry entry2 = (Map.Entry) o;
                if (contains(entry2)) {
                    ((IntMap) source).remove(entry2.getKey());
                    return true;
                }
                return false;

            case 2:
                Map.Entry entry3 = (Map.Entry) o;
                if (contains(entry3)) {
                    ((LongMap) source).remove(entry3.getKey());
                    return true;
                }
                return false;

            case 4:
                Map.Entry entry5 = (Map.Entry) o;
                if (contains(entry5)) {
                    ((FloatMap) source).remove(entry5.getKey());
                    return true;
                }

                return false;
            case 6:
                Map.Entry entry6 = (Map.Entry) o;
                if (contains(entry6)) {
                    ((DoubleMap) source).remove(entry6.getKey());
                    return true;
                }
                return false;

            case 7:
                Map.Entry entry7 = (Map.Entry) o;
                if (contains(entry7)) {
                    ((ShortMap) source).remove(entry7.getKey());
                    return true;
                }
                return false;

            default:
                // Other types use AbstractSet's remove, which searches the iterator and removes
                // through it.
                return super.remove(o);

        }

    }
}
