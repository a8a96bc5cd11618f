/*
 * Appends to arrays used as growable buffers with a separate element count; a full array is copied
 * into a larger one, otherwise written in place, so callers must keep the returned array.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils {
    public static int[] appendInt(int[] arr, int currentSize, int element) {
        int[] tempArr = arr;
        int[] newArr = tempArr;
        if(currentSize + 1 > tempArr.length) {
            newArr = new int[growSize(currentSize)];
            System.arraycopy(tempArr, 0, newArr, 0, currentSize);
        }

        newArr[currentSize] = element;
        return newArr;
    }

    public static <T> T[] appendElement(T[] array, int currentSize, T element) {
        T[] tempArr = array;
        T[] newArr = tempArr;
        if(currentSize + 1 > tempArr.length) {
            // Array.newInstance keeps the runtime component type, so a String[] stays a String[].
            newArr = (T[]) Array.newInstance(array.getClass().getComponentType(), growSize(currentSize));
            System.arraycopy(tempArr, 0, newArr, 0, currentSize);
        }

        newArr[currentSize] = element;
        return newArr;
    }

    /**
     * Capacity is 8 up to a size of 4, then doubles: 3 gives 8, 10 gives 20.
     */
    public static int growSize(int currentSize) {
        return currentSize <= 4?8:currentSize * 2;
    }
}
