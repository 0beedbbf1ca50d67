/*
 * Tests Ints' range searches, casts, list conversion and its IntArrayList view over part of an int
 * array. The ranges are half-open [from, to), and any start at or past the end finds nothing.
 */
package app.ints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntsTest {

    @Test
    public void searchesWithinRanges() {
        // The value 4 sits at indexes 0 and 2, so every search result below shows which bounds are
        // included.
        int[] array = {4, 7, 4, 9};
        assertEquals(0, Ints.indexOf(array, 4));
        // Starting at 1 skips index 0, so the next 4 is at 2.
        assertEquals(2, Ints.indexOf(array, 4, 1, 4));
        assertEquals(2, Ints.lastIndexOf(array, 4, 0, 4));
        // The range 0 to 2 excludes index 2, leaving the 4 at 0 as the last match.
        assertEquals(0, Ints.lastIndexOfRange(array, 4, 0, 2));
        // 9 is at index 3, one past the end of the range 0 to 3.
        assertEquals(-1, Ints.indexOfRange(array, 9, 0, 3));
        // from 3 is past to 1, so nothing is searched.
        assertEquals(-1, Ints.indexOf(array, 4, 3, 1));
        assertTrue(Ints.compare(1, 2) < 0);
        // Integer's hash code of -5 is -5, so identity must return the value itself.
        assertEquals(Integer.valueOf(-5).hashCode(), Ints.identity(-5));
    }

    @Test
    public void castsKeepOrRejectValuesOutsideInt() {
        // 3,000,000,000 exceeds Integer.MAX_VALUE (2,147,483,647), so it is clamped; the negative
        // case clamps to MIN_VALUE.
        assertEquals(Integer.MAX_VALUE, Ints.saturatedCast(3_000_000_000L));
        assertEquals(Integer.MIN_VALUE, Ints.saturatedCast(-3_000_000_000L));
        assertEquals(-7, Ints.saturatedCast(-7L));
        assertEquals(42, Ints.checkedCast(42L));
        // 4,294,967,297 is 2^32 + 1, which would truncate to 1 as an int, so checkedCast must
        // reject it rather than wrap.
        assertThrows(IllegalArgumentException.class, () -> Ints.checkedCast(4_294_967_297L));
    }

    @Test
    public void toArrayCopiesNumbersAndViews() {
        // Mixed Number types are converted by truncation: 1L gives 1 and 2.9 gives 2.
        assertArrayEquals(new int[] {1, 2}, Ints.toArray(Arrays.asList(1L, 2.9)));
        int[] backing = {5, 6, 7};
        // A view of indexes 1 to 2 of {5, 6, 7}; toArray copies just those two values.
        int[] copy = Ints.toArray(new Ints.IntArrayList(backing, 1, 3));
        assertArrayEquals(new int[] {6, 7}, copy);
        copy[0] = 0;
        // Writing to the copy leaves the backing array unchanged.
        assertEquals(6, backing[1]);
        // A null element cannot become an int, so conversion throws.
        assertThrows(NullPointerException.class, () -> Ints.toArray(Arrays.asList(1, null)));
    }

    @Test
    public void listViewWritesThroughAndMatchesOtherLists() {
        int[] backing = {1, 2, 3, 4};
        // Views backing indexes 1 to 3, so the list reads [2, 3, 4].
        Ints.IntArrayList view = new Ints.IntArrayList(backing, 1, 4);
        // set returns the old value 2 and writes 9 into backing[1].
        assertEquals(Integer.valueOf(2), view.set(0, 9));
        assertEquals(9, backing[1]);
        List<Integer> sub = view.subList(1, 3);
        // subList(1, 3) of [9, 3, 4] is [3, 4], and it must match an ordinary List in both equals
        // and hashCode.
        assertEquals(Arrays.asList(3, 4), sub);
        assertEquals(Arrays.asList(3, 4).hashCode(), sub.hashCode());
        assertEquals(sub, new Ints.IntArrayList(new int[] {3, 4}));
        assertEquals(1, view.indexOf(3));
        // backing[0] holds 1 but lies outside the view, so the view does not contain it.
        assertFalse(view.contains(1));
        assertTrue(view.toString().startsWith("[9") && view.toString().endsWith("4]"));
        // The view's size is 3, so index 3 is out of range even though the backing array has 4
        // elements.
        assertThrows(IndexOutOfBoundsException.class, () -> view.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> view.subList(2, 1));
        // An int slot cannot hold null, so set rejects it before writing.
        assertThrows(NullPointerException.class, () -> view.set(0, null));
    }

    @Test
    public void emptyViewIsEmpty() {
        // from equals to, so the view covers no elements of a non-empty array.
        Ints.IntArrayList empty = new Ints.IntArrayList(new int[] {8}, 1, 1);
        assertTrue(empty.isEmpty());
        assertEquals("[]", empty.toString());
    }
}
